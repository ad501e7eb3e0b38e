/*
 * Shows one group of true-or-false practice questions as swipeable pages and, on submit, copies
 * the questions whose answer entry has status 2 into the wrong-question table. onCreate reads the
 * group index, work type id and question count from the intent, then snapshots the existing wrong
 * records. It then builds two parallel lists, ture_false and answer_list, whose indexes match page
 * positions. The navigation buttons, the answer-sheet popup and the EventBus events all move the
 * pager through mCurrentViewID, while onPageSelected keeps it in step with swipes. Submission runs
 * save_false at most once, guarded by isCommit, either from the last page's button or from the
 * confirm dialog raised by LastQueEvent.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garnodor.bean.AnswerEntity;
import com.garnodor.bean.TestJumpevent;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;
import com.garnodor.service.TrueFalseDbService;
import com.garnodor.service.WroTureFalseDbService;
import com.garnodor.utils.TrueOrFalseView;
import com.garnodor.utils.UiTools;
import com.garnodor.views.AnswerSeePopWindow;
import com.galdeno.dao.TureFalse;
import com.galdeno.dao.WroTureFalse;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TrueorfalseActivity extends Activity implements OnClickListener {
	/**
	 * initData runs once from onCreate while this is still 0, so the pager opens on the first
	 * question.
	 */
	private int currentPosition = 0;
	private ViewPager myViewPager1;
	private TextView selectmain_title;
	private TextView next_question;
	/**
	 * Index of the page that the buttons, the popup and the events navigate from; it ranges from 0
	 * to allnumber-1 and is resynced by onPageSelected after swipes.
	 */
	private int mCurrentViewID = 0;
	private LearnPagerAdapter adapter;
	private List<AnswerEntity> answer_list = new ArrayList<AnswerEntity>();
	private List<TureFalse> ture_false = new ArrayList<TureFalse>();
	private LinearLayout work_back;
	AnswerSeePopWindow menuWindow;
	private LinearLayout answer_to_see;
	/**
	 * Question count for this group, taken from the intent: 20 for a full group, fewer otherwise.
	 * It also decides which page shows the submit label.
	 */
	private int allnumber;
	private TextView on_a_topic;
	protected Context context;
	private TextView tv_next_question;
	public static String TAG = TrueorfalseActivity.class.getSimpleName();
	/**
	 * Count of wrong records for this work type at creation time; save_false uses it as the bound
	 * for its duplicate check against wroture_false.
	 */
	private int wor_number;
	private List<WroTureFalse> wroture_false = new ArrayList<WroTureFalse>();
	/**
	 * Scratch result of the duplicate check in save_false, rewritten by the inner loop for every
	 * status-2 question.
	 */
	private boolean if_same = true;
	private int worktype_id;
	private TrueFalseDbService trueFalseDbService;
	private WroTureFalseDbService wroTrueFalseDbService;
	protected int beforePosition;
	private int positon_number;
	private int j = 0;
	private int k = 0;
	private int s = 0;
	private boolean isCommit = false; //解决用户两次点击能使其不重复缴卷;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trueorfalse_layout);
		UiTools.setWindow(this);
		// Registration is needed for the TestJumpevent and LastQueEvent handlers below and is
		// undone in onDestroy.
		EventBus.getDefault().register(this);
		// Extras arrive as strings and are parsed here; a missing or non-numeric extra makes
		// Integer.valueOf throw NumberFormatException inside onCreate.
		positon_number=Integer.valueOf(getIntent().getStringExtra("position"));
		
		worktype_id = Integer.valueOf(getIntent()
				.getStringExtra("worktype_id"));
		allnumber=Integer.valueOf(getIntent().getStringExtra("allnumber"));
		beforePosition=allnumber;

		trueFalseDbService = TrueFalseDbService.getInstance(this);
		wroTrueFalseDbService = WroTureFalseDbService.getInstance(this);
		// The count and the list are read once, here; wrong records saved later on this screen are
		// not added to them.
		wor_number = wroTrueFalseDbService._queryRecord_Chooses(worktype_id)
				.size();
		wroture_false = wroTrueFalseDbService._queryRecord_Chooses(worktype_id);
		context = this;

		answer_list.clear();
		ture_false.clear();
		// 练习题浏览量统计
		MobclickAgent.onEvent(this, "KNOWLEDGE_TOPIC_SKIM");

		// initView must run first because initData hands the adapter to myViewPager1, which
		// initView looks up.
		initView();
		initData();
	}

	private void initView() {
		selectmain_title = (TextView) findViewById(R.id.selectmain_title);
		tv_next_question=(TextView) findViewById(R.id.tv_next_question);
		answer_to_see = (LinearLayout) findViewById(R.id.answer_to_see);
		answer_to_see.setOnClickListener(this);
		next_question = (TextView) findViewById(R.id.next_question);
		next_question.setOnClickListener(this);
		on_a_topic = (TextView) findViewById(R.id.on_a_topic);
		on_a_topic.setOnClickListener(this);
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);

		myViewPager1 = (ViewPager) findViewById(R.id.myViewPager1);
		
		// Integer addition happens before concatenation, so group index 2 gives the title "3-1
		// 练习题".
		selectmain_title.setText(positon_number+1+"-"+1+" 练习题");
		
		myViewPager1.setOnPageChangeListener(new OnPageChangeListener() {

			// Swipes land here as well as setCurrentItem calls, so mCurrentViewID stays equal to
			// the shown page; on the last page (index allnumber-1) the next button reads as
			// submit.
			public void onPageSelected(int position) {
				currentPosition = position;
				mCurrentViewID = position;
				beforePosition = position;
				selectmain_title.setText((positon_number+1)+"-"+(mCurrentViewID + 1)
						+ " " + "练习题");
				if(mCurrentViewID==allnumber-1){
					tv_next_question.setText("提交");
				}else{
					tv_next_question.setText("下一题");
				}
				
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});
		
		findViewById(R.id.tv_previous_question).setOnClickListener(this);
		tv_next_question.setOnClickListener(this);
	}

	public void initData() {
		// A full group of 20 maps group index p to record ids (p+1)*20-19 through (p+1)*20, so p=2
		// gives ids 41 to 60. Each record is copied field by field into a new TureFalse.
		if (allnumber == 20) {
			for (int i = (positon_number + 1) * 20 - 19; i <= (positon_number + 1) * 20; i++) {

				TureFalse true_false = trueFalseDbService
						.loadTurefalseList(i);
				TureFalse tf = new TureFalse();
				tf.setContent(true_false.getContent());
				tf.setReason(true_false.getReason());
				tf.setCreateTime(true_false.getCreateTime());
				tf.setFirst_answer(true_false.getFirst_answer());
				tf.setFirstQueTitle(true_false.getFirstQueTitle());
				tf.setFour_answer(true_false.getFour_answer());
				tf.setFourQueTitle(true_false.getFourQueTitle());
				tf.setSecond_answer(true_false.getSecond_answer());
				tf.setSecondQueTitle(true_false.getSecondQueTitle());
				tf.setStatus(true_false.getStatus());
				tf.setSubjectId(true_false.getSubjectId());
				tf.setThree_answer(true_false.getThree_answer());
				tf.setThreeQueTitle(true_false.getThreeQueTitle());
				tf.setTypeId(true_false.getTypeId());
				tf.setId(true_false.getId());
				ture_false.add(tf);
			}
		} else {
			// A shorter group starts at the same id but stops at p*20+allnumber, so p=3 with
			// allnumber 7 loads ids 61 to 67, exactly allnumber records; these are added as
			// loaded, without a copy.
			for (int j = (positon_number + 1) * 20 - 19; j <= positon_number
					* 20 + allnumber; j++) {
				TureFalse true_false = trueFalseDbService
						.loadTurefalseList(j);
				ture_false.add(true_false);
			}

		}
		// Builds one AnswerEntity per question at the same index as in ture_false, numbered from 1
		// via setTitle; save_false and the page views rely on this index match.
		for (int i = 1; i <= allnumber; i++) {
			TureFalse true_false = ture_false.get(i - 1);
			AnswerEntity aesword = new AnswerEntity();
			aesword.setTitle(i);
			aesword.setContent(true_false.getContent());
			aesword.setReason(true_false.getReason());
			aesword.setCreateTime(true_false.getCreateTime());
			aesword.setFirst_answer(true_false.getFirst_answer());
			aesword.setFirstQueTitle(true_false.getFirstQueTitle());
			aesword.setFour_answer(true_false.getFour_answer());
			aesword.setFourQueTitle(true_false.getFourQueTitle());
			aesword.setSecond_answer(true_false.getSecond_answer());
			aesword.setSecondQueTitle(true_false.getSecondQueTitle());
			aesword.setStatus_type(true_false.getStatus());
			aesword.setSubjectId(true_false.getSubjectId());
			aesword.setThree_answer(true_false.getThree_answer());
			aesword.setThreeQueTitle(true_false.getThreeQueTitle());
			aesword.setTypeId(true_false.getTypeId());
			aesword.setId(true_false.getId());
			answer_list.add(aesword);
		}
		myViewPager1.setVisibility(View.VISIBLE);
		adapter = new LearnPagerAdapter();
		myViewPager1.setAdapter(adapter);
		myViewPager1.setPageMargin(60);
		adapter.notifyDataSetChanged();
		// Passing false skips the scroll animation for the initial page.
		myViewPager1.setCurrentItem(currentPosition, false);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.answer_to_see:
			menuWindow = new AnswerSeePopWindow(TrueorfalseActivity.this, itemclicklistener,
					answer_list);
			// 显示窗口
			menuWindow.showAtLocation((View) TrueorfalseActivity.this.findViewById(R.id.answer_to_see),
					Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		
		case R.id.tv_previous_question:
			// Stops at the first page; setCurrentItem also fires onPageSelected, which writes the
			// same index back.
			if (mCurrentViewID > 0) {
				mCurrentViewID--;
				myViewPager1.setCurrentItem(mCurrentViewID, true);
			}
			break;
		case R.id.tv_next_question:

			// Before the last page this only advances; on the last page it becomes the submit
			// action.
			if (mCurrentViewID != allnumber - 1) {
				mCurrentViewID++;
				myViewPager1.setCurrentItem(mCurrentViewID, true);
			} else {
					// isCommit blocks a second save_false, so tapping submit again only shows a
					// toast. The confirm dialog checks and sets the same flag.
					if (!isCommit) {

						isCommit = true;
						menuWindow = new AnswerSeePopWindow(TrueorfalseActivity.this, itemclicklistener,
								answer_list);
						// 显示窗口
						menuWindow.showAtLocation((View) TrueorfalseActivity.this.findViewById(R.id.answer_to_see),
								Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
						save_false();
					}else {
						UiTools.showToast(TrueorfalseActivity.this, "不可重复交卷");
					}
				
			}
			break;
		}
	}
	
	public void save_false() {
		// If wrong records already exist, each status-2 question is saved only when its content
		// matches none of the wor_number records snapshotted in onCreate. If none exist, every
		// status-2 question is saved.
		if (wor_number > 0) {
			for (int i = 0; i < answer_list.size(); i++) {
				if (answer_list.get(i).status == 2) {
					String title = ture_false.get(i).getContent();

					for (int j = 0; j < wor_number; j++) {
						// The comparison uses the content string only; any match stops the loop
						// with if_same true, and with no match every pass leaves it false.
						if (title.equals(wroture_false.get(j).getContent())) {
							if_same = true;
							break;
						} else {
							if_same = false;
						}

					}
					if (!if_same) {

						TureFalse true_false = ture_false.get(i);
						// All question fields except the id are copied into the wrong record.
						WroTureFalse wroName = new WroTureFalse();
						wroName.setContent(true_false.getContent());
						wroName.setReason(true_false.getReason());
						wroName.setCreateTime(true_false.getCreateTime());
						wroName.setFirst_answer(true_false.getFirst_answer());
						wroName.setFirstQueTitle(true_false
								.getFirstQueTitle());
						wroName.setFour_answer(true_false.getFour_answer());
						wroName.setFourQueTitle(true_false
								.getFourQueTitle());
						wroName.setSecond_answer(true_false.getSecond_answer());
						wroName.setSecondQueTitle(true_false
								.getSecondQueTitle());
						wroName.setStatus(true_false.getStatus());
						wroName.setSubjectId(true_false.getSubjectId());
						wroName.setThree_answer(true_false.getThree_answer());
						wroName.setThreeQueTitle(true_false
								.getThreeQueTitle());
						wroName.setTypeId(true_false.getTypeId());
						wroTrueFalseDbService
								.saveWroTureFalseList(wroName);
					}
				}

			}
		} else {
			for (int i = 0; i < answer_list.size(); i++) {

				if (answer_list.get(i).status == 2) {
					TureFalse true_false = ture_false.get(i);
					WroTureFalse wroName = new WroTureFalse();
					wroName.setContent(true_false.getContent());
					wroName.setReason(true_false.getReason());
					wroName.setCreateTime(true_false.getCreateTime());
					wroName.setFirst_answer(true_false.getFirst_answer());
					wroName.setFirstQueTitle(true_false.getFirstQueTitle());
					wroName.setFour_answer(true_false.getFour_answer());
					wroName.setFourQueTitle(true_false.getFourQueTitle());
					wroName.setSecond_answer(true_false.getSecond_answer());
					wroName.setSecondQueTitle(true_false.getSecondQueTitle());
					wroName.setStatus(true_false.getStatus());
					wroName.setSubjectId(true_false.getSubjectId());
					wroName.setThree_answer(true_false.getThree_answer());
					wroName.setThreeQueTitle(true_false.getThreeQueTitle());
					wroName.setTypeId(true_false.getTypeId());
					wroTrueFalseDbService.saveWroTureFalseList(wroName);
				}
			}

		}
	}
	public class LearnPagerAdapter extends PagerAdapter {
		private View view;
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public int getCount() {
			// Page count comes from ture_false, which initData fills with allnumber entries, so it
			// matches answer_list's length.
			return ture_false.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the view itself, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TrueOrFalseView testOnlineView = new TrueOrFalseView(context);
			// Pages are numbered from 1, and the AnswerEntity passed in is the same object in
			// answer_list that save_false and the LastQueEvent handler later read.
			testOnlineView.setData(ture_false.get(position), answer_list.get(position), position+1);
			container.addView(testOnlineView);
			return testOnlineView;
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
					}
					
					
			}
		};
		
		private void cleanAllTextView(View view) {
			if(this.view.findViewById(R.id.tv_one_cirle)!=null){
				this.view.findViewById(R.id.tv_one_cirle).setBackgroundResource(R.drawable.grayline);
			}
			if(this.view.findViewById(R.id.tv_two_cirle)!=null){
				this.view.findViewById(R.id.tv_two_cirle).setBackgroundResource(R.drawable.grayline);
			}
		}
		
	}

	// 为弹出窗口item添加监听
	private OnItemClickListener itemclicklistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			menuWindow.dismiss();

			// The popup's item position is used directly as the page index.
			mCurrentViewID = position;
			myViewPager1.setCurrentItem(mCurrentViewID, true);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(TestJumpevent event) {
		// Advances one page like the next button, but never submits from the last page.
		if (mCurrentViewID != allnumber - 1) {
			mCurrentViewID++;
			myViewPager1.setCurrentItem(mCurrentViewID, true);
		}
	}

	public void onEventMainThread(LastQueEvent event) {
		int jj = 0;
		int kk = 0;
		int ss = 0;
		// Tallies answer statuses as 0, 1 or anything else; only the last two counts decide
		// whether to ask for submission.
		for (int i = 0; i < answer_list.size(); i++) {
			if (answer_list.get(i).status == 0) {
				jj++;

			} else if (answer_list.get(i).status == 1) {
				kk++;
			} else {
				ss++;
			}
		}
		// The +1 lets one status-0 question remain: with allnumber 20, 19 non-zero entries give
		// 19+1>=20 and raise the confirm dialog.
		if (ss + kk + 1 >= allnumber) {
			dialog("是否确认交卷？");
		}
	}

	public void dialog(String con) {
		final Dialog dialog_zhuxiao;
		dialog_zhuxiao = new Dialog(this, R.style.MyDialog);
		dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);

		TextView mydialog_zhuxiao_titles = (TextView) dialog_zhuxiao
				.findViewById(R.id.my_tishi_dialog_title);
		mydialog_zhuxiao_titles.setText(con);
		TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao
				.findViewById(R.id.my_tishi_dialog_queding);
		mydialog_zhuxiao_qianming.setOnClickListener((new OnClickListener() {

			public void onClick(View v) {
				dialog_zhuxiao.dismiss();
				// This shares isCommit with the last-page submit button, so whichever runs first
				// does the only save; unlike that button, it does not open the answer-sheet popup.
				if (!isCommit) {
					isCommit = true;
					save_false();
				}
			}
		}));

		TextView mydialog_zhuxiao_quxiao = (TextView) dialog_zhuxiao
				.findViewById(R.id.my_tishi_dialog_quxiao);
		mydialog_zhuxiao_quxiao.setOnClickListener((new OnClickListener() {

			public void onClick(View v) {
				// Cancelling leaves isCommit untouched, so submission stays possible.
				dialog_zhuxiao.dismiss();
			}
		}));
		dialog_zhuxiao.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each analytics onResume call is paired with the matching onPause below.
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
