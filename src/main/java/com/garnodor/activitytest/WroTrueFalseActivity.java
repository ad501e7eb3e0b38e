/*
 * Shows the stored wrong-answer true/false questions for one work type as swipeable pages, and on
 * submit rewrites their stored records. onCreate reads the type id from the intent and a threshold
 * string from preferences, then loads the records through WroTureFalseDbService. initData copies
 * each record into a TureFalse for the pages and an AnswerEntity that carries the answer state.
 * The pager, the previous/next buttons, the answer-sheet popup and the EventBus events all move
 * mCurrentViewID, and the title and button label follow it. save_false then deletes each record
 * whose entry has status 1, or replaces it with a copy whose status is one higher.
 */
package com.garnodor.activitytest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.bean.AnswerEntity;
import com.garnodor.bean.TestJumpevent;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;
import com.garnodor.service.WroTureFalseDbService;
import com.garnodor.ui.activity.TrueorfalseActivity;
import com.garnodor.utils.TrueOrFalseView;
import com.garnodor.utils.UiTools;
import com.garnodor.views.AnswerSeePopWindow;
import com.galdeno.dao.TureFalse;
import com.galdeno.dao.WroTureFalse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WroTrueFalseActivity extends Activity implements View.OnClickListener{

	public static String TAG = TrueorfalseActivity.class.getSimpleName();
	/**
	 * Used only as the first item in initData; after that, mCurrentViewID is the page index, kept
	 * in step with the pager by onPageSelected.
	 */
	private int currentPosition = 0;
	private int mCurrentViewID = 0;
	private TextView selectmain_title,tv_next_question;
	private ViewPager myViewPager1;
	private LearnPagerAdapter adapter;
	/**
	 * Index i here, index i in ture_false and page i all refer to the same question; the status
	 * field of each entry is read by save_false and the LastQueEvent handler.
	 */
	private List<AnswerEntity> answer_list=new ArrayList<AnswerEntity>();//练习答案详情数组
	private List<WroTureFalse> wroture_false=new ArrayList<WroTureFalse>();//答案题详情数组
	private List<TureFalse> ture_false=new ArrayList<TureFalse>();
	private int j=0,k=0,s=0,delete_numer=0,worktype_id,wor_number;
	protected int beforePosition;
	private TextView wro_nocontent;
	private	LinearLayout answer_to_see,work_back;
	SharedPreferences sharedPreference_version;
	private WroTureFalseDbService wroTrueFalseDbService;
	protected Context context;
	/**
	 * Guards save_false so it runs at most once, whether started by the submit button or by the
	 * confirm dialog.
	 */
	private boolean isCommit = false;
	private String sharepre_numer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wortrueorfalse_layout);
        UiTools.setWindow(this);
		// Registration is what delivers the two onEventMainThread handlers below; it is paired
		// with unregister in onDestroy.
		EventBus.getDefault().register(this); 
		//获取版本的配置信息
        sharedPreference_version = this.getSharedPreferences("all_version", MODE_PRIVATE);
        // Defaults to "1" when the key is absent; save_false parses it as an int.
        sharepre_numer = sharedPreference_version.getString("wro_selectnumber", "1");
        // Integer.valueOf throws NumberFormatException if the extra is missing or not numeric, so
        // callers must pass the id as a numeric string.
        worktype_id=Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		wroTrueFalseDbService = WroTureFalseDbService.getInstance(this);
		// The count comes from one query and the list from a second; initData loops wor_number
		// times over wroture_false, so both queries must return the same rows.
		wor_number=wroTrueFalseDbService._queryRecord_Chooses(worktype_id).size();
		wroture_false=wroTrueFalseDbService._queryRecord_Chooses(worktype_id);
		context = this;
		answer_list.clear();
		// initView must run first, because initData uses myViewPager1 and wro_nocontent.
		initView();
		initData();
	}
	/**
	 * @Description: 初始化控件
	 * @return void
	 */
	private void initView() {
		selectmain_title=(TextView)findViewById(R.id.selectmain_title);
		tv_next_question=(TextView)findViewById(R.id.tv_next_question);
		wro_nocontent=(TextView)findViewById(R.id.wro_nocontent);
		//答案解析
		answer_to_see=(LinearLayout)findViewById(R.id.answer_to_see);
		answer_to_see.setOnClickListener(this);
		//返回键
		work_back=(LinearLayout)findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		myViewPager1 = (ViewPager)findViewById(R.id.myViewPager1);
		// Shows "1-1" before any page is selected; onPageSelected replaces it with position and
		// total.
		selectmain_title.setText(mCurrentViewID+1+"-1 练习题");
		myViewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				mCurrentViewID=position;
				beforePosition=position;
				// Example: with wor_number 5 and position 4 the title reads "5-5 练习题" and the
				// button switches to "提交".
				selectmain_title.setText(mCurrentViewID+1+"-"+wor_number+" 练习题");
				if(mCurrentViewID==wor_number-1){
					tv_next_question.setText("提交");
				}else{
					tv_next_question.setText("下一题");
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

		});

		findViewById(R.id.tv_previous_question).setOnClickListener(this);
		tv_next_question.setOnClickListener(this);
	}
	/**
	 * @Description: 初始化加载数据
	 * @return void
	 */
	public void initData() {
		// Copies each record field by field into a TureFalse, so ture_false ends with wor_number
		// entries in query order.
		for(int l=0;l<wor_number;l++){
			WroTureFalse  tureorFalseQue = wroture_false.get(l);
			TureFalse	contentEntity = new TureFalse();
			contentEntity.setContent(tureorFalseQue.getContent());
			contentEntity.setReason(tureorFalseQue.getReason());
			contentEntity.setCreateTime(tureorFalseQue.getCreateTime());
			contentEntity.setFirst_answer(tureorFalseQue.getFirst_answer());
			contentEntity.setFirstQueTitle(tureorFalseQue.getFirstQueTitle());
			contentEntity.setFour_answer(tureorFalseQue.getFour_answer());
			contentEntity.setFourQueTitle(tureorFalseQue.getFourQueTitle());
			contentEntity.setSecond_answer(tureorFalseQue.getSecond_answer());
			contentEntity.setSecondQueTitle(tureorFalseQue.getSecondQueTitle());
			contentEntity.setStatus(tureorFalseQue.getStatus());
			contentEntity.setSubjectId(tureorFalseQue.getSubjectId());
			contentEntity.setThree_answer(tureorFalseQue.getThree_answer());
			contentEntity.setThreeQueTitle(tureorFalseQue.getThreeQueTitle());
			contentEntity.setTypeId(tureorFalseQue.getTypeId());
			contentEntity.setId(tureorFalseQue.getId());
			contentEntity.setTruefalse_id(tureorFalseQue.getTruefalse_id());
			ture_false.add(contentEntity);
		}
		// Runs from 1 so the title is the 1-based question number, while i-1 indexes ture_false.
		for(int i=1;i<=wor_number;i++){
			TureFalse	ture_false1=ture_false.get(i-1);
			AnswerEntity answerEntity=new AnswerEntity();
			answerEntity.setTitle(i);
			answerEntity.setContent(ture_false1.getContent());
			answerEntity.setReason(ture_false1.getReason());
			answerEntity.setCreateTime(ture_false1.getCreateTime());
			answerEntity.setFirst_answer(ture_false1.getFirst_answer());
			answerEntity.setFirstQueTitle(ture_false1.getFirstQueTitle());
			answerEntity.setFour_answer(ture_false1.getFour_answer());
			answerEntity.setFourQueTitle(ture_false1.getFourQueTitle());
			answerEntity.setSecond_answer(ture_false1.getSecond_answer());
			answerEntity.setSecondQueTitle(ture_false1.getSecondQueTitle());
			// The record's status goes into status_type; the separate status field read later is
			// not set here.
			answerEntity.setStatus_type(ture_false1.getStatus());
			answerEntity.setSubjectId(ture_false1.getSubjectId());
			answerEntity.setThree_answer(ture_false1.getThree_answer());
			answerEntity.setThreeQueTitle(ture_false1.getThreeQueTitle());
			answerEntity.setTypeId(ture_false1.getTypeId());
			answerEntity.setId(ture_false1.getId());
			answer_list.add(answerEntity);
		}
		// 设置答案详情

		myViewPager1.setVisibility(View.VISIBLE);
		adapter = new LearnPagerAdapter();
		myViewPager1.setAdapter(adapter);
		myViewPager1.setPageMargin(60);
		adapter.notifyDataSetChanged();
		myViewPager1.setCurrentItem(currentPosition, false);
		// With no records the pager is hidden and the empty message stays visible.
		if(ture_false.size()<=0){
			myViewPager1.setVisibility(View.GONE);
		}else{
			wro_nocontent.setVisibility(View.GONE);
		}

	}


	/**
	 * @Description: 监听按钮事件
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.answer_to_see:
			// Opens the answer sheet over answer_list; choosing an item runs itemclicklistener,
			// which jumps to that page.
			menuWindow = new AnswerSeePopWindow(this, itemclicklistener,answer_list);
			// 显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.answer_to_see), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.tv_previous_question: // 上一题
			// Stays put on the first page; the pager's own callback then updates the title and
			// label.
			if (mCurrentViewID > 0) {
				mCurrentViewID--;
				myViewPager1.setCurrentItem(mCurrentViewID, true);
			}
			break;
		case R.id.tv_next_question:
			// On the last page the button acts as submit; on any other page it advances one page.
			if (mCurrentViewID == wor_number-1) {
				// isCommit is set here or by the confirm dialog, so a second tap on "提交" shows a
				// toast instead of saving again.
				if(!isCommit){
					isCommit=true;
					menuWindow = new AnswerSeePopWindow(this, itemclicklistener,answer_list);
					menuWindow.showAtLocation((View) this.findViewById(R.id.answer_to_see), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
					// Saves straight away while the answer sheet is showing.
					save_false();
				}else{
					UiTools.showToast(this, "不可重复交卷");
				}
			}else{
				mCurrentViewID++;
				myViewPager1.setCurrentItem(mCurrentViewID, true);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * @see android.support.v4.view.PagerAdapter
	 */
	public class LearnPagerAdapter extends PagerAdapter {
		private View view;

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			// Equals wor_number once initData has filled ture_false.
			return ture_false.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the page view itself, so identity is the match test.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Builds a fresh view for each page and hands it the question, the shared AnswerEntity
			// for that index and the 1-based number; destroyItem removes it again.
			TrueOrFalseView trueOrFalseView = new TrueOrFalseView(context);
			TureFalse content = ture_false.get(position);
			trueOrFalseView.setData(content, answer_list.get(position),position+1);
			container.addView(trueOrFalseView);
			return trueOrFalseView;
		}

		/**
		 * Resets the option circles through cleanAllTextView, then marks the circle inside the
		 * tapped first or second option row.
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cleanAllTextView(myViewPager1.findViewById(myViewPager1.getCurrentItem()));
				switch (view.getId()) {
				case R.id.llone:
					view.findViewById(R.id.tv_one_cirle).setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
					break;
				case R.id.lltwo:
					view.findViewById(R.id.tv_two_cirle).setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);

					break;

				default:
					break;
				}
			}

		};

		private void cleanAllTextView(View v) {
			if (view.findViewById(R.id.tv_one_cirle) != null) {
				view.findViewById(R.id.tv_one_cirle).setBackgroundResource(R.drawable.grayline);
			}
			if (view.findViewById(R.id.tv_two_cirle) != null) {
				view.findViewById(R.id.tv_two_cirle).setBackgroundResource(R.drawable.grayline);
			}
		}
	}
	// 响应点击事件的监听接口
	AnswerSeePopWindow menuWindow;
	/**
	 * The list position equals the page index because answer_list and the pages share order.
	 */
	private AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Closes the popup before moving the pager.
			menuWindow.dismiss();
			mCurrentViewID=position;
			myViewPager1.setCurrentItem(mCurrentViewID,true);

		}
	};

	/**
	 * 错题交卷
	 */
	public void save_false(){
		// Only entries with status 1 touch the database; all other entries leave their records as
		// they are.
		for(int l=0;l<answer_list.size();l++){
			if(answer_list.get(l).status==1){
				TureFalse	ture_false1=ture_false.get(l);
				// Looks up the stored record by the id copied from it in initData.
				WroTureFalse	wroTrueFalse2=wroTrueFalseDbService.loadWroTureFalseList(ture_false1.getId().longValue());
				int status=Integer.valueOf(wroTrueFalse2.getStatus());
				// Example: with sharepre_numer "3" the limit is 2, so a stored status of 2 or more
				// deletes the record, while 0 or 1 leads to the replacement below.
				if(status>=Integer.valueOf(sharepre_numer)-1){
					wroTrueFalseDbService.deleteWroTureFalseList(ture_false1.getId().longValue());
					delete_numer++;
				}
				else{
					// Deletes, then saves a new copy without an id; its status is taken from the
					// in-memory TureFalse plus one.
					wroTrueFalseDbService.deleteWroTureFalseList(ture_false1.getId().longValue());
					WroTureFalse wroTrueFalse1=new WroTureFalse();
					wroTrueFalse1.setContent(ture_false1.getContent());
					wroTrueFalse1.setReason(ture_false1.getReason());
					wroTrueFalse1.setCreateTime(ture_false1.getCreateTime());
					wroTrueFalse1.setFirst_answer(ture_false1.getFirst_answer());
					wroTrueFalse1.setFirstQueTitle(ture_false1.getFirstQueTitle());
					wroTrueFalse1.setFour_answer(ture_false1.getFour_answer());
					wroTrueFalse1.setFourQueTitle(ture_false1.getFourQueTitle());
					wroTrueFalse1.setSecond_answer(ture_false1.getSecond_answer());
					wroTrueFalse1.setSecondQueTitle(ture_false1.getSecondQueTitle());
					int status_now=Integer.valueOf(ture_false1.getStatus());
					wroTrueFalse1.setStatus(String.valueOf(status_now+1));
					wroTrueFalse1.setSubjectId(ture_false1.getSubjectId());
					wroTrueFalse1.setThree_answer(ture_false1.getThree_answer());
					wroTrueFalse1.setThreeQueTitle(ture_false1.getThreeQueTitle());
					wroTrueFalse1.setTypeId(ture_false1.getTypeId());
					wroTrueFalse1.setTruefalse_id(ture_false1.getTruefalse_id());
					wroTrueFalseDbService.saveWroTureFalseList(wroTrueFalse1);
				}

			}
		}
	}

	/**
	 * 自定义一个事件，某题被点击后，进入下一题
	 */
	//进入下一题
	public void onEventMainThread(TestJumpevent event) {
		// Advances after an answer on every page except the last, which has no next page.
		if(mCurrentViewID!=wor_number-1){
			mCurrentViewID++;
			myViewPager1.setCurrentItem(mCurrentViewID,true);
		}

	}



	/**
	 * 最后一题作答后，提示是否交卷
	 */
	public void onEventMainThread(LastQueEvent event) {
		// Counts entries by status: 0, 1, and any other value.
		int j1=0,k1=0,s1=0;
		for(int i=0;i<answer_list.size();i++){
			if(answer_list.get(i).status==0){
				j1++;
			}else if(answer_list.get(i).status==1){
				k1++;
			}else{
				s1++;
			}
		}
		// Example: with wor_number 5, four entries of non-zero status give 4+1>=5, so the confirm
		// dialog opens.
		if(s1+k1+1>=wor_number){
			dialog("是否确认交卷？");
		}

	}

	/**
	 * @Description: 确认提示对话框
	 * @param content 提示内容
	 * @return void
	 */
	public void dialog(String content){

		// Built on each call, so each qualifying LastQueEvent opens a new dialog.
		final Dialog dialog_zhuxiao = new Dialog(this,R.style.MyDialog);
		dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);

		TextView mydialog_zhuxiao_titles = (TextView)dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_title);
		mydialog_zhuxiao_titles.setText(content);
		//初始化确认按钮
		TextView mydialog_zhuxiao_qianming = (TextView)dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_queding);
		mydialog_zhuxiao_qianming.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				dialog_zhuxiao.dismiss();
				// Confirming saves immediately, once, using the answers held in answer_list.
				if (!isCommit) {
					isCommit = true;
					save_false();
				}

			}});
		//初始化取消按钮
		TextView mydialog_zhuxiao_quxiao = (TextView)dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_quxiao);

		// Cancelling only closes the dialog and leaves isCommit unchanged, so submitting is still
		// possible later.
		mydialog_zhuxiao_quxiao.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog_zhuxiao.dismiss();
			}});

		dialog_zhuxiao.show();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the activity is destroyed.
		EventBus.getDefault().unregister(this);
	}

}
