/*
 * Runs a retry session over saved wrong multiple-choice questions for one work type, one question
 * per ViewPager page. onCreate loads the stored WroMultiple rows and initData copies them into two
 * index-aligned lists: Multiple for the page views and AnswerEntity for answer status. Paging is
 * driven by prev/next buttons, an answer-sheet popup and EventBus events, all of which keep
 * mCurrentViewID in step with the pager. Submitting, either from the last page or through the
 * confirm dialog, runs save_false at most once, guarded by isCommit. It rewrites the database rows
 * of entries whose status is 1, either deleting them or re-saving them with a raised retry count.
 */
package com.garnodor.activitytest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.bean.AnswerEntity;
import com.garnodor.bean.MultipleChoiceEvent;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;
import com.garnodor.service.WroMultipleDbService;
import com.garnodor.utils.MutipleOnlineView;
import com.garnodor.utils.UiTools;
import com.garnodor.views.AnswerSeePopWindow;
import com.galdeno.dao.Multiple;
import com.galdeno.dao.WroMultiple;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新做错题
 */
public class WroMultipleActivity extends Activity implements OnClickListener {

    public static String TAG = WroMultipleActivity.class.getSimpleName();
    protected int beforePosition = 0;
    protected Context context;
    /**
     * Set once in onCreate from the query result size; the pager count, the last-page check and
     * the submit prompt all compare against it.
     */
    private int wor_number;// 题目个数
    private int currentPosition = 0; // 当前滑动的位置
    private ViewPager myViewPager1;
    private LinearLayout work_back, answer_to_see;
    private TextView tv_next_question, selectmain_title, wro_nocontent;
    /**
     * The page index the buttons and events move from; onPageSelected overwrites it on every
     * swipe, so button moves and swipes stay consistent.
     */
    private int mCurrentViewID = 0;
    private LearnPagerAdapter adapter;
    /**
     * answer_list, multiple_list and wroMultiples_list share indexes: element i of each describes
     * the same question, and the pager and save_false rely on that.
     */
    private List<AnswerEntity> answer_list = new ArrayList<AnswerEntity>();//存储的是答案的状态
    private List<Multiple> multiple_list = new ArrayList<Multiple>();
    private List<WroMultiple> wroMultiples_list = new ArrayList<WroMultiple>();
    private WroMultipleDbService wroMultipleDbService;
    SharedPreferences sharedPreference_version;
    private int worktype_id;
    private String sharepre_numer;
    /**
     * Counts the rows save_false removes for good, rather than re-saving them.
     */
    private int delete_numer = 0;
    private int j = 0;
    private int k = 0;
    private int s = 0;

    /**
     * Shared by the next-button submit and the dialog confirm button, so save_false runs at most
     * once per activity instance, whichever path comes first.
     */
    private boolean isCommit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wromultiple_layout);
        UiTools.setWindow(this);

        // Registration here is paired with unregister in onDestroy; without it the
        // onEventMainThread handlers below would receive no events.
        EventBus.getDefault().register(this);

        sharedPreference_version = getSharedPreferences("all_version",
                MODE_PRIVATE);
        // The limit is kept as a string and parsed in save_false; unset, it is "1", the first
        // choice WrongQuestionActivity shows.
        sharepre_numer = sharedPreference_version.getString(
                "wro_selectnumber", "1");

        // The caller must pass worktype_id as a numeric string extra; a missing or non-numeric
        // value makes Integer.valueOf throw here.
        worktype_id = Integer.valueOf(getIntent().getStringExtra("worktype_id"));

        wroMultipleDbService = WroMultipleDbService
                .getInstance(WroMultipleActivity.this);

        wor_number = wroMultipleDbService._queryRecord_Chooses(worktype_id).size();

        wroMultiples_list = wroMultipleDbService._queryRecord_Chooses(worktype_id);

        context = WroMultipleActivity.this;

        answer_list.clear();
        multiple_list.clear();

        initView();
        initData();
    }

    private void initView() {

        selectmain_title = (TextView) findViewById(R.id.selectmain_title);
        tv_next_question = (TextView) findViewById(R.id.tv_next_question);
        wro_nocontent = (TextView) findViewById(R.id.wro_nocontent);
        answer_to_see = (LinearLayout) findViewById(R.id.answer_to_see);
        answer_to_see.setOnClickListener(this);
        work_back = (LinearLayout) findViewById(R.id.work_back);
        work_back.setOnClickListener(this);

        myViewPager1 = (ViewPager) findViewById(R.id.myViewPager1);

        // The int addition runs before the string is reached, so at position 0 the title reads
        // "1-1 练习题"; onPageSelected later switches to the "n-total" form.
        selectmain_title.setText(mCurrentViewID + 1 + "-1" + " " + "练习题");

        myViewPager1.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // All three position fields are set to the same page index, so later reads of any
                // of them agree with what is on screen.
                currentPosition = position;
                mCurrentViewID = position;
                beforePosition = position;

                selectmain_title.setText(mCurrentViewID + 1
                        + "-"
                        + wor_number
                        + " " + "练习题");
                // On the last page the next button is relabelled "提交", and a click on it then
                // submits instead of advancing.
                if (mCurrentViewID == wor_number - 1) {
                    tv_next_question.setText("提交");
                } else {
                    tv_next_question.setText("下一题");
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        findViewById(R.id.tv_previous_question).setOnClickListener(this);
        tv_next_question.setOnClickListener(this);
    }

    /**
     * Builds the two lists in two passes: each WroMultiple becomes a Multiple, carrying its id and
     * truefalse_id, and each Multiple becomes an AnswerEntity titled with its 1-based number. The
     * AnswerEntity copy does not carry truefalse_id.
     */
    public void initData() {

        for (int i = 0; i < wor_number; i++) {

            WroMultiple wroMultiple = wroMultiples_list.get(i);

            Multiple multiple = new Multiple();

            multiple.setContent(wroMultiple.getContent());
            multiple.setReason(wroMultiple.getReason());
            multiple.setCreateTime(wroMultiple.getCreateTime());
            multiple.setFirst_answer(wroMultiple.getFirst_answer());
            multiple.setFirstQueTitle(wroMultiple.getFirstQueTitle());
            multiple.setFour_answer(wroMultiple.getFour_answer());
            multiple.setFourQueTitle(wroMultiple.getFourQueTitle());
            multiple.setSecond_answer(wroMultiple.getSecond_answer());
            multiple.setSecondQueTitle(wroMultiple.getSecondQueTitle());
            multiple.setStatus(wroMultiple.getStatus());
            multiple.setSubjectId(wroMultiple.getSubjectId());
            multiple.setThree_answer(wroMultiple.getThree_answer());
            multiple.setThreeQueTitle(wroMultiple.getThreeQueTitle());
            multiple.setTypeId(wroMultiple.getTypeId());
            multiple.setId(wroMultiple.getId());
            multiple.setTruefalse_id(wroMultiple.getTruefalse_id());

            multiple_list.add(multiple);

        }

        // The loop runs from 1 so that the value stored as the title is the question number shown
        // to the user; the list index is i - 1.
        for (int i = 1; i <= wor_number; i++) {

            Multiple multiple = multiple_list.get(i - 1);

            int k = i;

            AnswerEntity answerentity = new AnswerEntity();

            answerentity.setTitle(k);
            answerentity.setContent(multiple.getContent());
            answerentity.setReason(multiple.getReason());
            answerentity.setCreateTime(multiple.getCreateTime());
            answerentity.setFirst_answer(multiple.getFirst_answer());
            answerentity.setFirstQueTitle(multiple.getFirstQueTitle());
            answerentity.setFour_answer(multiple.getFour_answer());
            answerentity.setFourQueTitle(multiple.getFourQueTitle());
            answerentity.setSecond_answer(multiple.getSecond_answer());
            answerentity.setSecondQueTitle(multiple.getSecondQueTitle());
            answerentity.setStatus_type(multiple.getStatus());
            answerentity.setSubjectId(multiple.getSubjectId());
            answerentity.setThree_answer(multiple.getThree_answer());
            answerentity.setThreeQueTitle(multiple.getThreeQueTitle());
            answerentity.setTypeId(multiple.getTypeId());
            answerentity.setId(multiple.getId());

            answer_list.add(answerentity);


        }

        myViewPager1.setVisibility(View.VISIBLE);

        adapter = new LearnPagerAdapter();

        myViewPager1.setAdapter(adapter);
        // A 60-pixel gap between pages; setCurrentItem below opens on currentPosition (0 at this
        // point) without animation.
        myViewPager1.setPageMargin(60);

        /* 刷新UI */
        adapter.notifyDataSetChanged();

        /** 设置显示初始化 */
        myViewPager1.setCurrentItem(currentPosition, false);

        // With no questions the pager is hidden and wro_nocontent stays visible; otherwise the
        // empty-state text is hidden.
        if (multiple_list.size() <= 0) {
            myViewPager1.setVisibility(View.GONE);
        } else {
            wro_nocontent.setVisibility(View.GONE);
        }
    }

    AnswerSeePopWindow menuWindow;
    /**
     * menuWindow is assigned in onClick before the popup is shown, so it is set whenever this
     * listener fires. The clicked position maps straight to a pager index because the popup is
     * built from answer_list.
     */
    private AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            menuWindow.dismiss();

            mCurrentViewID = position;

            myViewPager1.setCurrentItem(mCurrentViewID, true);

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_back:
                finish();
                break;
            case R.id.answer_to_see:
                menuWindow = new AnswerSeePopWindow(WroMultipleActivity.this, itemclicklistener, answer_list);
                menuWindow.showAtLocation((View) WroMultipleActivity.this.findViewById(R.id.answer_to_see), Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_previous_question:
                if (mCurrentViewID > 0) {
                    mCurrentViewID--;
                    myViewPager1.setCurrentItem(mCurrentViewID, true);
                }
                break;
            case R.id.tv_next_question:
                // The next button advances until index wor_number - 1. From there it shows the
                // answer sheet and saves once, and a later press only shows the "不可重复交卷" toast.
                if (mCurrentViewID != wor_number - 1) {
                    mCurrentViewID++;
                    myViewPager1.setCurrentItem(mCurrentViewID, true);
                } else {
                    //提交
                    if (!isCommit) {
                        isCommit = true;
                        menuWindow = new AnswerSeePopWindow(WroMultipleActivity.this, itemclicklistener, answer_list);
                        menuWindow.showAtLocation((View) WroMultipleActivity.this.findViewById(R.id.answer_to_see), Gravity.CENTER, 0, 0);
                        save_false();
                    } else {
                        UiTools.showToast(context, "不可重复交卷");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entries with a status other than 1 leave their rows untouched. For status 1, the stored
     * row's status is compared with the limit minus one. With the default limit "1", b is 0, so
     * every such row with a status of 0 or more is deleted and not re-saved.
     */
    public void save_false() {
        for (int i = 0; i < answer_list.size(); i++) {
            if (answer_list.get(i).status == 1) {
                Multiple multiple = multiple_list.get(i);
                // The comparison uses the status of the row as it is now in the database, while
                // the re-saved copy below is built from the Multiple loaded in initData.
                WroMultiple wroMultiple = wroMultipleDbService.loadwroMultipleDaoList(multiple.getId());

                // Both the stored status and the limit must be numeric strings, or Integer.valueOf
                // throws and the remaining entries are not processed.
                int a = Integer.valueOf(wroMultiple.getStatus());

                int b = Integer.valueOf(sharepre_numer) - 1;

                // Example: with limit 3, a row at status 2 is removed permanently, while one at
                // status 1 is re-saved with status 2.
                if (a >= b) {
                    //达到设定次数，删除后不再保存
                    wroMultipleDbService.deleteWroMultipleList(multiple.getId());
                    delete_numer++;
                } else {
                    // The re-save is a delete followed by an insert of a new WroMultiple. Its id
                    // is not set, but it keeps truefalse_id and has its status raised by one from
                    // the loaded value, for example "1" becomes "2".
                    wroMultipleDbService.deleteWroMultipleList(multiple.getId());

                    WroMultiple entity = new WroMultiple();

                    entity.setContent(multiple.getContent());
                    entity.setReason(multiple.getReason());
                    entity.setCreateTime(multiple.getCreateTime());
                    entity.setFirst_answer(multiple.getFirst_answer());
                    entity.setFirstQueTitle(multiple.getFirstQueTitle());
                    entity.setFour_answer(multiple.getFour_answer());
                    entity.setFourQueTitle(multiple.getFourQueTitle());
                    entity.setSecond_answer(multiple.getSecond_answer());
                    entity.setSecondQueTitle(multiple.getSecondQueTitle());
                    entity.setStatus(String.valueOf(Integer.valueOf(multiple.getStatus()) + 1));
                    entity.setSubjectId(multiple.getSubjectId());
                    entity.setThree_answer(multiple.getThree_answer());
                    entity.setThreeQueTitle(multiple.getThreeQueTitle());
                    entity.setTypeId(multiple.getTypeId());
                    entity.setTruefalse_id(multiple.getTruefalse_id());

                    wroMultipleDbService.saveWroMultipleList(entity);
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. It advances one page unless already on the last
     * one, so touching the pager here is allowed.
     */
    public void onEventMainThread(MultipleChoiceEvent event) {

        if (mCurrentViewID != wor_number - 1) {
            mCurrentViewID++;
            myViewPager1.setCurrentItem(mCurrentViewID, true);
        }
    }

    /**
     * These local counters shadow the fields of the same names. Only k + s (entries with a
     * non-zero status) decides whether to prompt.
     */
    public void onEventMainThread(LastQueEvent event) {

        int j = 0;
        int k = 0;
        int s = 0;

        for (int i = 0; i < answer_list.size(); i++) {
            if (answer_list.get(i).status == 0) {
                j++;
            } else if (answer_list.get(i).status == 1) {
                k++;
            } else {
                s++;
            }
        }

        // The +1 lets the prompt appear with one entry still at status 0. With 5 questions and 4
        // at non-zero status, 4 + 1 >= 5 shows the dialog; with two at status 0, 3 + 1 < 5 shows
        // nothing.
        if (k + s + 1 >= wor_number) {
            dialog("是否确认交卷？");
        }
    }

    /**
     * Confirming dismisses the dialog and saves only if no submit has happened yet; cancelling
     * just dismisses it and changes no state.
     */
    public void dialog(String content) {
        final Dialog dialog_zhuxiao = new Dialog(WroMultipleActivity.this, R.style.MyDialog);
        dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);
        TextView mydialog_zhuxiao_titles = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_title);
        mydialog_zhuxiao_titles.setText(content);
        TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_queding);
        mydialog_zhuxiao_qianming.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_zhuxiao.dismiss();
                if (!isCommit) {
                    isCommit = true;
                    save_false();
                }
            }
        });
        TextView mydialog_zhuxiao_quxiao = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_quxiao);
        mydialog_zhuxiao_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_zhuxiao.dismiss();
            }
        });
        dialog_zhuxiao.show();
    }

    /**
     * Pages are generated from multiple_list; each page view is also the key object, which is why
     * isViewFromObject compares by identity.
     */
    public class LearnPagerAdapter extends PagerAdapter {
        private View view;

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return multiple_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the same view that instantiateItem added and returned, so pages the pager drops
         * are detached from it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * 每一页创建一个 MutipleOnlineView，显示对应位置的题目
         */
        @Override
        public Object instantiateItem(final ViewGroup viewPager, final int position) {

            // Each page receives its Multiple, the AnswerEntity at the same index, and its 1-based
            // number. Because the AnswerEntity is passed in, the page's view and answer_list,
            // which the submit logic reads, refer to the same entity.
            MutipleOnlineView testOnlineView = new MutipleOnlineView(context);

            testOnlineView.setData(multiple_list
                            .get(position), answer_list
                            .get(position), position + 1, "0", "0", "0",
                    "0");

            viewPager.addView(testOnlineView);

            return testOnlineView;

        }

        private void cleanAllTextView(View v) {

            if (view.findViewById(R.id.tv_one_cirle) != null) {
                view.findViewById(R.id.tv_one_cirle).setBackgroundResource(
                        R.drawable.grayline);
            }

            if (view.findViewById(R.id.tv_two_cirle) != null) {
                view.findViewById(R.id.tv_two_cirle).setBackgroundResource(
                        R.drawable.grayline);
            }
            if (view.findViewById(R.id.tv_three_cirle) != null) {
                view.findViewById(R.id.tv_three_cirle).setBackgroundResource(
                        R.drawable.grayline);
            }
            if (view.findViewById(R.id.tv_four_cirle) != null) {
                view.findViewById(R.id.tv_four_cirle).setBackgroundResource(
                        R.drawable.grayline);
            }
        }

        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                cleanAllTextView(myViewPager1.findViewById(myViewPager1.getCurrentItem()));

                switch (v.getId()) {
                    case R.id.llone:
                        v.findViewById(R.id.tv_one_cirle).setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
                        break;
                    case R.id.lltwo:
                        v.findViewById(R.id.tv_two_cirle).setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
                        break;
                    case R.id.llthree:
                        v.findViewById(R.id.tv_three_cirle).setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
                        break;
                    case R.id.llfour:
                        v.findViewById(R.id.tv_four_cirle).setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
                        break;
                    default:
                        break;
                }
            }

        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with register in onCreate, so that no events reach this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
