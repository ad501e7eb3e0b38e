/*
 * Renders one four-option multiple-choice question inside this LinearLayout and grades it as the
 * user toggles options. The constructor inflates the layout and wires the taps. setData must
 * follow: it fills the texts, seeds the answer-key and selection-state lists, and replays any
 * selections already recorded on the Multiple object. Each tap updates that row's colors, the
 * Multiple's flags and the selection list, then cheackAnswerTotal compares the selections with the
 * key, writes answerBean.status (1 right, 2 wrong) and reveals the analysis panel. Picking a wrong
 * option also posts a LastQueEvent on the default EventBus.
 */
package com.garnodor.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.bean.AnswerEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;
import com.galdeno.dao.Multiple;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//多选题
public class MutipleOnlineView extends LinearLayout implements View.OnClickListener {


	private TextView tvQuestion;
	/**
	 * Tappable rows for options one to four; onClick uses their ids to pick its branch.
	 */
	private View llone;
	private View lltwo;
	private View llthree;
	private View llfour;

	/**
	 * Marker text of each option, recolored together with the title to show the row's state.
	 */
	private TextView tv_one_cirle;
	private TextView tv_two_cirle;
	private TextView tv_three_cirle;
	private TextView tv_four_cirle;

	private TextView tv_one_title;
	private TextView tv_two_title;
	private TextView tv_three_title;
	private TextView tv_four_title;

	private TextView tv_answer_note;
	private TextView tv_analysis_content;
	private ImageView img_answer_error_icon;
	/**
	 * Panel holding the verdict note, the error icon and the analysis text; cheackAnswer makes it
	 * visible each time the question is graded.
	 */
	private LinearLayout ll_analysis_view;
	protected static final String TAG = TestOnlineView.class.getSimpleName();
	private View view;
	private Context context;
	/**
	 * Per-row toggle state that onClick alone reads to decide between selecting and deselecting;
	 * the lasting copy is kept in the oneSelecte, twoSelect, threeSelect and fourSelect flags of
	 * multiple.
	 */
	private boolean firstIsSelect = false;
	private boolean secondIsSelect = false;
	private boolean thredIsSelect = false;
	private boolean fourthIsSelect = false;

	/**
	 * Corner badges shown on a selected row, with a red background for a wrong pick or a blue one
	 * for a right pick.
	 */
	private ImageView img_one_icon;
	private ImageView img_two_icon;
	private ImageView img_three_icon;
	private ImageView img_four_icon;
	/**
	 * Question being shown; onClick and selectOption write its selection flags and selectIndex, so
	 * the choices outlive this view.
	 */
	private Multiple multiple;
	/**
	 * Answer key with one entry per option, in order: "1" marks a correct option, and an option
	 * counts as wrong when its entry is "0".
	 */
	private List<String> question = new ArrayList<String>();
	/**
	 * Selection state per option, index 0 to 3: "0" means not chosen, "1" chosen and correct,
	 * "101" chosen and wrong.
	 */
	private List<String> i_onclick = new ArrayList<String>();

	/**
	 * Builds the view tree at once; setData must be called before any tap, since onClick reads
	 * multiple and answerBean.
	 */
	public MutipleOnlineView(Context context) {
		super(context);
		this.context = context;
		initData();

	}

	/**
	 * Result record of this question; its status is set to 1 for a right answer and 2 for a wrong
	 * one.
	 */
	private AnswerEntity answerBean;

	/**
	 * position is the number shown before the question text. The four strings are the starting
	 * selection states of the options; they must be non-null, because cheackAnswerTotal calls
	 * equals on them.
	 */
	public void setData(Multiple multiple, AnswerEntity answerBean, int position,String one_onclick, String two_onclick, String three_onclick, String four_onclick) {



		this.multiple = multiple;
		this.answerBean = answerBean;
		this. one_onclick =one_onclick;
		this. two_onclick = two_onclick;
		this. three_onclick = three_onclick;
		this. four_onclick = four_onclick;
		
		tvQuestion.setText(String.valueOf(position) + "、" + multiple.getContent());
		tv_one_title.setText(multiple.getFirstQueTitle());
		tv_two_title.setText(multiple.getSecondQueTitle());
		tv_three_title.setText(multiple.getThreeQueTitle());
		tv_four_title.setText(multiple.getFourQueTitle());
		
		// Both lists are appended to, not cleared, so they hold exactly four entries only when
		// setData runs once per view.
		question.add(multiple.getFirst_answer());
		question.add(multiple.getSecond_answer());
		question.add(multiple.getThree_answer());
		question.add(multiple.getFour_answer());
		
		i_onclick.add(one_onclick);
		i_onclick.add(two_onclick);
		i_onclick.add(three_onclick);
		i_onclick.add(four_onclick);

		
	

		// Falls back to the placeholder text when the question has no analysis.
		String reson = multiple.getReason();
		if (reson == null || reson.isEmpty()) {
			tv_analysis_content.setText("暂无");
		} else {
			tv_analysis_content.setText(reson);
		}

		// Rows three and four are disabled when their option has no title, so an empty row cannot
		// be picked. This must run after initData, because setOnClickListener there makes the rows
		// clickable.
		if (multiple.getThreeQueTitle() == null) {
			llthree.setClickable(false);
		} else {
			llthree.setClickable(true);
		}
		if (multiple.getFourQueTitle() == null) {
			llfour.setClickable(false);
		} else {
			llfour.setClickable(true);
		}

		// Replays selections stored on multiple, for example when the question is shown again; if
		// any option was chosen, this also regrades and reveals the analysis.
		selectOption(multiple.selectIndex, answerBean.status);

	}

	private void initData() {
		// Inflated with no parent, so the layout gets its size only from the addView call at the
		// end.
		view = LayoutInflater.from(context).inflate(R.layout.user_test_online_examination, null);
		tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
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
		tv_answer_note = (TextView) view.findViewById(R.id.tv_answer_note);
		tv_analysis_content = (TextView) view.findViewById(R.id.tv_analysis_content);
		img_answer_error_icon = (ImageView) view.findViewById(R.id.img_answer_error_icon);
		ll_analysis_view = (LinearLayout) view.findViewById(R.id.ll_analysis_view);

		img_one_icon = (ImageView) view.findViewById(R.id.img_one_icon);
		img_two_icon = (ImageView) view.findViewById(R.id.img_two_icon);
		img_three_icon = (ImageView) view.findViewById(R.id.img_three_icon);
		img_four_icon = (ImageView) view.findViewById(R.id.img_four_icon);

		// All four rows share this view as their listener; onClick tells them apart by id.
		llone.setOnClickListener(this);
		lltwo.setOnClickListener(this);
		llthree.setOnClickListener(this);
		llfour.setOnClickListener(this);
		

		TextView tv_question_type = (TextView) view.findViewById(R.id.tv_question_type);
		tv_question_type.setText("多项选择题");

		this.addView(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 根布局
	}

	@Override
	public void onClick(View v) {
		// Each case toggles one row. Deselecting resets its colors, hides the badge, sets a white
		// background and marks its slot "0". Selecting shows the badge and sets selectIndex to
		// that row. If the key entry is "0", the row turns red and its slot becomes "101";
		// otherwise it turns blue with slot "1". Every path ends by regrading with
		// cheackAnswerTotal.
		switch (v.getId()) {
		case R.id.llone:
			if (firstIsSelect) {
				multiple.oneSelecte = false;
				firstIsSelect = false;
				img_one_icon.setVisibility(View.GONE);
				tv_one_cirle.setTextColor(getResources().getColor(R.color.question_title_text));
				tv_one_title.setTextColor(getResources().getColor(R.color.question_title_text));
				llone.setBackgroundColor(Color.rgb(255, 255, 255));
				one_onclick = "0";
				i_onclick.set(0, one_onclick);
				cheackAnswerTotal();
				break;

			} else {

				firstIsSelect = true;
				multiple.selectIndex = 0;
				multiple.oneSelecte = true;
				img_one_icon.setVisibility(View.VISIBLE);
				if (multiple.getFirst_answer().equals("0")) {
					setViewBackground(llone, false);
					tv_one_cirle.setTextColor(Color.RED);
					tv_one_title.setTextColor(Color.RED);
					img_one_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);

					// A wrong pick notifies LastQueEvent subscribers at once, before the regrade.
					EventBus.getDefault().post(new LastQueEvent());
					answerBean.status = 2;
					

					one_onclick = "101";
					i_onclick.set(0, one_onclick);
					cheackAnswerTotal();
				} else {
					one_onclick = "1";
					i_onclick.set(0, one_onclick);
				    setViewBackground(llone, true);
					tv_one_cirle.setTextColor(getResources().getColor(R.color.blue));
					tv_one_title.setTextColor(getResources().getColor(R.color.blue));
					img_one_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
					cheackAnswerTotal();
				}

			}

			break;

		case R.id.lltwo:

			if (secondIsSelect) {
				secondIsSelect = false;
				multiple.twoSelect = false;
				img_two_icon.setVisibility(View.GONE);
				tv_two_cirle.setTextColor(getResources().getColor(R.color.question_title_text));
				tv_two_title.setTextColor(getResources().getColor(R.color.question_title_text));
				lltwo.setBackgroundColor(Color.rgb(255, 255, 255));
				// Marks slot 1 as not chosen.
				one_onclick = "0";
				i_onclick.set(1, one_onclick);
				cheackAnswerTotal();
				break;

			} else {
				secondIsSelect = true;
				multiple.twoSelect = true;
				multiple.selectIndex = 1;
				img_two_icon.setVisibility(View.VISIBLE);
				if (multiple.getSecond_answer().equals("0")) {
					tv_two_title.setTextColor(Color.RED);
					tv_two_cirle.setTextColor(Color.RED);
					img_two_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
					setViewBackground(lltwo, false);

					EventBus.getDefault().post(new LastQueEvent());
					answerBean.status = 2;

					two_onclick = "101";
					i_onclick.set(1, two_onclick);
					cheackAnswerTotal();
				} else {
					two_onclick = "1";
					i_onclick.set(1, two_onclick);
					setViewBackground(lltwo, true);
					tv_two_title.setTextColor(getResources().getColor(R.color.blue));
					tv_two_cirle.setTextColor(getResources().getColor(R.color.blue));
					img_two_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
					// The status set here is provisional; cheackAnswerTotal below overwrites it.
					answerBean.status = 1;
					

					cheackAnswerTotal();
				}
			}

			break;
		case R.id.llthree:
			if (thredIsSelect) {
				thredIsSelect = false;
				multiple.threeSelect = false;
				img_three_icon.setVisibility(View.GONE);
				tv_three_cirle.setTextColor(getResources().getColor(R.color.question_title_text));
				tv_three_title.setTextColor(getResources().getColor(R.color.question_title_text));
				llthree.setBackgroundColor(Color.rgb(255, 255, 255));
				one_onclick = "0";
				i_onclick.set(2, one_onclick);
				cheackAnswerTotal();
				break;

			} else {
				thredIsSelect = true;
				multiple.threeSelect = true;
				multiple.selectIndex = 2;
				img_three_icon.setVisibility(View.VISIBLE);
				if (multiple.getThree_answer().equals("0")) {
					EventBus.getDefault().post(new LastQueEvent());
					tv_three_title.setTextColor(Color.RED);
					tv_three_cirle.setTextColor(Color.RED);
					img_three_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);

					setViewBackground(llthree, false);
					answerBean.status = 2;

					three_onclick = "101";
					i_onclick.set(2, three_onclick);
					cheackAnswerTotal();
				} else {
					three_onclick = "1";
					i_onclick.set(2, three_onclick);
					setViewBackground(llthree, true);
					tv_three_title.setTextColor(getResources().getColor(R.color.blue));
					tv_three_cirle.setTextColor(getResources().getColor(R.color.blue));
					img_three_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
					answerBean.status = 1;
					

					cheackAnswerTotal();
				}
			}

			break;
		case R.id.llfour:
			if (fourthIsSelect) {
				fourthIsSelect = false;
				multiple.fourSelect = false;
				img_four_icon.setVisibility(View.GONE);
				tv_four_cirle.setTextColor(getResources().getColor(R.color.question_title_text));
				tv_four_title.setTextColor(getResources().getColor(R.color.question_title_text));
				llfour.setBackgroundColor(Color.rgb(255, 255, 255));
				one_onclick = "0";
				i_onclick.set(3, one_onclick);
				cheackAnswerTotal();
				break;

			} else {
				fourthIsSelect = true;
				multiple.fourSelect = true;
				multiple.selectIndex = 3;
				img_four_icon.setVisibility(View.VISIBLE);
				if (multiple.getFour_answer().equals("0")) {
					EventBus.getDefault().post(new LastQueEvent());
					tv_four_title.setTextColor(Color.RED);
					tv_four_cirle.setTextColor(Color.RED);
					img_four_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
					setViewBackground(llfour, false);
					answerBean.status = 2;
					

					four_onclick = "101";
					i_onclick.set(3, four_onclick);
					cheackAnswerTotal();
				} else {

					four_onclick = "1";
					i_onclick.set(3, four_onclick);
					setViewBackground(llfour, true);

					tv_four_title.setTextColor(getResources().getColor(R.color.blue));
					tv_four_cirle.setTextColor(getResources().getColor(R.color.blue));
					img_four_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);

					cheackAnswerTotal();
				}
			}

			break;

		default:
			break;
		}
	}
	/**
	 * Last selection-state string written for each option; grading reads the list i_onclick, not
	 * these fields.
	 */
	private String one_onclick;
	private String two_onclick;
	private String three_onclick;
	private String four_onclick;
	
	/**
	 * Grades the whole question. j counts the options keyed "1" and x counts the slots that are
	 * "1"; any "101" slot drops x to -1000, so x can no longer reach j. Example with key 1,0,1,0:
	 * slots 1,0,1,0 give j=2 and x=2, which is right. Slots 1,0,0,0 give x=1, which is wrong.
	 * Slots 1,101,1,0 give x=-999, which is wrong.
	 */
	private void cheackAnswerTotal() {
		int x = 0;
		int j = 0;
		for (int i = 0; i < question.size(); i++) {
			if(question.get(i).equals("1")){
				j++;
			}
			if(i_onclick.get(i).equals("101")){
				answerBean.status = 2;
				x = -1000;
			}
			// The status writes inside the loop are overwritten by the final branch, which alone
			// decides the result.
			if(!i_onclick.get(i).equals("1")){
				answerBean.status = 2;
			}else{
				x++;
			}
		}
		// When the key has no correct option and nothing is chosen, x and j are both 0 and the
		// answer counts as right.
		if(x == j){
			answerBean.status = 1;
			cheackAnswer(true);
		}else{
			answerBean.status = 2;
			cheackAnswer(false);
		}
		
	}

	/**
	 * Blue background for a right pick, red for a wrong one.
	 */
	private void setViewBackground(View view, boolean isTrue) {
		if (isTrue) {
			view.setBackgroundResource(R.drawable.test_online_item_blue_background);
		} else {
			view.setBackgroundResource(R.drawable.test_online_item_red_background);
		}

	}

	/**
	 * Shows the analysis panel with a right or wrong verdict; the error icon appears only for a
	 * wrong one.
	 */
	private void cheackAnswer(boolean isTrue) {
		ll_analysis_view.setVisibility(View.VISIBLE);

		if (isTrue) {
			img_answer_error_icon.setVisibility(View.GONE);
			tv_answer_note.setText("恭喜！回答正确！");
			tv_answer_note.setTextColor(getResources().getColor(R.color.blue));
		} else {
			img_answer_error_icon.setVisibility(View.VISIBLE);
			tv_answer_note.setText("你的选择不正确！");
			tv_answer_note.setTextColor(Color.RED);
		}
		ll_analysis_view.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Re-applies each option's stored flag in order from one to four, using the same colors and
	 * slot values as a fresh tap. Each restored option regrades, so the last one restored leaves
	 * the final verdict, and each restored wrong option posts another LastQueEvent. The
	 * firstIsSelect-style toggles are left unchanged.
	 */
	private void selectOption(int witchIndex,int status){
		if(multiple.oneSelecte){
			img_one_icon.setVisibility(View.VISIBLE);
			if (multiple.getFirst_answer().equals("0")) {
			
				setViewBackground(llone, false);
				tv_one_cirle.setTextColor(Color.RED);
				tv_one_title.setTextColor(Color.RED);
				img_one_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);

				EventBus.getDefault().post(new LastQueEvent());
				answerBean.status = 2;
				

				one_onclick = "101";
				i_onclick.set(0, one_onclick);
				cheackAnswerTotal();
			} else {
				one_onclick = "1";
				i_onclick.set(0, one_onclick);
			    setViewBackground(llone, true);
				tv_one_cirle.setTextColor(getResources().getColor(R.color.blue));
				tv_one_title.setTextColor(getResources().getColor(R.color.blue));
				img_one_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
				cheackAnswerTotal();
			}
		}
		
		if(multiple.twoSelect){
			img_two_icon.setVisibility(View.VISIBLE);
			if (multiple.getSecond_answer().equals("0")) {
				tv_two_title.setTextColor(Color.RED);
				tv_two_cirle.setTextColor(Color.RED);
				img_two_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
				setViewBackground(lltwo, false);

				EventBus.getDefault().post(new LastQueEvent());
				answerBean.status = 2;

				two_onclick = "101";
				i_onclick.set(1, two_onclick);
				cheackAnswerTotal();
			} else {
				two_onclick = "1";
				i_onclick.set(1, two_onclick);
				setViewBackground(lltwo, true);
				tv_two_title.setTextColor(getResources().getColor(R.color.blue));
				tv_two_cirle.setTextColor(getResources().getColor(R.color.blue));
				img_two_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
				answerBean.status = 1;
				

				cheackAnswerTotal();
			}
		}
		
		if(multiple.threeSelect){
			img_three_icon.setVisibility(View.VISIBLE);
			if (multiple.getThree_answer().equals("0")) {
				EventBus.getDefault().post(new LastQueEvent());
				tv_three_title.setTextColor(Color.RED);
				tv_three_cirle.setTextColor(Color.RED);
				img_three_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);

				setViewBackground(llthree, false);
				answerBean.status = 2;

				three_onclick = "101";
				i_onclick.set(2, three_onclick);
				cheackAnswerTotal();
			} else {
				three_onclick = "1";
				i_onclick.set(2, three_onclick);
				setViewBackground(llthree, true);
				tv_three_title.setTextColor(getResources().getColor(R.color.blue));
				tv_three_cirle.setTextColor(getResources().getColor(R.color.blue));
				img_three_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
				answerBean.status = 1;
				

				cheackAnswerTotal();
			}
		}
		
		if(multiple.fourSelect){
			img_four_icon.setVisibility(View.VISIBLE);
			if (multiple.getFour_answer().equals("0")) {
				EventBus.getDefault().post(new LastQueEvent());
				tv_four_title.setTextColor(Color.RED);
				tv_four_cirle.setTextColor(Color.RED);
				img_four_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
				setViewBackground(llfour, false);
				answerBean.status = 2;
				

				four_onclick = "101";
				i_onclick.set(3, four_onclick);
				cheackAnswerTotal();
			} else {

				four_onclick = "1";
				i_onclick.set(3, four_onclick);
				setViewBackground(llfour, true);

				tv_four_title.setTextColor(getResources().getColor(R.color.blue));
				tv_four_cirle.setTextColor(getResources().getColor(R.color.blue));
				img_four_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);

				cheackAnswerTotal();
			}
		}
	}

	/**
	 * Resets every option marker to the default circle background.
	 */
	private void cleanAllTextView() {

		tv_one_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_circle_bg);
		tv_two_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_circle_bg);
		tv_three_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_circle_bg);
		tv_four_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_circle_bg);
	}
}
