/*
 * Runs a practice session over the wrong-answer questions stored for one work type. It lets the
 * user move through them by swiping, by the previous and next buttons, through an answer-sheet
 * popup, or on events. onCreate loads the repeat limit and the records, and initData copies each
 * WroTopic into a Topic and an AnswerEntity at the same index. The adapter builds one
 * TestOnlineView page per Topic. mCurrentViewID holds the visible page, and isCommit lets
 * submission run once. save_false walks answer_list and topic in parallel by index, so both lists
 * must stay the same length and order.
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
import com.garnodor.bean.SingJumpEvent;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;
import com.garnodor.service.WroSingleDbService;
import com.garnodor.ui.activity.SingleselectActivity;
import com.garnodor.utils.TestOnlineView;
import com.garnodor.utils.UiTools;
import com.garnodor.views.AnswerSeePopWindow;
import com.galdeno.dao.Topic;
import com.galdeno.dao.WroTopic;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WroSingSelectActivity extends Activity implements
		View.OnClickListener {
	protected int beforePosition;
	public static String TAG = SingleselectActivity.class.getSimpleName();
	private ViewPager myViewPager1;
	private TextView selectmain_title, tv_next_question,wro_nocontent;
	private LinearLayout work_back, answer_to_see;
	private int currentPosition = 0, mCurrentViewID = 0;
	private WroSingleDbService wroSingleDbService;
	AnswerSeePopWindow menuWindow;//答题纸pop;
	private List<AnswerEntity> answer_list = new ArrayList<AnswerEntity>();
	protected Context context;
	SharedPreferences sharedPreference_version;
	/**
	 * Repeat limit read from preferences key "wro_selectnumber", defaulting to "1"; save_false
	 * compares each record's stored status against this value minus one.
	 */
	private String sharepre_numer;
	private List<WroTopic> wrotopic = new ArrayList<WroTopic>();
	private List<Topic> topic = new ArrayList<Topic>();

	private int worktype_id,delete_numer= 0, j = 0, k = 0, s = 0, wor_number;
	/**
	 * Set by the first submission, whether from the last-page button or the confirmation dialog,
	 * so save_false never runs twice in one session.
	 */
	private boolean isCommit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wrosingle_layout);
		UiTools.setWindow(this);
		// Registration lets the two onEventMainThread handlers receive SingJumpEvent and
		// LastQueEvent; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// 配置
		sharedPreference_version = this.getSharedPreferences("all_version", Context.MODE_PRIVATE);
		sharepre_numer = sharedPreference_version.getString("wro_selectnumber","1");
		// Integer.valueOf throws NumberFormatException if the extra is absent or not numeric, so
		// the launching intent must carry it as a numeric string.
		worktype_id = Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		wroSingleDbService = WroSingleDbService.getInstance(this);
		// The count and the list come from two separate queries; initData indexes wrotopic up to
		// wor_number, so both must return the same records.
		wor_number = wroSingleDbService._queryRecord_Chooses(worktype_id).size();
		wrotopic = wroSingleDbService._queryRecord_Chooses(worktype_id);
		context = this;
		answer_list.clear();
		// initView must run first, because initData uses the pager and the empty-state text that
		// it looks up.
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
		// Placeholder title shown before any page change, since wor_number is not yet used here.
		selectmain_title.setText((mCurrentViewID + 1)+ "-1 " + "练习题");
		myViewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swipes update mCurrentViewID too, so the buttons always step from the visible
				// page; with 5 questions, selecting position 4 shows "5-5 练习题" and turns the next
				// button into "提交".
				currentPosition = position;
				mCurrentViewID = position;
				beforePosition = position;
				selectmain_title.setText((mCurrentViewID + 1)+ "-" + wor_number + " 练习题");
				if (mCurrentViewID == wor_number - 1) {
					tv_next_question.setText("提交");
				} else {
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

	public void initData() {
		for (int i = 0; i < wor_number; i++) {
			WroTopic item = wrotopic.get(i);
			com.galdeno.dao.Topic bean = new com.galdeno.dao.Topic();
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
			bean.setId(item.getId());
			bean.setTruefalse_id(item.getTruefalse_id());
			topic.add(bean);
		}
		// Runs 1-based so each entry's title is its question number, reading topic at i - 1; entry
		// k lines up with page k.
		for (int i = 1; i <= wor_number; i++) {
			com.galdeno.dao.Topic item = topic.get(i - 1);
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
			// The record status goes into status_type; the status field that save_false and the
			// LastQueEvent handler read is not set in this method.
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
		myViewPager1.setAdapter(adapter);
		myViewPager1.setPageMargin(60);
		adapter.notifyDataSetChanged();
		// currentPosition is still 0 here on first load, so the pager opens on the first question.
		myViewPager1.setCurrentItem(currentPosition, false);

		// With no records the pager is hidden and wro_nocontent stays visible; otherwise the
		// empty-state text is hidden.
		if (topic.size() <= 0) {
			myViewPager1.setVisibility(View.GONE);
			
		} else {
			wro_nocontent.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.answer_to_see:
			// The answer sheet gets itemclicklistener, so tapping an entry jumps the pager to that
			// question.
			menuWindow = new AnswerSeePopWindow(this, itemclicklistener,answer_list);
			menuWindow.showAtLocation((View) this.findViewById(R.id.answer_to_see),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_previous_question:
			if (mCurrentViewID > 0) {
				mCurrentViewID -= 1;
				myViewPager1.setCurrentItem(mCurrentViewID, true);
			}
			break;
		case R.id.tv_next_question:
			// Below the last page this advances; on the last page the same button acts as submit.
			if (mCurrentViewID != wor_number - 1) {
				mCurrentViewID += 1;
				myViewPager1.setCurrentItem(mCurrentViewID, true);
			} else {
				// The first submit shows the answer sheet and saves the wrong answers; later taps
				// only show a toast.
				if (!isCommit) {
					isCommit = true;
					menuWindow = new AnswerSeePopWindow(this, itemclicklistener,answer_list);
					menuWindow.showAtLocation((View) this.findViewById(R.id.answer_to_see),Gravity.CENTER, 0, 0);
					save_false();
				} else {
					UiTools.showToast(this, "不可重复交卷");
				}
			}
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pages are TestOnlineView instances built fresh for each position and removed on destroy,
	 * with no caching.
	 */
	public class LearnPagerAdapter extends PagerAdapter {
		private View view, llone, lltwo, llthree, llfour;
		private TextView tv_one_cirle, tv_two_cirle, tv_three_cirle,
				tv_four_cirle;

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return topic.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			TestOnlineView testOnlineView = new TestOnlineView(context);
			// Passes the Topic and AnswerEntity at the same index, plus the 1-based question
			// number.
			testOnlineView.setData(topic.get(position), answer_list.get(position), position + 1);
			container.addView(testOnlineView);
			return testOnlineView;
		}

		// 全部清空
		private void cleanAllTextView(View v) {
			if (view.findViewById(R.id.tv_one_cirle) != null)
				view.findViewById(R.id.tv_one_cirle).setBackgroundResource(
						R.drawable.grayline);

			if (view.findViewById(R.id.tv_two_cirle) != null)
				view.findViewById(R.id.tv_two_cirle).setBackgroundResource(
						R.drawable.grayline);

			if (view.findViewById(R.id.tv_three_cirle) != null)
				view.findViewById(R.id.tv_three_cirle).setBackgroundResource(
						R.drawable.grayline);

			if (view.findViewById(R.id.tv_four_cirle) != null)
				view.findViewById(R.id.tv_four_cirle).setBackgroundResource(
						R.drawable.grayline);
		}

		/**
		 * Clears all option circles, then gives the tapped option's circle the selected-circle
		 * background.
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cleanAllTextView(myViewPager1.findViewById(myViewPager1
						.getCurrentItem()));
				switch (view.getId()) {
				case R.id.llone:
					view.findViewById(R.id.tv_one_cirle)
							.setBackgroundResource(
									R.drawable.shape_exercise_chose_on_circle_bg);
					break;
				case R.id.lltwo:
					view.findViewById(R.id.tv_two_cirle)
							.setBackgroundResource(
									R.drawable.shape_exercise_chose_on_circle_bg);
					break;
				case R.id.llthree:
					view.findViewById(R.id.tv_three_cirle)
							.setBackgroundResource(
									R.drawable.shape_exercise_chose_on_circle_bg);
					break;
				case R.id.llfour:
					view.findViewById(R.id.tv_four_cirle)
							.setBackgroundResource(
									R.drawable.shape_exercise_chose_on_circle_bg);
					break;
				}

			}
		};
	}

	private LearnPagerAdapter adapter;

	/**
	 * A list position maps straight to a page index because answer_list is built in page order.
	 */
	private AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			menuWindow.dismiss();
			mCurrentViewID = position;
			myViewPager1.setCurrentItem(mCurrentViewID, true);
		}
	};

	/**
	 * Handles each answer marked wrong (status 1). It deletes a record whose stored status has
	 * reached the limit, and otherwise re-saves it with status incremented. Example: with
	 * sharepre_numer "3", a stored status of "2" gives 2 >= 2, so the record is deleted and
	 * counted in delete_numer. A stored status of "1" gives 1 < 2, so the record is deleted and
	 * re-inserted with status 2.
	 */
	public void save_false() {
		for (int i = 0; i < answer_list.size(); i++) {
			if (answer_list.get(i).status == 1) {// 错误
				com.galdeno.dao.Topic item = topic.get(i);
				// 判断保存次数
				if (Integer.valueOf(wroSingleDbService.loadwroTopicDaoList(
						item.getId()).getStatus()) >= Integer
						.valueOf(sharepre_numer) - 1) {
					wroSingleDbService.deleteTopicList(item.getId());
					delete_numer++;
				} else {
					wroSingleDbService.deleteTopicList(item.getId());
					WroTopic entity = new WroTopic();
					entity.setContent(item.getContent());
					entity.setReason(item.getReason());
					entity.setCreateTime(item.getCreateTime());
					entity.setFirst_answer(item.getFirst_answer());
					entity.setFirstQueTitle(item.getFirstQueTitle());
					entity.setFour_answer(item.getFour_answer());
					entity.setFourQueTitle(item.getFourQueTitle());
					entity.setSecond_answer(item.getSecond_answer());
					entity.setSecondQueTitle(item.getSecondQueTitle());
					entity.setStatus(String.valueOf(Integer.valueOf(item
							.getStatus()) + 1));
					entity.setSubjectId(item.getSubjectId());
					entity.setThree_answer(item.getThree_answer());
					entity.setThreeQueTitle(item.getThreeQueTitle());
					entity.setTypeId(item.getTypeId());
					entity.setTruefalse_id(item.getTruefalse_id());
					wroSingleDbService.saveTopicList(entity);
				}
			}
		}
	}

	/**
	 * Moves to the next question unless already on the last page; it never submits.
	 */
	public void onEventMainThread(SingJumpEvent event) {
		if (mCurrentViewID != wor_number - 1) {
			mCurrentViewID += 1;
			myViewPager1.setCurrentItem(mCurrentViewID, true);
		}

	}

	public void onEventMainThread(LastQueEvent event) {
		// Tallies correct (0), wrong (1) and any other status as unanswered across answer_list.
		int jj = 0, kk = 0, ss = 0;
		for (int i = 0; i < answer_list.size(); i++) {
			if (answer_list.get(i).status == 0) {// 正确
				jj += 1;
			} else if (answer_list.get(i).status == 1) {// 错误
				kk += 1;
			} else {// 没做
				ss += 1;
			}
		}
		// The dialog's confirm button runs the same save as the last-page submit, once.
		if (ss + kk + 1 >= wor_number) {
			dialog("是否确认交卷？");
		}
	}

	public void dialog(String content) {
		// Cancel only dismisses, leaving isCommit unchanged so the user can still submit later.
		final Dialog dialog_zhuxiao = new Dialog(this, R.style.MyDialog);
		dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);
		TextView mydialog_zhuxiao_titles = (TextView) dialog_zhuxiao
				.findViewById(R.id.my_tishi_dialog_title);
		mydialog_zhuxiao_titles.setText(content);
		TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao
				.findViewById(R.id.my_tishi_dialog_queding);
		mydialog_zhuxiao_qianming.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_zhuxiao.dismiss();
				if (!isCommit) {
					isCommit = true;
					save_false();
				}
			}
		});

		TextView mydialog_zhuxiao_quxiao = (TextView) dialog_zhuxiao
				.findViewById(R.id.my_tishi_dialog_quxiao);
		mydialog_zhuxiao_quxiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_zhuxiao.dismiss();
			}
		});
		dialog_zhuxiao.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
