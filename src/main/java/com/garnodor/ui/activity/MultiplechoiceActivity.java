/*
 * Shows one page of a multiple-choice practice set in a swipeable pager and, on submit, saves the
 * questions whose answer status is 2 into a wrong-question store. The intent gives the page index,
 * the question count and a work-type id. initData turns the page index into a run of database ids,
 * loads those questions into multiple_list, and builds answer_list in the same order, so index i
 * in both lists is page i of the pager. Buttons, swipes, the answer popup and EventBus events all
 * move mCurrentViewID and the pager together. Submitting from the last page's button or from the
 * confirm dialog goes through isCommit, so save_false runs at most once.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garnodor.bean.AnswerEntity;
import com.garnodor.bean.MultipleChoiceEvent;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;
import com.garnodor.service.MultipleDbService;
import com.garnodor.service.WroMultipleDbService;
import com.garnodor.utils.MutipleOnlineView;
import com.garnodor.utils.UiTools;
import com.garnodor.views.AnswerSeePopWindow;
import com.galdeno.dao.Multiple;
import com.galdeno.dao.WroMultiple;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MultiplechoiceActivity extends Activity implements OnClickListener {
	public static String TAG = MultiplechoiceActivity.class.getSimpleName();
	private TextView selectmain_title, tv_next_question;
	private LinearLayout answer_to_see;
	AnswerSeePopWindow menuWindow;
	protected int beforePosition = 0;
	private TextView next_question, on_a_topic;
	private int currentPosition = 0;
	private LearnPagerAdapter adapter;
	private ViewPager myViewPager1;
	private LinearLayout work_back;
	protected Context context;
	/**
	 * Index of the page shown, from 0 to allnumber - 1, and also the index into multiple_list and
	 * answer_list.
	 */
	private int mCurrentViewID = 0;// 记录数组的位置
	/**
	 * positon_number is the zero-based page index of the set; allnumber is the number of questions
	 * on this page.
	 */
	private int positon_number, allnumber;
	private List<AnswerEntity> answer_list = new ArrayList<AnswerEntity>();
	private List<Multiple> multiple_list = new ArrayList<Multiple>();
	private List<WroMultiple> wroMultiples_list = new ArrayList<WroMultiple>();
	/**
	 * Set once in onCreate; save_false compares only against this many loaded records.
	 */
	private int wor_number;// 已有错题数量
	/**
	 * Holds the result of the last content comparison in save_false; true means a loaded
	 * wrong-question record has the same content.
	 */
	private boolean if_same = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.multiple_layout);
		UiTools.setWindow(this);
		EventBus.getDefault().register(this);

		// All three extras arrive as strings and are parsed with Integer.valueOf, so a missing or
		// non-numeric extra throws and the activity fails to start.
		positon_number = Integer.valueOf(getIntent().getStringExtra("position"));
		allnumber = Integer.valueOf(getIntent().getStringExtra("allnumber"));
		worktype_id = Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		beforePosition = allnumber;
		multipleDbService = MultipleDbService.getInstance(this);
		wroMultipleDbService = WroMultipleDbService.getInstance(this);
		// The wrong-question records for this work type are read here and not queried again, so
		// save_false compares only against what existed when the page opened.
		wor_number = wroMultipleDbService._queryRecord_Chooses(worktype_id).size();
		wroMultiples_list = wroMultipleDbService._queryRecord_Chooses(worktype_id);
		context = this;
		answer_list.clear();
		multiple_list.clear();
		MobclickAgent.onEvent(this, "KNOWLEDGE_TOPIC_SKIM");
		initView();
		initData();
	}
	private boolean isCommit = false;

	private void initView() {
		selectmain_title = (TextView) findViewById(R.id.selectmain_title);
		tv_next_question = (TextView) findViewById(R.id.tv_next_question);
		answer_to_see = (LinearLayout) findViewById(R.id.answer_to_see);
		answer_to_see.setOnClickListener(this);
		next_question = (TextView) findViewById(R.id.next_question);
		next_question.setOnClickListener(this);
		on_a_topic = (TextView) findViewById(R.id.on_a_topic);
		on_a_topic.setOnClickListener(this);
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		myViewPager1 = (ViewPager) findViewById(R.id.myViewPager1);
		// The title is the one-based page number, a dash and the question number; before any page
		// is selected it names question 1, e.g. page index 2 gives "3-1".
		selectmain_title.setText((positon_number + 1) + "-1" + " " + "练习题");

		myViewPager1.setOnPageChangeListener(new OnPageChangeListener() {
			/**
			 * 选中新的页面时调用
			 */
			@Override
			public void onPageSelected(int position) {
				// Swipes and setCurrentItem calls both land here, so mCurrentViewID stays in step
				// with the page on screen and the previous and next buttons step from it.
				currentPosition = position;
				// 记录当前选中项
				mCurrentViewID = position;
				beforePosition = position;

				selectmain_title.setText((positon_number + 1) + "-" + (mCurrentViewID + 1) + " " + "练习题");
				// On the last page the next button turns into the submit button; onClick tests the
				// same allnumber - 1 condition.
				if (mCurrentViewID == allnumber - 1) {
					// 如果是末尾的话，显示不同
					tv_next_question.setText("提交");
				} else {
					tv_next_question.setText("下一题");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		findViewById(R.id.tv_previous_question).setOnClickListener(this);
		tv_next_question.setOnClickListener(this);

	}
	public void initData() {
		// A full page of 20 maps page index p to ids 20p + 1 through 20p + 20, e.g. p = 2 loads
		// ids 41 to 60, and each loaded row is copied field by field into a new Multiple.
		if (allnumber == 20) {
			for (int i = (positon_number + 1) * 20 - 19; i <= (positon_number + 1) * 20; i++) {
				Multiple multiple = multipleDbService.loadMultipleDaoList(i);
				Multiple bean = new Multiple();
				bean.setContent(multiple.getContent());
				bean.setReason(multiple.getReason());
				bean.setCreateTime(multiple.getCreateTime());
				bean.setFirst_answer(multiple.getFirst_answer());
				bean.setFirstQueTitle(multiple.getFirstQueTitle());
				bean.setFour_answer(multiple.getFour_answer());
				bean.setFourQueTitle(multiple.getFourQueTitle());
				bean.setSecond_answer(multiple.getSecond_answer());
				bean.setSecondQueTitle(multiple.getSecondQueTitle());
				bean.setStatus(multiple.getStatus());
				bean.setSubjectId(multiple.getSubjectId());
				bean.setThree_answer(multiple.getThree_answer());
				bean.setThreeQueTitle(multiple.getThreeQueTitle());
				bean.setTypeId(multiple.getTypeId());
				bean.setId(multiple.getId());
				multiple_list.add(bean);
			}
		} else {
			// A shorter page starts at the same id but stops after allnumber rows, e.g. p = 3 with
			// 7 questions loads ids 61 to 67, and the loaded objects are kept as they are.
			for (int i = (positon_number + 1) * 20 - 19; i <= positon_number * 20 + allnumber; i++) {
				Multiple multiple = multipleDbService.loadMultipleDaoList(i);
				multiple_list.add(multiple);
			}
		}

		// answer_list mirrors multiple_list one to one with titles 1 to allnumber; it reads
		// multiple_list by index, so that list must already hold allnumber entries or get throws.
		for (int i = 1; i <= allnumber; i++) {
			Multiple multiple = multiple_list.get(i-1);
			AnswerEntity bean = new AnswerEntity();
			bean.setTitle(i);
			bean.setContent(multiple.getContent());
			bean.setReason(multiple.getReason());
			bean.setCreateTime(multiple.getCreateTime());
			bean.setFirst_answer(multiple.getFirst_answer());
			bean.setFirstQueTitle(multiple.getFirstQueTitle());
			bean.setFour_answer(multiple.getFour_answer());
			bean.setFourQueTitle(multiple.getFourQueTitle());
			bean.setSecond_answer(multiple.getSecond_answer());
			bean.setSecondQueTitle(multiple.getSecondQueTitle());
			bean.setStatus_type(multiple.getStatus());
			bean.setSubjectId(multiple.getSubjectId());
			bean.setThree_answer(multiple.getThree_answer());
			bean.setThreeQueTitle(multiple.getThreeQueTitle());
			bean.setTypeId(multiple.getTypeId());
			bean.setId(multiple.getId());
			answer_list.add(bean);
		}

		myViewPager1.setVisibility(View.VISIBLE);
		adapter = new LearnPagerAdapter();
		myViewPager1.setAdapter(adapter);
		myViewPager1.setPageMargin(60);
		adapter.notifyDataSetChanged();
		// On the call from onCreate currentPosition is still 0, so the pager opens on the first
		// question without animation.
		myViewPager1.setCurrentItem(currentPosition, false);

	}
	private WroMultipleDbService wroMultipleDbService;
	private MultipleDbService multipleDbService;
	private int worktype_id;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.answer_to_see:
			// The popup gets answer_list and itemclicklistener, so picking an entry jumps the
			// pager to that question.
			menuWindow = new AnswerSeePopWindow(this, itemclicklistener, answer_list);

			menuWindow.showAtLocation((View) MultiplechoiceActivity.this.findViewById(R.id.answer_to_see), Gravity.CENTER, 0, 0);

			break;
		case R.id.tv_previous_question:
			// Stops at the first page; there is no wrap-around.
			if (mCurrentViewID > 0) {
				mCurrentViewID--;
				myViewPager1.setCurrentItem(mCurrentViewID, true);
			}
			break;
		case R.id.tv_next_question:
			// Before the last page this advances one page. On the last page the first press
			// submits by showing the answer popup and calling save_false; after that isCommit
			// turns later presses into a toast only.
			if (mCurrentViewID != allnumber - 1) {
				mCurrentViewID++;
				myViewPager1.setCurrentItem(mCurrentViewID, true);
			} else {
				if (!isCommit) {
					isCommit = true;
					menuWindow = new AnswerSeePopWindow(this, itemclicklistener, answer_list);

					menuWindow.showAtLocation((View) MultiplechoiceActivity.this.findViewById(R.id.answer_to_see), Gravity.CENTER, 0,
							0);
					save_false();
				} else {

					UiTools.showToast(this, "不可重复交卷");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies each question whose AnswerEntity status is 2 into the wrong-question store. If the
	 * store already had records for this work type, a question is saved only when no loaded record
	 * has the same content; otherwise every status-2 question is saved. The id field is not set on
	 * the copy.
	 */
	public void save_false() {
		if (wor_number > 0) {// 如果有错题

			for (int i = 0; i < answer_list.size(); i++) {
				if (answer_list.get(i).status  == 2) {
					String content = multiple_list.get(i).getContent();
					// The loop breaks on the first match with if_same true; when nothing matches,
					// the last comparison leaves it false.
					for (int j = 0; j < wor_number; j++) {
						if (content.equals(wroMultiples_list.get(j).getContent())) {
							if_same = true;
							break;
						} else {
							if_same = false;
						}
					}
					if (!if_same) {
						Multiple multiple = multiple_list.get(i);
						WroMultiple wroMultiple_bean = new WroMultiple();
						wroMultiple_bean.setContent(multiple.getContent());
						wroMultiple_bean.setReason(multiple.getReason());
						wroMultiple_bean.setCreateTime(multiple.getCreateTime());
						wroMultiple_bean.setFirst_answer(multiple.getFirst_answer());
						wroMultiple_bean.setFirstQueTitle(multiple.getFirstQueTitle());
						wroMultiple_bean.setFour_answer(multiple.getFour_answer());
						wroMultiple_bean.setFourQueTitle(multiple.getFourQueTitle());
						wroMultiple_bean.setSecond_answer(multiple.getSecond_answer());
						wroMultiple_bean.setSecondQueTitle(multiple.getSecondQueTitle());
						wroMultiple_bean.setStatus(multiple.getStatus());
						wroMultiple_bean.setSubjectId(multiple.getSubjectId());
						wroMultiple_bean.setThree_answer(multiple.getThree_answer());
						wroMultiple_bean.setThreeQueTitle(multiple.getThreeQueTitle());
						wroMultiple_bean.setTypeId(multiple.getTypeId());

						wroMultipleDbService.saveWroMultipleList(wroMultiple_bean);
					}

				}
			}
		} else {
			for (int i = 0; i < answer_list.size(); i++) {
				if (answer_list.get(i).status  == 2) {
					Multiple multiple = multiple_list.get(i);
					WroMultiple wroMultiple_bean = new WroMultiple();
					wroMultiple_bean.setContent(multiple.getContent());
					wroMultiple_bean.setReason(multiple.getReason());
					wroMultiple_bean.setCreateTime(multiple.getCreateTime());
					wroMultiple_bean.setFirst_answer(multiple.getFirst_answer());
					wroMultiple_bean.setFirstQueTitle(multiple.getFirstQueTitle());
					wroMultiple_bean.setFour_answer(multiple.getFour_answer());
					wroMultiple_bean.setFourQueTitle(multiple.getFourQueTitle());
					wroMultiple_bean.setSecond_answer(multiple.getSecond_answer());
					wroMultiple_bean.setSecondQueTitle(multiple.getSecondQueTitle());
					wroMultiple_bean.setStatus(multiple.getStatus());
					wroMultiple_bean.setSubjectId(multiple.getSubjectId());
					wroMultiple_bean.setThree_answer(multiple.getThree_answer());
					wroMultiple_bean.setThreeQueTitle(multiple.getThreeQueTitle());
					wroMultiple_bean.setTypeId(multiple.getTypeId());

					wroMultipleDbService.saveWroMultipleList(wroMultiple_bean);
				}
			}

		}

	}

	/**
	 * Delivered on the main thread by EventBus. It advances one page like the next button but
	 * never submits, so on the last page it does nothing.
	 */
	public void onEventMainThread(MultipleChoiceEvent event) {
		if (mCurrentViewID != allnumber - 1) {
			mCurrentViewID++;
			myViewPager1.setCurrentItem(mCurrentViewID, true);
		}
	}

	private int j = 0, k = 0, s = 0;

	/**
	 * Counts answers by status: 0 into j, 1 into k and any other value into s. The confirm dialog
	 * opens when at most one answer still has status 0, e.g. with 20 questions and 19 non-zero
	 * statuses 19 + 1 >= 20.
	 */
	public void onEventMainThread(LastQueEvent event) {
		j = 0;
		k = 0;
		s = 0;
		for (int i = 0; i < answer_list.size(); i++) {
			if (answer_list.get(i).status == 0) {
				j++;
			}
			else if (answer_list.get(i).status == 1) {
				k++;
			}
			else {
				s++;
			}
		}
		if (s + k + 1 >= allnumber) {
			dialog("是否确认交卷？");
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * Builds a two-button prompt. Confirm dismisses it and runs save_false once, behind the same
	 * isCommit flag as the last-page button. Cancel only dismisses.
	 */
	public void dialog(String content) {

		final Dialog dialog_zhuxiao = new Dialog(MultiplechoiceActivity.this, R.style.MyDialog);
		dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);
		TextView mydialog_zhuxiao_titles = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_title);
		mydialog_zhuxiao_titles.setText(content);
		TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_queding);

		mydialog_zhuxiao_qianming.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_zhuxiao.dismiss();
				// 保存答错的题目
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
	 * Creates a new MutipleOnlineView for each page the pager requests and removes it in
	 * destroyItem; page views are not reused.
	 */
	public class LearnPagerAdapter extends PagerAdapter {
		private View view;

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			// The page count follows multiple_list, which initData fills before it sets the
			// adapter.
			return multiple_list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is the match test.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MutipleOnlineView testOnlineView = new MutipleOnlineView(context);
			// Passes the question and the AnswerEntity at the same index, plus the one-based
			// question number.
			testOnlineView.setData(multiple_list.get(position), answer_list.get(position), position + 1, "0", "0", "0",
					"0");
			container.addView(testOnlineView);
			return testOnlineView;
		}

		/**
		 * Resets the option circles through cleanAllTextView, then gives the circle inside the
		 * tapped option row the selected background.
		 */
		OnClickListener onClickListener = new OnClickListener() {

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
				case R.id.llthree:
					view.findViewById(R.id.tv_three_cirle).setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
					break;
				case R.id.llfour:
					view.findViewById(R.id.tv_four_cirle).setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
					break;

				}
			}
		};

		/**
		 * Each of the four circles is looked up and null-checked before its background is set to
		 * gray, so a missing circle is skipped.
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

	}

	/**
	 * Popup rows follow answer_list order, so the row position is the page index to show.
	 */
	private AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dismisses the popup most recently created in onClick before moving the pager.
			menuWindow.dismiss();
			// 跳转到选中的题目
			mCurrentViewID = position;
			myViewPager1.setCurrentItem(mCurrentViewID, true);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus stops delivering events to this
		// activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session calls here pair with those in onPause.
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
