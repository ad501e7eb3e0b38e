/*
 * Runs a timed 90-question practice exam and records the questions answered wrongly. onCreate
 * starts a 90-minute countdown, loads the stored wrong-answer lists for the given worktype, and
 * initData draws 40 true/false, 40 single-choice and 10 multiple-choice questions at random into
 * list, which answer_list mirrors entry for entry. A ViewPager shows one ExamOnlineView per
 * question; previous/next buttons, a popup index and ExamEvent posts move between pages.
 * Submission can come from the last-page next button, the confirm dialog raised by LastQueEvent,
 * or the timer running out; isCommit lets only the first of these call save_wro.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.garnodor.bean.AllTest;
import com.garnodor.bean.AnswerEntity;
import com.garnodor.bean.ExamEvent;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;
import com.garnodor.service.MultipleDbService;
import com.garnodor.service.TopicDbService;
import com.garnodor.service.TrueFalseDbService;
import com.garnodor.service.WroMultipleDbService;
import com.garnodor.service.WroSingleDbService;
import com.garnodor.service.WroTureFalseDbService;
import com.garnodor.utils.ExamOnlineView;
import com.garnodor.utils.UiTools;
import com.garnodor.views.AnswerSeePopWindow;
import com.galdeno.dao.Multiple;
import com.galdeno.dao.Topic;
import com.galdeno.dao.TureFalse;
import com.galdeno.dao.WroMultiple;
import com.galdeno.dao.WroTopic;
import com.galdeno.dao.WroTureFalse;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so both onEventMainThread
 * overloads only run while the activity is alive.
 */
public class TestMeasuresActivity extends Activity implements OnClickListener {

    /**
     * Page index last reported by onPageSelected; also the start page passed to setCurrentItem in
     * initData, where it is still 0.
     */
    private int currentPosition = 0;
    protected int beforePosition;
    protected Context context;
    /**
     * Zero-based index of the shown question, 0..89. The buttons, the popup index and ExamEvent
     * change it before calling setCurrentItem, and onPageSelected sets it again to the same value.
     */
    private int mCurrentViewID = 0;
    private TextView selectmain_title,test_time;
    private LinearLayout answer_to_see,work_back;
    /**
     * Rebuilt on each open, both from the index button and from the last-page submit, always over
     * the current answer_list.
     */
    AnswerSeePopWindow menuWindow;
    private ViewPager myViewPager1;
    private TextView tv_next_question;
    private LearnPagerAdapter adapter;
    /**
     * Counts down the exam; its onFinish is one of the three submit paths.
     */
    private TimeCount time;
    private AQuery aQuery;
    private int worktype_id;
    private WroTureFalseDbService wroTrueFalseDbService;
    private WroSingleDbService wroSingleDbService;
    private TrueFalseDbService trueFalseDbService;
    private TopicDbService topicDbService;
    private MultipleDbService multipleDbService;
    private WroMultipleDbService wroMultipleDbService;
    /**
     * One AnswerEntity per page, in the same order as list; its status field is what LastQueEvent
     * counts and save_wro tests for 2.
     */
    private List<AnswerEntity> answer_list = new ArrayList<AnswerEntity>();
    /**
     * Holds the 90 drawn questions in a fixed layout: indices 0-39 true/false, 40-79 single
     * choice, 80-89 multiple choice. save_wro relies on these bounds to pick the wrong-answer
     * table.
     */
    private List<AllTest> list = new ArrayList<AllTest>();
    /**
     * Snapshot taken once in onCreate; save_wro compares question content against it and does not
     * reload it after saving.
     */
    private List<WroTureFalse> wroture_false = new ArrayList<>();
    private List<WroTopic> wrotopic =new ArrayList<WroTopic>();
    private List<WroMultiple> wroMultiples_list =new ArrayList<WroMultiple>();
    /**
     * Size of the wrong true/false snapshot. When it is 0, save_wro skips the content comparison
     * for that section and saves every matching question.
     */
    private int wor_truefalse_number;
    private int wor_topic_number;
    /**
     * Scratch flags for save_wro's duplicate check. Each is overwritten on every pass of the
     * comparison loop, so its starting value only matters when the snapshot is empty, and that
     * case never reads it.
     */
    private boolean if_same_truefalse = true;
    private boolean if_same_topic = true;
    private boolean if_same_multiple = true;
    private int wor_multiple_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.test_measures);
        UiTools.setWindow(this);
        aQuery=new AQuery(this);
        // 5400000 ms is 90 minutes, ticking once per second; formatDuring renders the start value
        // as 1:30:0.
        time = new TimeCount(5400000, 1000);
        time.start();
        EventBus.getDefault().register(this);
        // The extra arrives as a String and is parsed to int; a missing or non-numeric extra makes
        // Integer.valueOf throw and the activity fails to start.
        worktype_id = Integer.valueOf(getIntent().getStringExtra("worktype_id"));
        trueFalseDbService = TrueFalseDbService.getInstance(this);
        topicDbService = TopicDbService.getInstance(this);
        multipleDbService=MultipleDbService.getInstance(this);

        wroTrueFalseDbService = WroTureFalseDbService.getInstance(this);
        // Each wrong-answer query runs twice, once for the count and once for the list; save_wro
        // indexes the list with that count.
        wor_truefalse_number = wroTrueFalseDbService._queryRecord_Chooses(worktype_id).size();
        wroture_false = wroTrueFalseDbService._queryRecord_Chooses(worktype_id);

        wroSingleDbService = WroSingleDbService.getInstance(this);
        wor_topic_number = wroSingleDbService._queryRecord_Chooses(worktype_id).size();
        wrotopic = wroSingleDbService._queryRecord_Chooses(worktype_id);

        wroMultipleDbService=WroMultipleDbService.getInstance(this);
        wor_multiple_number=wroMultipleDbService._queryRecord_Chooses(worktype_id).size();
        wroMultiples_list=wroMultipleDbService._queryRecord_Chooses(worktype_id);

        // context must be set before initData, because instantiateItem builds its pages with it.
        context = this;
        answer_list.clear();
        // initView must come first: initData ends by attaching the adapter to myViewPager1, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        selectmain_title = (TextView) findViewById(R.id.selectmain_title);
        tv_next_question = (TextView) findViewById(R.id.tv_next_question);
        test_time = (TextView) findViewById(R.id.test_time);
        answer_to_see = (LinearLayout) findViewById(R.id.answer_to_see);
        answer_to_see.setOnClickListener(this);
        work_back = (LinearLayout) findViewById(R.id.work_back);
        work_back.setOnClickListener(this);
        myViewPager1 = (ViewPager) findViewById(R.id.myViewPager1);
        // Only the initial title uses "-1"; once a page is selected the title switches to the
        // "-90" form.
        selectmain_title.setText((mCurrentViewID+1) + "-1 练习题");
        // Keeps the index fields and the title in step with swipes as well as with programmatic
        // setCurrentItem calls.
        myViewPager1.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int id) {
                currentPosition = id;
                mCurrentViewID = id;
                beforePosition = id;
                selectmain_title.setText((mCurrentViewID + 1) + "-90 "+"练习题");
                // Index 89 is the 90th and last question; the next button's label changes there,
                // and onClick submits instead of advancing.
                if(mCurrentViewID==89){
                    tv_next_question.setText("提交");
                }else{
                    tv_next_question.setText("下一题");
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        findViewById(R.id.tv_previous_question).setOnClickListener(this);
        tv_next_question.setOnClickListener(this);
    }

    /*
     * 初始化数据
     */
    public void initData() {
        // getList returns 40 distinct numbers in 1..N, where N is the size of the full true/false
        // list; each number is passed to loadTurefalseList. For N = 100, all is 99 and the draws
        // range over 1..100.
        List<Integer> truefalse_numer=getList(40,trueFalseDbService.loadAllTureFalseList().size()-1);
        TureFalse truefalse_bean;
        //查询判断题
        for(int i=0;i<40;i++){
            // Copies each field of the loaded row into an AllTest so the three question types
            // share one page format; the same copy is repeated for single and multiple choice
            // below.
            truefalse_bean= trueFalseDbService.loadTurefalseList(truefalse_numer.get(i));
            Log.v("xcc", "truefalse_numer::" + String.valueOf(truefalse_numer.get(i)));
            AllTest bean = new AllTest();
            bean.setContent(truefalse_bean.getContent());
            bean.setReason(truefalse_bean.getReason());
            bean.setCreateTime(truefalse_bean.getCreateTime());
            bean.setFirst_answer(truefalse_bean.getFirst_answer());
            bean.setFirstQueTitle(truefalse_bean.getFirstQueTitle());
            bean.setFour_answer(truefalse_bean.getFour_answer());
            bean.setFourQueTitle(truefalse_bean.getFourQueTitle());
            bean.setSecond_answer(truefalse_bean.getSecond_answer());
            bean.setSecondQueTitle(truefalse_bean.getSecondQueTitle());
            bean.setStatus(truefalse_bean.getStatus());
            bean.setSubjectId(truefalse_bean.getSubjectId());
            bean.setThree_answer(truefalse_bean.getThree_answer());
            bean.setThreeQueTitle(truefalse_bean.getThreeQueTitle());
            bean.setTypeId(truefalse_bean.getTypeId());
            bean.setId(truefalse_bean.getId());
            list.add(bean);
        }
        /**
         * 查询单选题
         */
        List<Integer> topic_numer=getList(40,topicDbService.loadAllTopicList().size()-1);
        Topic topic_bean;
        // Appended after the 40 true/false entries, so these fill list indices 40-79.
        for(int j=0;j<40;j++){
            topic_bean= topicDbService.loadtopicDaoList(topic_numer.get(j));
            AllTest bean = new AllTest();
            bean.setContent(topic_bean.getContent());
            bean.setReason(topic_bean.getReason());
            bean.setCreateTime(topic_bean.getCreateTime());
            bean.setFirst_answer(topic_bean.getFirst_answer());
            bean.setFirstQueTitle(topic_bean.getFirstQueTitle());
            bean.setFour_answer(topic_bean.getFour_answer());
            bean.setFourQueTitle(topic_bean.getFourQueTitle());
            bean.setSecond_answer(topic_bean.getSecond_answer());
            bean.setSecondQueTitle(topic_bean.getSecondQueTitle());
            bean.setStatus(topic_bean.getStatus());
            bean.setSubjectId(topic_bean.getSubjectId());
            bean.setThree_answer(topic_bean.getThree_answer());
            bean.setThreeQueTitle(topic_bean.getThreeQueTitle());
            bean.setTypeId(topic_bean.getTypeId());
            bean.setId(topic_bean.getId());
            list.add(bean);
        }
        /**
         * 查询多选题
         */
        List<Integer> multiple_numer=getList(10,multipleDbService.loadAllMultipleList().size()-1);
        Multiple multiple_bean;
        for(int s=0;s<10;s++){
            multiple_bean= multipleDbService.loadMultipleDaoList(multiple_numer.get(s));
            AllTest bean = new AllTest();
            bean.setContent(multiple_bean.getContent());
            bean.setReason(multiple_bean.getReason());
            bean.setCreateTime(multiple_bean.getCreateTime());
            bean.setFirst_answer(multiple_bean.getFirst_answer());
            bean.setFirstQueTitle(multiple_bean.getFirstQueTitle());
            bean.setFour_answer(multiple_bean.getFour_answer());
            bean.setFourQueTitle(multiple_bean.getFourQueTitle());
            bean.setSecond_answer(multiple_bean.getSecond_answer());
            bean.setSecondQueTitle(multiple_bean.getSecondQueTitle());
            bean.setStatus(multiple_bean.getStatus());
            bean.setSubjectId(multiple_bean.getSubjectId());
            bean.setThree_answer(multiple_bean.getThree_answer());
            bean.setThreeQueTitle(multiple_bean.getThreeQueTitle());
            bean.setTypeId(multiple_bean.getTypeId());
            bean.setId(multiple_bean.getId());
            list.add(bean);
        }
        // Builds the answer record for each page: title holds the 1-based question number, and the
        // AllTest status goes into status_type, not into the status field that save_wro and
        // LastQueEvent read. Example: list index 40 becomes title 41, the first single-choice
        // question.
        for (int i = 1; i <= 90; i++) {
            AllTest item = list.get(i - 1);
            AnswerEntity bean = new AnswerEntity();
            bean.setTitle(i);
            bean.setContent(item.getContent());
            bean.setReason(item.getReason());
            bean.setCreateTime(item.getCreateTime());
            bean.setFirst_answer(item.getFirst_answer());
            bean.setFirstQueTitle(item.getFirstQueTitle());
            bean.setFour_answer(item.getFour_answer());
            bean.setFourQueTitle(item.getFourQueTitle());
            bean.setSecond_answer(item.getSecond_answer());
            bean.setSecondQueTitle(item.getSecondQueTitle());
            bean.setStatus_type(item.getStatus());
            bean.setSubjectId(item.getSubjectId());
            bean.setThree_answer(item.getThree_answer());
            bean.setThreeQueTitle(item.getThreeQueTitle());
            bean.setTypeId(item.getTypeId());
            bean.setId(item.getId());
            answer_list.add(bean);
        }
        myViewPager1.setVisibility(View.VISIBLE);
        adapter = new LearnPagerAdapter();
        // The adapter is attached only after list and answer_list are complete, because getCount
        // and instantiateItem read both.
        myViewPager1.setAdapter(adapter);
        myViewPager1.setPageMargin(60);
        adapter.notifyDataSetChanged();
        // Jumps to page 0 without animation, since currentPosition is still 0 at this point.
        myViewPager1.setCurrentItem(currentPosition, false);
    }

    @Override
    public void onClick(View view) {
        // Handles the back button, the answer index, and the previous and next buttons.
        switch (view.getId()) {
            case R.id.work_back:
                finish();
                break;
            case R.id.answer_to_see:
                // Passes itemclicklistener so that tapping an entry jumps straight to that page.
                menuWindow = new AnswerSeePopWindow(this, itemclicklistener, answer_list);
                // 显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.answer_to_see),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_previous_question:
                // Stops at page 0; on the first question the tap does nothing.
                if (mCurrentViewID > 0) {
                    mCurrentViewID = mCurrentViewID - 1;
                    myViewPager1.setCurrentItem(mCurrentViewID, true);
                }
                break;

            case R.id.tv_next_question:
                // Below the last index it only advances a page; on page 89 the same button submits
                // the exam.
                if (mCurrentViewID != 89) {
                    mCurrentViewID = mCurrentViewID + 1;
                    myViewPager1.setCurrentItem(mCurrentViewID, true);
                }else {
                    // isCommit blocks a second submit; the confirm dialog and the timer check it
                    // too.
                    if (isCommit == false) {
                            isCommit = true;
                        menuWindow = new AnswerSeePopWindow(this, itemclicklistener, answer_list);
                        // 显示窗口
                        menuWindow.showAtLocation((View) this.findViewById(R.id.answer_to_see),
                                Gravity.CENTER, 0, 0);
                            save_wro();
                    } else {
                        UiTools.showToast(this,"不可重复交卷");
                    }
                }
                break;
        }
    }
    /**
     * Saves each question whose AnswerEntity status is 2 into the wrong-answer table for its
     * section, chosen by index: 0-39 true/false, 40-79 single choice, 80-89 multiple choice. A
     * question is skipped if its content already appears in the snapshot loaded in onCreate. Each
     * copy takes every field except id.
     */
    public void save_wro(){
        // Walks all of answer_list and reads list at the same index, so the two lists must stay
        // the same length and order.
        for(int h=0;h<answer_list.size();h++){
            // h < 40 is the true/false block that initData filled first.
            if(h<40){
                // With a non-empty snapshot, content is compared; with an empty one the else
                // branch below saves without comparing.
                if(wor_truefalse_number>0){
                    if(answer_list.get(h).status==2) {
                        String content=list.get(h).getContent();
                        // Linear search: the flag ends true only if some stored row has equal
                        // content. Example: snapshot contents A and B, question content B, so the
                        // flag is false at j = 0, then true with a break at j = 1, and nothing is
                        // saved.
                        for (int j = 0; j < wor_truefalse_number; j++) {
                            if(content.equals(wroture_false.get(j).getContent())){
                                if_same_truefalse=true;
                                break;
                            }else {
                                if_same_truefalse=false;
                            }
                        }
                        // Reached only when no stored row matched, so each content is added at
                        // most once relative to the snapshot.
                        if(if_same_truefalse==false) {
                            AllTest item = list.get(h);
                            WroTureFalse bean = new WroTureFalse();
                            bean.setContent(item.getContent());
                            bean.setReason(item.getReason());
                            bean.setCreateTime(item.getCreateTime());
                            bean.setFirst_answer(item.getFirst_answer());
                            bean.setFirstQueTitle(item.getFirstQueTitle());
                            bean.setFour_answer(item.getFour_answer());
                            bean.setFourQueTitle(item.getFourQueTitle());
                            bean.setSecond_answer(item.getSecond_answer());
                            bean.setSecondQueTitle(item.getSecondQueTitle());
                            bean.setStatus(item.getStatus());
                            bean.setSubjectId(item.getSubjectId());
                            bean.setThree_answer(item.getThree_answer());
                            bean.setThreeQueTitle(item.getThreeQueTitle());
                            bean.setTypeId(item.getTypeId());
                            wroTrueFalseDbService.saveWroTureFalseList(bean);
                        }
                    }
                }else{
                    // With no stored wrong true/false rows, every status-2 question in this block
                    // is saved.
                    if(answer_list.get(h).status==2) {
                        AllTest item = list.get(h);
                        WroTureFalse bean = new WroTureFalse();
                        bean.setContent(item.getContent());
                        bean.setReason(item.getReason());
                        bean.setCreateTime(item.getCreateTime());
                        bean.setFirst_answer(item.getFirst_answer());
                        bean.setFirstQueTitle(item.getFirstQueTitle());
                        bean.setFour_answer(item.getFour_answer());
                        bean.setFourQueTitle(item.getFourQueTitle());
                        bean.setSecond_answer(item.getSecond_answer());
                        bean.setSecondQueTitle(item.getSecondQueTitle());
                        bean.setStatus(item.getStatus());
                        bean.setSubjectId(item.getSubjectId());
                        bean.setThree_answer(item.getThree_answer());
                        bean.setThreeQueTitle(item.getThreeQueTitle());
                        bean.setTypeId(item.getTypeId());
                        wroTrueFalseDbService.saveWroTureFalseList(bean);
                    }
                }
            }else if(h<80){
                // Same check-then-save pattern as the true/false block, against the single-choice
                // snapshot and wroSingleDbService.
                if(wor_topic_number>0){
                    if(answer_list.get(h).status==2){
                        String content=list.get(h).getContent();
                        for(int j=0;j<wor_topic_number;j++){
                            if(content.equals(wrotopic.get(j).getContent())){
                                if_same_topic=true;
                                break;
                            }else{
                                if_same_topic=false;
                            }
                        }
                        if(if_same_topic==false){
                            AllTest item = list.get(h);
                            WroTopic bean = new WroTopic();
                            bean.setContent(item.getContent());
                            bean.setReason(item.getReason());
                            bean.setCreateTime(item.getCreateTime());
                            bean.setFirst_answer(item.getFirst_answer());
                            bean.setFirstQueTitle(item.getFirstQueTitle());
                            bean.setFour_answer(item.getFour_answer());
                            bean.setFourQueTitle(item.getFourQueTitle());
                            bean.setSecond_answer(item.getSecond_answer());
                            bean.setSecondQueTitle(item.getSecondQueTitle());
                            bean.setStatus(item.getStatus());
                            bean.setSubjectId(item.getSubjectId());
                            bean.setThree_answer(item.getThree_answer());
                            bean.setThreeQueTitle(item.getThreeQueTitle());
                            bean.setTypeId(item.getTypeId());
                            wroSingleDbService.saveTopicList(bean);
                        }
                    }
                }else{
                    if(answer_list.get(h).status==2) {
                        AllTest item = list.get(h);
                        WroTopic bean = new WroTopic();
                        bean.setContent(item.getContent());
                        bean.setReason(item.getReason());
                        bean.setCreateTime(item.getCreateTime());
                        bean.setFirst_answer(item.getFirst_answer());
                        bean.setFirstQueTitle(item.getFirstQueTitle());
                        bean.setFour_answer(item.getFour_answer());
                        bean.setFourQueTitle(item.getFourQueTitle());
                        bean.setSecond_answer(item.getSecond_answer());
                        bean.setSecondQueTitle(item.getSecondQueTitle());
                        bean.setStatus(item.getStatus());
                        bean.setSubjectId(item.getSubjectId());
                        bean.setThree_answer(item.getThree_answer());
                        bean.setThreeQueTitle(item.getThreeQueTitle());
                        bean.setTypeId(item.getTypeId());
                        wroSingleDbService.saveTopicList(bean);
                    }
                }
            }else{
                // Indices 80-89: the multiple-choice block, checked against wroMultiples_list and
                // saved through wroMultipleDbService.
                if(wor_multiple_number>0){
                    if(answer_list.get(h).status==2){
                        String content=list.get(h).getContent();
                        for(int j=0;j<wor_multiple_number;j++){
                            if(content.equals(wroMultiples_list.get(j).getContent())){
                                if_same_multiple=true;
                                break;
                            }else{
                                if_same_multiple=false;
                            }
                        }
                        if(if_same_multiple==false){
                            AllTest item = list.get(h);
                            WroMultiple bean = new WroMultiple();
                            bean.setContent(item.getContent());
                            bean.setReason(item.getReason());
                            bean.setCreateTime(item.getCreateTime());
                            bean.setFirst_answer(item.getFirst_answer());
                            bean.setFirstQueTitle(item.getFirstQueTitle());
                            bean.setFour_answer(item.getFour_answer());
                            bean.setFourQueTitle(item.getFourQueTitle());
                            bean.setSecond_answer(item.getSecond_answer());
                            bean.setSecondQueTitle(item.getSecondQueTitle());
                            bean.setStatus(item.getStatus());
                            bean.setSubjectId(item.getSubjectId());
                            bean.setThree_answer(item.getThree_answer());
                            bean.setThreeQueTitle(item.getThreeQueTitle());
                            bean.setTypeId(item.getTypeId());
                            wroMultipleDbService.saveWroMultipleList(bean);
                        }
                    }
                }else{
                    if(answer_list.get(h).status==2) {
                        AllTest item = list.get(h);
                        WroMultiple bean = new WroMultiple();
                        bean.setContent(item.getContent());
                        bean.setReason(item.getReason());
                        bean.setCreateTime(item.getCreateTime());
                        bean.setFirst_answer(item.getFirst_answer());
                        bean.setFirstQueTitle(item.getFirstQueTitle());
                        bean.setFour_answer(item.getFour_answer());
                        bean.setFourQueTitle(item.getFourQueTitle());
                        bean.setSecond_answer(item.getSecond_answer());
                        bean.setSecondQueTitle(item.getSecondQueTitle());
                        bean.setStatus(item.getStatus());
                        bean.setSubjectId(item.getSubjectId());
                        bean.setThree_answer(item.getThree_answer());
                        bean.setThreeQueTitle(item.getThreeQueTitle());
                        bean.setTypeId(item.getTypeId());
                        wroMultipleDbService.saveWroMultipleList(bean);
                    }
                }

            }
        }
    }

    /*
     * 菜单点击事件
     */
    private OnItemClickListener itemclicklistener = new OnItemClickListener() {
        // Uses the tapped row position directly as the page index, so the popup's rows must follow
        // answer_list order.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is dismissed before the jump; menuWindow always refers to the most
            // recently opened popup.
            menuWindow.dismiss();
            mCurrentViewID = position;
            myViewPager1.setCurrentItem(mCurrentViewID, true);
        }
    };

    /**
     * Draws num distinct random integers from 1 to all+1 by rejection: a draw that is already in
     * the array is discarded and drawn again. This only ends if the range holds at least num
     * values, so all+1 must be at least num. The values come back in the order they were drawn.
     */
    public List<Integer> getList(int num, int all) {

        int intRet[] = new int[num]; //定义数组intRet
        int intRd = 0; //存放随机数
        int count = 0; //记录生成的随机数个数
        int flag = 0; //是否已存在的标志
        while (count < num) {
            // Math.random()*all + 1 lies in [1, all+1), and rounding maps it onto 1..all+1.
            // Because of the rounding, the two end values each get half the chance of the values
            // in between. Example: all = 99 gives 1..100.
            intRd = (int) Math.round(Math.random() * (all) + 1);
            // Compares against the count values accepted so far; the flag is reset by the else
            // branch, so a stale 1 from an earlier rejection is overwritten on the next pass. When
            // count is 0 the loop body never runs and the flag is still 0 from the last reset.
            for (int i = 0; i < count; i++) {
                if (intRet[i] == intRd) {
                    flag = 1;
                    break;
                } else {
                    flag = 0;
                }
            }
            // Only a value found nowhere in the array is stored and counted.
            if (flag == 0) {
                intRet[count] = intRd;
                count++;
            }
        }
        // Boxes the accepted values into a list in draw order and prints each index and value to
        // standard output.
        List list = new ArrayList();
        for (int t = 0; t < num; t++) {
            System.out.print(t + "->");
            System.out.println(intRet[t]);
            list.add(intRet[t]);
        }
        return list;
    }


    /**
     * Serves one page per entry in list (90 after initData) and builds each page fresh from list
     * and answer_list at the same position.
     */
    public class LearnPagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Tied to list.size(), so the pager has no pages until initData has filled list.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so the key and the
            // view are matched by identity.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed page is not cached; scrolling back to it calls instantiateItem again
            // with the same entries.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page receives the question, its AnswerEntity and the 1-based number; the four
            // trailing arguments are always "0" here.
            ExamOnlineView testOnlineView = new ExamOnlineView(context, position);
            testOnlineView.setData(list.get(position), answer_list.get(position), position + 1, "0",
                    "0", "0", "0");
            container.addView(testOnlineView);
            return testOnlineView;
        }

        private View view;

        /**
         * Resets the four option circles found under the field view to the grayline background;
         * each lookup is null-checked, so layouts without some of those ids are tolerated.
         */
        private void cleanAllTextView(View v) {
            if (view.findViewById(R.id.tv_one_cirle) != null)
                view.findViewById(R.id.tv_one_cirle).setBackgroundResource(R.drawable.grayline);
            if (view.findViewById(R.id.tv_two_cirle) != null)
                view.findViewById(R.id.tv_two_cirle).setBackgroundResource(R.drawable.grayline);
            if (view.findViewById(R.id.tv_three_cirle) != null)
                view.findViewById(R.id.tv_three_cirle).setBackgroundResource(R.drawable.grayline);
            if (view.findViewById(R.id.tv_four_cirle) != null)
                view.findViewById(R.id.tv_four_cirle).setBackgroundResource(R.drawable.grayline);
        }

        /**
         * Clears the circles first, then highlights the circle inside the tapped option row, so at
         * most one circle per row is marked by this listener.
         */
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the current page by passing the current item index to findViewById.
                cleanAllTextView(myViewPager1.findViewById(myViewPager1
                        .getCurrentItem()));
                switch (v.getId()) {
                    case R.id.llone:
                        v.findViewById(R.id.tv_one_cirle)
                                .setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
                        break;
                    case R.id.lltwo:
                        v.findViewById(R.id.tv_two_cirle)
                                .setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
                        break;
                    case R.id.llthree:
                        v.findViewById(R.id.tv_three_cirle)
                                .setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
                        break;
                    case R.id.llfour:
                        v.findViewById(R.id.tv_four_cirle)
                                .setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
                        break;

                    default:
                        break;
                }
            }
        };

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private int j = 0;
    private int k = 0;
    private int s = 0;
    /**
     * Shared by the three submit paths: the last-page button, the confirm dialog and the timer.
     * The first to run sets it, and the others then skip save_wro.
     */
    private boolean isCommit = false;

    /**
     * Counts the AnswerEntity statuses: 0 goes to jj, 1 to kk, and anything else to ss.
     */
    public void onEventMainThread(LastQueEvent event) {
        int jj = 0, kk = 0, ss = 0;
        for (int i = 0; i < answer_list.size(); i++) {
            if (answer_list.get(i).status == 0)
                jj++;
            else if (answer_list.get(i).status == 1)
                kk++;
            else
                ss++;
        }
        // With 90 entries this fires when at most one entry still has status 0. Example: 88 with
        // status 1, 1 with status 2 and 1 with status 0 give 88 + 1 + 1 = 90, so the dialog opens.
        if (ss + kk + 1 >= 90) {
            dialog("是否确认交卷？");

        }
    }

    /**
     * A new dialog is built on each call, so repeated LastQueEvents can open several; only
     * confirming submits.
     */
    public void dialog(String content) {
        final Dialog dialog_zhuxiao = new Dialog(this, R.style.MyDialog);
        dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);

        TextView mydialog_zhuxiao_titles = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_title);
        mydialog_zhuxiao_titles.setText(content);

        TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_queding);
        mydialog_zhuxiao_qianming.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_zhuxiao.dismiss();
                // The flag is checked on confirm rather than when the dialog opens, so a dialog
                // opened before another path submitted does not save a second time.
                if (!isCommit) {
                    isCommit = true;
                    save_wro();
                }
            }
        });
        TextView mydialog_zhuxiao_quxiao = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_quxiao);
        // Cancel only closes the dialog; the exam stays open and can still be submitted later.
        mydialog_zhuxiao_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_zhuxiao.dismiss();
            }
        });

        dialog_zhuxiao.show();
    }

    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Time ran out, so the wrong answers are saved without asking, unless already handed in.
            if (!isCommit) {
                isCommit = true;
                save_wro();
            }

        }

        /**
         * Runs about once per second on the main thread and writes the remaining time into
         * test_time through AQuery.
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            aQuery.id(R.id.test_time).text(formatDuring(millisUntilFinished)+"");

        }

    }

    /**
     * Splits milliseconds into hours, minutes and seconds with no zero padding; hours are taken
     * modulo a day, so they run 0..23. Example: 3725000 ms gives 1:2:5, and 5400000 gives 1:30:0.
     */
    public static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return hours + ":" + minutes + ":" + seconds;
    }

    /**
     * Advances one page like the next button, but on page 89 it does nothing and never submits.
     */
    public void onEventMainThread(ExamEvent event) {
        if (mCurrentViewID != 89) {
            mCurrentViewID = mCurrentViewID + 1;
            myViewPager1.setCurrentItem(mCurrentViewID, true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish callbacks, so the timer no longer writes to
        // the views or calls save_wro once the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        // Matches the register call in onCreate, so the activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics sessions in MobclickAgent and StatService; onPause ends them,
        // keeping each resume paired with a pause.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }
}
