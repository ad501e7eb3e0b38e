/*
 * Shows one group of single-choice practice questions in a swipeable pager and saves the ones
 * whose answer status is 2 as wrong-question rows. onCreate reads the group index, question count
 * and work type from the launching intent. initData then loads that group's Topic rows by id and
 * mirrors each one into an AnswerEntity, whose status later drives saving and the submit prompt.
 * The paging buttons, EventBus events and the answer-overview popup all move the pager through
 * mCurrentViewID, and onPageSelected keeps it in step with swipes. Submitting, from the last-page
 * button or the confirm dialog, runs save_false at most once per activity, guarded by isCommit.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.baidu.mobstat.StatService;
import com.garnodor.bean.AnswerEntity;
import com.garnodor.bean.SingJumpEvent;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;
import com.garnodor.service.TopicDbService;
import com.garnodor.service.WroSingleDbService;
import com.garnodor.utils.TestOnlineView;
import com.garnodor.utils.UiTools;
import com.garnodor.views.AnswerSeePopWindow;
import com.galdeno.dao.Topic;
import com.galdeno.dao.WroTopic;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SingleselectActivity extends Activity implements View.OnClickListener {

	public static String TAG = SingleselectActivity.class.getSimpleName();


	AnswerSeePopWindow menuWindow;
	private LinearLayout answer_to_see;
	private TextView selectmain_title, tv_next_question, on_a_topic, next_question;
	private ViewPager myViewPager1;
	private LinearLayout work_back;
	/**
	 * Only read once, by initData, to pick the starting page, so the pager always opens on the
	 * first question.
	 */
	private int currentPosition = 0;
	/**
	 * Zero-based index of the page on screen; the previous/next buttons, events and popup clicks
	 * step from it, and onPageSelected resets it after a swipe.
	 */
	private int mCurrentViewID = 0;
	private List<AnswerEntity> answer_list = new ArrayList<AnswerEntity>();
	private List<Topic> topic_list = new ArrayList<Topic>();
	private List<WroTopic> wrotopic = new ArrayList<WroTopic>();
	private TopicDbService topicDbService;
	private WroSingleDbService wroSingleDbService;
	/**
	 * Shared across loop iterations in save_false, so its value carries over from the previous
	 * question checked.
	 */
	private boolean if_same = true;
	private int j = 0;
	private int k = 0;
	private int s = 0;

	/**
	 * Set by whichever submit path runs first; both the last-page button and the dialog check it
	 * before calling save_false.
	 */
	private boolean isCommit = false;
	private LearnPagerAdapter adapter;
	protected int beforePosition;

	/**
	 * Zero-based group index, number of questions in the group, and the size of the stored
	 * wrong-question list read at creation.
	 */
	private int positon_number, allnumber, wor_number;
	private int worktype_id;

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_layout);
		UiTools.setWindow(this);
		EventBus.getDefault().register(this);
		// Each extra must be a numeric string: a missing extra passes null, and Integer.valueOf
		// then throws NumberFormatException, so the activity fails in onCreate.
		positon_number = Integer.valueOf(getIntent().getStringExtra("position"));
		allnumber = Integer.valueOf(getIntent().getStringExtra("allnumber"));
		worktype_id = Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		beforePosition = allnumber;
		topicDbService = TopicDbService.getInstance(this);
		wroSingleDbService = WroSingleDbService.getInstance(this);
		// The stored wrong rows for this work type are read once here, so save_false compares
		// against this snapshot and not against rows it adds during the same call.
		wor_number = wroSingleDbService._queryRecord_Chooses(worktype_id).size();
		wrotopic = wroSingleDbService._queryRecord_Chooses(worktype_id);
		this.context = this;
		answer_list.clear();
		MobclickAgent.onEvent(this, "KNOWLEDGE_TOPIC_SKIM");
		initView();
		initData();
	}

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
		// Evaluated left to right, so positon_number + 1 is added as numbers before the string
		// joins; group index 2 gives "3-1 练习题".
		selectmain_title.setText(positon_number + 1 + "-1 练习题");
		myViewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				mCurrentViewID = position;
				beforePosition = position;
				// For example, group index 2 on page index 4 gives "3-5 练习题".
				selectmain_title.setText(positon_number + 1 + "-" + (mCurrentViewID + 1) + " 练习题");
				// On the last page the next button reads "提交" (submit), which matches the submit
				// branch in onClick.
				if (mCurrentViewID == allnumber - 1) {
					tv_next_question.setText("提交");
				} else {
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

	public void initData() {
		// A full group of 20 covers ids positon_number*20+1 through (positon_number+1)*20; group
		// index 2 loads ids 41 to 60, each copied into a new Topic.
		if (allnumber == 20) {
			for (int i = (positon_number + 1) * 20 - 19; i <= (positon_number + 1) * 20; i++) {
				Topic item=topicDbService.loadtopicDaoList(i);

				Topic bean=new Topic();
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

				topic_list.add(bean);
			}
		} else {
			// A shorter group starts at the same id and stops after allnumber rows; group index 2
			// with allnumber 7 loads ids 41 to 47. These rows are added as loaded, without
			// copying.
			for (int i = (positon_number + 1) * 20 - 19; i <= positon_number * 20 + allnumber; i++) {
				Topic bean=topicDbService.loadtopicDaoList(i);
				topic_list.add(bean);
			}
		}
		// Relies on topic_list holding exactly allnumber entries in the same order, so
		// AnswerEntity i-1 pairs with Topic i-1 and carries the 1-based title i.
		for (int i = 1; i <= allnumber; i++) {
			Topic item=topic_list.get(i-1);

			AnswerEntity bean=new AnswerEntity();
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
		myViewPager1.setAdapter(adapter);
		myViewPager1.setPageMargin(60);
		adapter.notifyDataSetChanged();
		// Switches without animation so the first page appears directly instead of scrolling in.
		myViewPager1.setCurrentItem(currentPosition, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.work_back:
				finish();
				break;
			case R.id.answer_to_see:
				// The popup lists answer_list and reports taps through itemclicklistener, which
				// jumps the pager to the tapped index.
				menuWindow = new AnswerSeePopWindow(this, itemclicklistener, answer_list);
				menuWindow.showAtLocation((View) findViewById(R.id.answer_to_see), Gravity.CENTER, 0, 0);
				break;
			case R.id.tv_previous_question:
				// The previous button does nothing on the first page, so the index never goes
				// below 0.
				if (mCurrentViewID > 0) {
					mCurrentViewID--;
					myViewPager1.setCurrentItem(mCurrentViewID, true);
				}
				break;
			case R.id.tv_next_question:
				if (mCurrentViewID != allnumber - 1) {
					mCurrentViewID++;
					myViewPager1.setCurrentItem(mCurrentViewID, true);
				} else {
					// The first submit on the last page shows the overview popup and saves wrong
					// questions; any later press only shows the "不可重复交卷" toast.
					if (!isCommit) {
						isCommit = true;
						menuWindow = new AnswerSeePopWindow(SingleselectActivity.this, itemclicklistener, answer_list);
						menuWindow.showAtLocation((View) findViewById(R.id.answer_to_see), Gravity.CENTER, 0, 0);
						save_false();
						return;
					}
					UiTools.showToast(SingleselectActivity.this, "不可重复交卷");
				}
			default:
				break;
		}
	}

	// 错题存储
	public void save_false() {
		// When wrong rows are already stored, a question is saved only if its content text matches
		// none of them.
		if (wor_number > 0) {
			for (int i = 0; i < answer_list.size(); i++) {
				if (answer_list.get(i).status == 2) {
					String content = topic_list.get(i).getContent();
					// The inner loop stops at the first content match, leaving if_same true; if
					// nothing matches, the last comparison leaves it false.
					for (int j = 0; j < wor_number; j++) {
						if (content.equals(wrotopic.get(j).getContent())) {
							if_same = true;
							break;
						} else {
							if_same = false;
						}
					}
					if (if_same == false) {
						Topic item=topic_list.get(i);

						WroTopic entity=new WroTopic();
						entity.setContent(item.getContent());
						entity.setReason(item.getReason());
						entity.setCreateTime(item.getCreateTime());
						entity.setFirst_answer(item.getFirst_answer());
						entity.setFirstQueTitle(item.getFirstQueTitle());
						entity.setFour_answer(item.getFour_answer());
						entity.setFourQueTitle(item.getFourQueTitle());
						entity.setSecond_answer(item.getSecond_answer());
						entity.setSecondQueTitle(item.getSecondQueTitle());
						entity.setStatus(item.getStatus());
						entity.setSubjectId(item.getSubjectId());
						entity.setThree_answer(item.getThree_answer());
						entity.setThreeQueTitle(item.getThreeQueTitle());
						entity.setTypeId(item.getTypeId());

						wroSingleDbService.saveTopicList(entity);
					}
				}
			}
		} else {
			// With no stored wrong rows there is nothing to compare against, so every entry with
			// status 2 is saved.
			for (int i = 0; i < answer_list.size(); i++) {
				if (answer_list.get(i).status == 2) {
					Topic item=topic_list.get(i);

					WroTopic entity=new WroTopic();
					entity.setContent(item.getContent());
					entity.setReason(item.getReason());
					entity.setCreateTime(item.getCreateTime());
					entity.setFirst_answer(item.getFirst_answer());
					entity.setFirstQueTitle(item.getFirstQueTitle());
					entity.setFour_answer(item.getFour_answer());
					entity.setFourQueTitle(item.getFourQueTitle());
					entity.setSecond_answer(item.getSecond_answer());
					entity.setSecondQueTitle(item.getSecondQueTitle());
					entity.setStatus(item.getStatus());
					entity.setSubjectId(item.getSubjectId());
					entity.setThree_answer(item.getThree_answer());
					entity.setThreeQueTitle(item.getThreeQueTitle());
					entity.setTypeId(item.getTypeId());

					wroSingleDbService.saveTopicList(entity);
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Moves to the next page when a SingJumpEvent arrives, and stays put on the last page.
	 */
	public void onEventMainThread(SingJumpEvent topic) {
		if (mCurrentViewID != allnumber - 1) {
			mCurrentViewID++;
			myViewPager1.setCurrentItem(mCurrentViewID, true);
		}
	}

	/**
	 * Counts entries by status (0, 1, or anything else) and offers the confirm dialog when at most
	 * one entry still has status 0. With 20 questions and 19 non-zero entries, 19 + 1 >= 20 opens
	 * it.
	 */
	public void onEventMainThread(LastQueEvent topic) {
		int jj = 0;
		int kk = 0;
		int ss = 0;
		for (int i = 0; i < answer_list.size(); i++) {
			if (answer_list.get(i).status == 0) {
				jj = jj + 1;
			} else if (answer_list.get(i).status == 1) {
				kk = kk + 1;
			} else {
				ss = ss + 1;
			}
		}
		if (ss + kk + 1 >= allnumber) {
			dialog("是否确认交卷？");
		}
	}

	/**
	 * Builds a two-button prompt from my_tishi_dialog with the given text; cancel only dismisses
	 * it.
	 */
	public void dialog(String content) {
		final Dialog dialog_zhuxiao = new Dialog(SingleselectActivity.this, R.style.MyDialog);
		dialog_zhuxiao.setContentView(R.layout.my_tishi_dialog);
		TextView mydialog_zhuxiao_titles = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_title);
		mydialog_zhuxiao_titles.setText(content);
		TextView mydialog_zhuxiao_qianming = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_queding);
		mydialog_zhuxiao_qianming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_zhuxiao.dismiss();
				// Confirming stores the wrong questions once, as the submit button does.
				if (!isCommit) {
					isCommit = true;
					save_false();
				}
			}
		});
		TextView mydialog_zhuxiao_quxiao = (TextView) dialog_zhuxiao.findViewById(R.id.my_tishi_dialog_quxiao);
		mydialog_zhuxiao_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_zhuxiao.dismiss();
			}
		});
		dialog_zhuxiao.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topic_list.clear();
		// Undoes the register in onCreate so the bus stops delivering events to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Each analytics resume here is paired with the pause call in onPause.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * Creates one page per entry in topic_list, so its count must agree with answer_list, which
	 * instantiateItem indexes by the same position.
	 */
	public class LearnPagerAdapter extends PagerAdapter {
		private View view;

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return topic_list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TestOnlineView testOnlineView = new TestOnlineView(context);
			// Hands the page the same AnswerEntity object held in answer_list, the list that
			// save_false and the LastQueEvent handler read statuses from, along with the 1-based
			// question number.
			testOnlineView.setData(topic_list.get(position), answer_list.get(position), position + 1);
			container.addView(testOnlineView);
			return testOnlineView;
		}

		/**
		 * Resets the four option circles, then highlights the circle inside whichever option row
		 * was clicked.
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
		 * Sets each option circle found under the adapter's view field to the grayline background,
		 * skipping any id that lookup does not find.
		 */
		private void cleanAllTextView(View v) {
			if (view.findViewById(R.id.tv_one_cirle) != null) {
				view.findViewById(R.id.tv_one_cirle).setBackgroundResource(R.drawable.grayline);
			}
			if (view.findViewById(R.id.tv_two_cirle) != null) {
				view.findViewById(R.id.tv_two_cirle).setBackgroundResource(R.drawable.grayline);
			}
			if (view.findViewById(R.id.tv_three_cirle) != null) {
				view.findViewById(R.id.tv_three_cirle).setBackgroundResource(R.drawable.grayline);
			}
			if (view.findViewById(R.id.tv_four_cirle) != null) {
				view.findViewById(R.id.tv_four_cirle).setBackgroundResource(R.drawable.grayline);
			}
		}
	}

	/**
	 * Closes the overview popup and uses the tapped row position directly as the pager index,
	 * which matches answer_list order.
	 */
	private AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			menuWindow.dismiss();
			mCurrentViewID = position;
			myViewPager1.setCurrentItem(mCurrentViewID, true);
		}
	};

}
