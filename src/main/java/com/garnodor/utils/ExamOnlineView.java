/*
 * Shows one exam question with up to four answer options, checks a tapped option against the
 * question's answer flags and marks options blue or red. The `position` field, fixed at
 * construction, chooses the mode: below 40 only two option rows are shown, below 80 a single tap
 * is judged on its own, and otherwise every option flagged "1" must be tapped. setData must be
 * called before any tap, because onClick and the handlers read the allTest and answerBean it
 * stores; it also redraws a saved choice through selectOption and the _select_ methods. Tap
 * handlers write the result into answerBean.status and allTest.selectIndex and post LastQueEvent
 * and ExamEvent on the default EventBus.
 */
package com.garnodor.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.bean.AllTest;
import com.garnodor.bean.AnswerEntity;
import com.garnodor.bean.ExamEvent;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates its layout once in the constructor and adds it as a child filling both dimensions; the
 * view is itself the click listener for its four option rows.
 */
public class ExamOnlineView extends LinearLayout implements View.OnClickListener {
	/**
	 * Question number from the constructor; only the constructor assigns it, and every handler
	 * compares it with 40 and 80 to pick the mode.
	 */
	private int position;
	private Context context;
	private TextView tvQuestion;
	private TextView tv_one_title;
	private TextView tv_two_title;
	private TextView tv_three_title;
	private TextView tv_four_title;
	private TextView tv_one_cirle;
	private TextView tv_two_cirle;
	private TextView tv_three_cirle;
	private TextView tv_four_cirle;
	private ImageView img_one_icon;
	private ImageView img_two_icon;
	private ImageView img_three_icon;
	private ImageView img_four_icon;
	private View v_diver_two;
	private View llone;
	private View lltwo;
	private View llthree;
	private View llfour;
	private View view;
	/**
	 * Result record for this question; tap handlers set its status to 1 or 2, and setData passes
	 * the current status on to selectOption.
	 */
	private AnswerEntity answerBean;
	/**
	 * Answer flags of the four options in order, filled only by setData; the multi-choice handlers
	 * treat "1" as an option that must be tapped.
	 */
	private List<String> question = new ArrayList<String>();
	/**
	 * Click markers passed in through setData; a tap on an option flagged "1" in multi-choice mode
	 * sets the matching one to "1".
	 */
	private String one_onclick;
	private String two_onclick;
	private String three_onclick;
	private String four_onclick;
	/**
	 * Click markers by option index, parallel to question: entry i is read together with question
	 * entry i when counting tapped options that are flagged "1".
	 */
	private List<String> i_onclick = new ArrayList<String>();
	/**
	 * Question data from setData; its selectIndex keeps the last tapped option as 0 to 3 so
	 * selectOption can redraw it.
	 */
	private AllTest allTest;

	/**
	 * 创建ExamOnlineView
	 * 
	 * @param mContext
	 * @param position 题号，决定题型（<40 两个选项，<80 单选，其余多选）
	 */
	public ExamOnlineView(Context mContext, int position) {
		super(mContext);
		this.context = mContext;
		this.position = position;
		// initData reads position to decide which rows to show, so the field has to be assigned
		// before this call.
		initData();
	}

	/**
	 * Binds a question to the view and redraws any saved choice. The position argument is shown as
	 * the question number and decides whether the lists are filled; the mode used by the handlers
	 * is still the field set in the constructor.
	 */
	public void setData(AllTest allTest, AnswerEntity answerBean,
			int position, String one_onclick, String two_onclick,
			String three_onclick, String four_onclick) {
		this.allTest = allTest;
		this.answerBean = answerBean;
		// The number and an ideographic comma prefix the text, e.g. position 5 gives "5、" followed
		// by the question content.
		this.tvQuestion.setText(String.valueOf(position) + "、"
				+ allTest.getContent());
		this.tv_one_title.setText(allTest.getFirstQueTitle());
		this.tv_two_title.setText(allTest.getSecondQueTitle());
		this.tv_three_title.setText(allTest.getThreeQueTitle());
		this.tv_four_title.setText(allTest.getFourQueTitle());
		// Tests the argument, not the field: the lists are appended to only when it exceeds 80, so
		// 80 itself adds nothing, and each such call adds four more entries to each list.
		if (position > 80) {
			question.add(allTest.getFirst_answer());
			question.add(allTest.getSecond_answer());
			question.add(allTest.getThree_answer());
			question.add(allTest.getFour_answer());
			i_onclick.add(one_onclick);
			i_onclick.add(two_onclick);
			i_onclick.add(three_onclick);
			i_onclick.add(four_onclick);
			
		}
		// Redraws the stored selection; selectOption marks nothing when selectIndex is outside 0
		// to 3.
		selectOption(allTest.selectIndex,answerBean.status);
	}

	/**
	 * Inflates the question layout, caches its option views and wires the four rows to this
	 * listener.
	 */
	private void initData() {
		// Inflated with a null parent, so the root's layout parameters come from the addView call
		// at the end instead of the XML.
		view = LayoutInflater.from(context).inflate(
				R.layout.user_test_online_examination, null);
		tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
		v_diver_two = view.findViewById(R.id.v_diver_two);
		llone = view.findViewById(R.id.llone);
		lltwo = view.findViewById(R.id.lltwo);
		llthree = view.findViewById(R.id.llthree);
		llfour = view.findViewById(R.id.llfour);
		tv_one_cirle = (TextView) view.findViewById(R.id.tv_one_cirle);
		tv_two_cirle = (TextView) view.findViewById(R.id.tv_two_cirle);
		tv_three_cirle = (TextView) view.findViewById(R.id.tv_three_cirle);
		tv_four_cirle = (TextView) view.findViewById(R.id.tv_four_cirle);
		tv_one_title = (TextView) view.findViewById(R.id.tv_one_title);
		tv_two_title = (TextView) view.findViewById(R.id.tv_two_title);
		tv_three_title = (TextView) view.findViewById(R.id.tv_three_title);
		tv_four_title = (TextView) view.findViewById(R.id.tv_four_title);
		img_one_icon = (ImageView) view.findViewById(R.id.img_one_icon);
		img_two_icon = (ImageView) view.findViewById(R.id.img_two_icon);
		img_three_icon = (ImageView) view.findViewById(R.id.img_three_icon);
		img_four_icon = (ImageView) view.findViewById(R.id.img_four_icon);
		llone.setOnClickListener(this);
		lltwo.setOnClickListener(this);
		llthree.setOnClickListener(this);
		llfour.setOnClickListener(this);
		// Two-option questions hide rows three and four and their divider, which is why the
		// handlers for those rows do nothing in this mode.
		if (position < 40) {
			llthree.setVisibility(View.GONE);
			llfour.setVisibility(View.GONE);
			v_diver_two.setVisibility(View.GONE);
		} else {
			llthree.setVisibility(View.VISIBLE);
			llfour.setVisibility(View.VISIBLE);
			v_diver_two.setVisibility(View.VISIBLE);
		}
		// -1 is MATCH_PARENT, so the inflated layout fills this view in width and height.
		addView(view, -1, -1);
	}

	/**
	 * Resets all four options to the unmarked look: default circle background, white row, default
	 * text colour and hidden corner icon. It undoes what setOneView to setFourView apply.
	 */
	private void cleanAllTextView() {
		
		tv_one_cirle
				.setBackgroundResource(R.drawable.shape_exercise_chose_circle_bg);
		tv_two_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_circle_bg);
		tv_three_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_circle_bg);
		tv_four_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_circle_bg);
		llone.setBackgroundColor(Color.rgb(255, 255, 255));
		lltwo.setBackgroundColor(Color.rgb(255, 255, 255));
		llthree.setBackgroundColor(Color.rgb(255, 255, 255));
		llfour.setBackgroundColor(Color.rgb(255, 255, 255));
		tv_one_cirle.setTextColor(getResources().getColor(R.color.question_title_text));
		tv_one_title.setTextColor(getResources().getColor(R.color.question_title_text));
		tv_two_cirle.setTextColor(getResources().getColor(R.color.question_title_text));
		tv_two_title.setTextColor(getResources().getColor(R.color.question_title_text));
		tv_three_cirle.setTextColor(getResources().getColor(R.color.question_title_text));
		tv_three_title.setTextColor(getResources().getColor(R.color.question_title_text));
		tv_four_cirle.setTextColor(getResources().getColor(R.color.question_title_text));
		tv_four_title.setTextColor(getResources().getColor(R.color.question_title_text));
		llone.setBackgroundColor(Color.rgb(255, 255, 255));
		lltwo.setBackgroundColor(Color.rgb(255, 255, 255));
		llthree.setBackgroundColor(Color.rgb(255, 255, 255));
		llfour.setBackgroundColor(Color.rgb(255, 255, 255));
		img_one_icon.setVisibility(View.GONE);
		img_two_icon.setVisibility(View.GONE);
		img_three_icon.setVisibility(View.GONE);
		img_four_icon.setVisibility(View.GONE);
	}

	/**
	 * Handles a tap on an option row: clears earlier marks unless in multi-choice mode, stores the
	 * index in allTest.selectIndex, then lets that row's handler judge it.
	 */
	@Override
	public void onClick(View v) {
		this.if_clearView();
		switch (v.getId()) {
		case R.id.llone:
			allTest.selectIndex=0;
			// This grey colour is replaced by the row drawable that the handler sets through
			// setOneView on every path for a visible row.
			llone.setBackgroundColor(Color.rgb(210, 210, 210));
			this._onclick_one();
			break;
		case R.id.lltwo:
			lltwo.setBackgroundColor(Color.rgb(210, 210, 210));
			allTest.selectIndex=1;
			this._onclick_two();
			break;
		case R.id.llthree:
			llthree.setBackgroundColor(Color.rgb(210, 210, 210));
			allTest.selectIndex=2;
			this._onclick_three();
			break;
		case R.id.llfour:
			llfour.setBackgroundColor(Color.rgb(210, 210, 210));
			allTest.selectIndex=3;
			this._onclick_four();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Redraws a stored choice without posting events or changing status; witchIndex is the saved
	 * selectIndex, and any value other than 0 to 3 only runs the reset.
	 */
	private void selectOption(int witchIndex, int status) {
		// In multi-choice mode nothing is cleared here, so marks already on the view remain.
		this.if_clearView();
		switch (witchIndex) {
		case 0:
			llone.setBackgroundColor(Color.rgb(210, 210, 210));
			this._select_one(status);
			break;
		case 1:
			lltwo.setBackgroundColor(Color.rgb(210, 210, 210));
			this._select_two(status);
			break;
		case 2:
			llthree.setBackgroundColor(Color.rgb(210, 210, 210));
			this._select_three(status);
			break;
		case 3:
			llfour.setBackgroundColor(Color.rgb(210, 210, 210));
			this._select_four(status);
			break;
		}
	}
	
	/**
	 * Clears marks only below position 80; in multi-choice mode earlier taps stay marked so
	 * several options can show as chosen at once.
	 */
	private void if_clearView() {
		if (position < 80) {
			this.cleanAllTextView();
		}
	}

	/**
	 * Judges a tap on option one, marks the options, sets answerBean.status and posts events.
	 * Flags are compared with the strings "0" and "1", and an option flagged "1" is drawn blue.
	 */
	private void _onclick_one() {
		// Two-option mode posts LastQueEvent on every tap; a tap on an option flagged "0" marks it
		// red and the other option blue.
		if (position < 40) {
			EventBus.getDefault().post(new LastQueEvent());
			if (allTest.getFirst_answer().equals("0")) {
				this.setOneView(false);
				this.setTwoView(true);
				answerBean.status = 2;
			} else {
				this.setOneView(true);
				answerBean.status = 1;
				EventBus.getDefault().post(new ExamEvent());
			}
		} else if (position < 80) {
			EventBus.getDefault().post(new LastQueEvent());
			if (allTest.getFirst_answer().equals("0")) {
				this.setOneView(false);
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				} else if(allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}else if(allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
				answerBean.status = 2;
			} else {
				this.setOneView(true);
				answerBean.status = 1;
				EventBus.getDefault().post(new ExamEvent());
			}
		} else {
			// Multi-choice mode: a tap flagged "0" posts LastQueEvent at once, marks the option
			// red and shows every other option flagged "1" in blue.
			if (allTest.getFirst_answer().equals("0")) {
				EventBus.getDefault().post(new LastQueEvent());
				this.setOneView(false);
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}
				if (allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
				if (allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
				answerBean.status = 2;
			} else {
				// Records the tap so the count below treats option one as chosen.
				this.one_onclick = "1";
				i_onclick.set(0, one_onclick);
				this.setOneView(true);
				// j counts options flagged "1" and x those also marked as tapped; each flagged
				// option not yet tapped sets status 2. Example: flags 1,0,1,0 after tapping option
				// one give j=2, x=1, so status is 2 and nothing is posted; tapping option three
				// then gives x=2=j.
				int x = 0, j = 0;
				for (int i = 0; i < question.size(); i++) {
					if (question.get(i).equals("1")) {
						j = j + 1;
						if (!i_onclick.get(i).equals("1")) {
							answerBean.status = 2 ;
						} else {
							x = x + 1;
						}
					}
				}
				// Every flagged option has been tapped, so status becomes 1 and both events are
				// posted; on this path LastQueEvent is sent only here.
				if (x == j) {
					answerBean.status = 1 ;
					EventBus.getDefault().post(new LastQueEvent());
					EventBus.getDefault().post(new ExamEvent());
				}
			}
		}
	}
	
	/**
	 * Same rules as _onclick_one, applied to option two and index 1 of the lists.
	 */
	private void _onclick_two() {
		// In two-option mode a tap flagged "0" marks option one blue as the remaining option.
		if (position < 40) {
			EventBus.getDefault().post(new LastQueEvent());
			if (allTest.getSecond_answer().equals("0")) {
				this.setTwoView(false);
				this.setOneView(true);
				answerBean.status = 2 ;
			} else {
				this.setTwoView(true);
				answerBean.status = 1 ;
				EventBus.getDefault().post(new ExamEvent());
			}
		} else if (position < 80) {
			EventBus.getDefault().post(new LastQueEvent());
			if (allTest.getSecond_answer().equals("0")) {
				this.setTwoView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				} else if(allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}else if(allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
				answerBean.status = 2 ;
			} else {
				this.setTwoView(true);
				answerBean.status = 1 ;
				EventBus.getDefault().post(new ExamEvent());
			}
		} else {
			if (allTest.getSecond_answer().equals("0")) {
				EventBus.getDefault().post(new LastQueEvent());
				this.setTwoView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				}
				if (allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
				if (allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
				answerBean.status = 2 ;
			} else {
				this.two_onclick = "1";
				i_onclick.set(1, two_onclick);
				this.setTwoView(true);
				// Same count as in _onclick_one, now with option two recorded as tapped.
				int x = 0, j = 0;
				for (int i = 0; i < question.size(); i++) {
					if (question.get(i).equals("1")) {
						j = j + 1;
						if (!i_onclick.get(i).equals("1")) {
							answerBean.status = 2 ;
						} else {
							x = x + 1;
						}
					}
				}
				if (x == j) {
					answerBean.status = 1 ;
					EventBus.getDefault().post(new LastQueEvent());
					EventBus.getDefault().post(new ExamEvent());
				}
			}
		}
	}
	
	/**
	 * Judges a tap on option three; in two-option mode the row is hidden and the branch is empty.
	 */
	private void _onclick_three() {
		if (position < 40) {
		} else if (position < 80) {
			EventBus.getDefault().post(new LastQueEvent());
			if (allTest.getThree_answer().equals("0")) {
				this.setThreeView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				} else if(allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}else if(allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
				answerBean.status = 2 ;
			} else {
				this.setThreeView(true);
				answerBean.status = 1 ;
				EventBus.getDefault().post(new ExamEvent());
			}
		} else {
			if (allTest.getThree_answer().equals("0")) {
				EventBus.getDefault().post(new LastQueEvent());
				this.setThreeView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				}
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}
				if (allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
				answerBean.status = 2 ;
			} else {
				// Index 2 of i_onclick belongs to option three.
				this.three_onclick = "1";
				i_onclick.set(2, three_onclick);
				this.setThreeView(true);
				int x = 0, j = 0;
				for (int i = 0; i < question.size(); i++) {
					if (question.get(i).equals("1")) {
						j = j + 1;
						if (!i_onclick.get(i).equals("1")) {
							answerBean.status = 2 ;
						} else {
							x = x + 1;
						}
					}
				}
				if (x == j) {
					answerBean.status = 1 ;
					EventBus.getDefault().post(new LastQueEvent());
					EventBus.getDefault().post(new ExamEvent());
				}
			}
		}
	}
	
	/**
	 * Judges a tap on option four with the same rules as option three; index 3 of the lists
	 * belongs to it.
	 */
	private void _onclick_four() {
		if (position < 40) {
		} else if (position < 80) {
			EventBus.getDefault().post(new LastQueEvent());
			if (allTest.getFour_answer().equals("0")) {
				this.setFourView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				} else if(allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}else if(allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
				answerBean.status = 2 ;
			} else {
				this.setFourView(true);
				answerBean.status = 1 ;
				EventBus.getDefault().post(new ExamEvent());
			}
		} else {
			if (allTest.getFour_answer().equals("0")) {
				EventBus.getDefault().post(new LastQueEvent());
				this.setFourView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				}
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}
				if (allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
				answerBean.status = 2 ;
			} else {
				this.four_onclick = "1";
				i_onclick.set(3, four_onclick);
				this.setFourView(true);
				int x = 0, j = 0;
				for (int i = 0; i < question.size(); i++) {
					if (question.get(i).equals("1")) {
						j = j + 1;
						if (!i_onclick.get(i).equals("1")) {
							answerBean.status = 2 ;
						} else {
							x = x + 1;
						}
					}
				}
				if (x == j) {
					answerBean.status = 1 ;
					EventBus.getDefault().post(new LastQueEvent());
					EventBus.getDefault().post(new ExamEvent());
				}
			}
		}
	}
	
	/**
	 * Redraws a saved choice of option one with the same marks as _onclick_one, without touching
	 * status or posting events.
	 */
	private void _select_one(int status) {
		if (position < 40) {
			if (allTest.getFirst_answer().equals("0")) {
				this.setOneView(false);
				this.setTwoView(true);
			} else {
				this.setOneView(true);
			}
		} else if (position < 80) {
			if (allTest.getFirst_answer().equals("0")) {
				this.setOneView(false);
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				} else if(allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}else if(allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
			} else {
				this.setOneView(true);
			}
		} else {
			if (allTest.getFirst_answer().equals("0")) {
				this.setOneView(false);
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}
				if (allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
				if (allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
			} else {
				// Unlike a tap, a restored choice in multi-choice mode shows every option flagged
				// "1" in blue, whether it was tapped or not.
				this.setOneView(true);
				
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}
				if (allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
				if (allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
			}
		}
	}
	
	/**
	 * Redraws a saved choice of option two; in two-option mode a flag of "0" marks option one
	 * blue.
	 */
	private void _select_two(int status) {
		if (position < 40) {
			if (allTest.getSecond_answer().equals("0")) {
				this.setOneView(true);
				this.setTwoView(false);
			} else {
				this.setTwoView(true);
			}
		} else if (position < 80) {
			if (allTest.getSecond_answer().equals("0")) {
				this.setTwoView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				} else if(allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}else if(allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
			} else {
				this.setTwoView(true);
			}
		} else {
			if (allTest.getSecond_answer().equals("0")) {
				this.setTwoView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				}
				if (allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
				if (allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
			} else {
				// As for option one, the whole set of options flagged "1" is drawn blue.
				this.setTwoView(true);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				}
				if (allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
				if (allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
			}
		}
	}
	
	/**
	 * Redraws a saved choice of option three; the two-option branch is empty because the row is
	 * hidden.
	 */
	private void _select_three(int status) {
		if (position < 40) {
		} else if (position < 80) {
			if (allTest.getThree_answer().equals("0")) {
				this.setThreeView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				} else if(allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}else if(allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
			} else {
				this.setThreeView(true);
			}
		} else {
			if (allTest.getThree_answer().equals("0")) {
				this.setThreeView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				}
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}
				if (allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
			} else {
				// Shows option three blue together with every other option flagged "1".
				this.setThreeView(true);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				}
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}
				if (allTest.getFour_answer().equals("1")) {
					this.setFourView(true);
				}
			}
		}
	}
	
	/**
	 * Redraws a saved choice of option four under the same mode rules as option three.
	 */
	private void _select_four(int status) {
		if (position < 40) {
		} else if (position < 80) {
			if (allTest.getFour_answer().equals("0")) {
				this.setFourView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				} else if(allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}else if(allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
			} else {
				this.setFourView(true);
			}
		} else {
			if (allTest.getFour_answer().equals("0")) {
				this.setFourView(false);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				}
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}
				if (allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
			} else {
				// Shows option four blue together with every other option flagged "1".
				this.setFourView(true);
				if (allTest.getFirst_answer().equals("1")) {
					this.setOneView(true);
				}
				if (allTest.getSecond_answer().equals("1")) {
					this.setTwoView(true);
				}
				if (allTest.getThree_answer().equals("1")) {
					this.setThreeView(true);
				}
			}
		}
	}
	
	/**
	 * Marks option one: true gives blue text, a blue corner icon and a blue row drawable; false
	 * gives the red versions. The drawable replaces the white or grey colour set earlier, and
	 * cleanAllTextView undoes it.
	 */
	private void setOneView(boolean isTrue) {
		if(isTrue) {
			tv_one_cirle
					.setTextColor(getResources().getColor(R.color.blue));
			tv_one_title
					.setTextColor(getResources().getColor(R.color.blue));
			img_one_icon.setVisibility(View.VISIBLE);
			img_one_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
			llone.setBackgroundResource(R.drawable.test_online_item_blue_background);
		}else {
			tv_one_cirle
					.setTextColor(Color.RED);
			tv_one_title
					.setTextColor(Color.RED);
			img_one_icon.setVisibility(View.VISIBLE);
			img_one_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
			llone.setBackgroundResource(R.drawable.test_online_item_red_background);
		}
	}
	
	/**
	 * Same marking as setOneView, applied to option two.
	 */
	private void setTwoView(boolean isTrue) {
		if(isTrue) {
			tv_two_cirle
					.setTextColor(getResources().getColor(R.color.blue));
			tv_two_title
					.setTextColor(getResources().getColor(R.color.blue));
			img_two_icon.setVisibility(View.VISIBLE);
			img_two_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
			lltwo.setBackgroundResource(R.drawable.test_online_item_blue_background);
		}else {
			tv_two_cirle
					.setTextColor(Color.RED);
			tv_two_title
					.setTextColor(Color.RED);
			img_two_icon.setVisibility(View.VISIBLE);
			img_two_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
			lltwo.setBackgroundResource(R.drawable.test_online_item_red_background);
		}
	}
	
	/**
	 * Same marking as setOneView, applied to option three.
	 */
	private void setThreeView(boolean isTrue) {
		if(isTrue) {
			tv_three_cirle
					.setTextColor(getResources().getColor(R.color.blue));
			tv_three_title
					.setTextColor(getResources().getColor(R.color.blue));
			img_three_icon.setVisibility(View.VISIBLE);
			img_three_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
			llthree.setBackgroundResource(R.drawable.test_online_item_blue_background);
		}else {
			tv_three_cirle
					.setTextColor(Color.RED);
			tv_three_title
					.setTextColor(Color.RED);
			img_three_icon.setVisibility(View.VISIBLE);
			img_three_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
			llthree.setBackgroundResource(R.drawable.test_online_item_red_background);
		}
	}
	
	/**
	 * Same marking as setOneView, applied to option four.
	 */
	private void setFourView(boolean isTrue) {
		if(isTrue) {
			tv_four_cirle
					.setTextColor(getResources().getColor(R.color.blue));
			tv_four_title
					.setTextColor(getResources().getColor(R.color.blue));
			img_four_icon.setVisibility(View.VISIBLE);
			img_four_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
			llfour.setBackgroundResource(R.drawable.test_online_item_blue_background);
		}else {
			tv_four_cirle
					.setTextColor(Color.RED);
			tv_four_title
					.setTextColor(Color.RED);
			img_four_icon.setVisibility(View.VISIBLE);
			img_four_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
			llfour.setBackgroundResource(R.drawable.test_online_item_red_background);
		}
	}
}
