/*
 * A full-screen popup that shows a question and up to four option rows, each with a circle
 * coloured by its answer flag. The value "1" gets the chosen background and any other value gets
 * the false background. A null three_title switches to two-option mode: rows three and four and
 * their separator are hidden, and the A/B letters are cleared. Otherwise the letters A and B are
 * set and all rows are shown. As in the other popups, a finger lift anywhere on the content
 * dismisses it.
 */
package com.garnodor.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

public class TestPopWindow extends PopupWindow {

	private View mMenuView;
	protected Context context;
	private TextView popwindow_item_content, tv_one_title, tv_two_title, tv_three_title, tv_four_title;
	private TextView tv_three_cirle, tv_four_cirle;
	private RelativeLayout llthree, llfour;
	private LinearLayout line_three_four;
	private TextView tv_one_cirle,tv_two_cirle;

	/**
	 * answer_one and answer_two must be non-null because equals is called on them. answer_three
	 * and answer_four are read only when three_title is non-null, so they may be null in
	 * two-option mode.
	 */
	public TestPopWindow(Activity context, String title, String one_title, String two_title, String three_title, String four_title, String answer_one, String answer_two,
			String answer_three, String answer_four) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_test, null);
		popwindow_item_content = (TextView) mMenuView.findViewById(R.id.popwindow_item_content);
		popwindow_item_content.setText(title);
		tv_one_title = (TextView) mMenuView.findViewById(R.id.tv_one_title);
		tv_one_title.setText(one_title);
		tv_two_title = (TextView) mMenuView.findViewById(R.id.tv_two_title);
		tv_two_title.setText(two_title);
		tv_three_title = (TextView) mMenuView.findViewById(R.id.tv_three_title);
		tv_three_title.setText(three_title);
		tv_four_title = (TextView) mMenuView.findViewById(R.id.tv_four_title);
		tv_four_title.setText(four_title);

		tv_three_cirle = (TextView) mMenuView.findViewById(R.id.tv_three_cirle);
		tv_four_cirle = (TextView) mMenuView.findViewById(R.id.tv_four_cirle);

		llthree = (RelativeLayout) mMenuView.findViewById(R.id.llthree);
		llfour = (RelativeLayout) mMenuView.findViewById(R.id.llfour);
		line_three_four = (LinearLayout) mMenuView.findViewById(R.id.line_three_four);
		tv_one_cirle = (TextView) mMenuView.findViewById(R.id.tv_one_cirle);
		tv_two_cirle = (TextView) mMenuView.findViewById(R.id.tv_two_cirle);
		// The flag must be exactly "1": for example, "1" gives the chosen background, while "0" or
		// "true" gives the false background.
		if (answer_one.equals("1")) {
			tv_one_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
		} else {
			tv_one_cirle.setBackgroundResource(R.drawable.shape_false_bg);
		}
		if (answer_two.equals("1")) {
			tv_two_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
		} else {
			tv_two_cirle.setBackgroundResource(R.drawable.shape_false_bg);
		}
		// Only three_title decides the mode; four_title is not checked, so row four shows whenever
		// three_title is non-null.
		if (three_title==null) {
			tv_one_cirle.setText("");
			tv_two_cirle.setText("");
			llthree.setVisibility(View.GONE);
			llfour.setVisibility(View.GONE);
			line_three_four.setVisibility(View.GONE);
		} else {
			// Only circles one and two get letters here; the texts of circles three and four are
			// left as the layout sets them.
			tv_one_cirle.setText("A");
			tv_two_cirle.setText("B");
			llthree.setVisibility(View.VISIBLE);
			llfour.setVisibility(View.VISIBLE);
			line_three_four.setVisibility(View.VISIBLE);
			if (answer_three.equals("1")) {
				tv_three_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
			} else {
				tv_three_cirle.setBackgroundResource(R.drawable.shape_false_bg);
			}
			if (answer_four.equals("1")) {
				tv_four_cirle.setBackgroundResource(R.drawable.shape_exercise_chose_on_circle_bg);
			} else {
				tv_four_cirle.setBackgroundResource(R.drawable.shape_false_bg);
			}
		}

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 半透明背景
		this.setBackgroundDrawable(context.getResources().getDrawable(R.color.viewfinder_mask));

		// mMenuView添加OnTouchListener监听，手指抬起时销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// On ACTION_UP, a touch on either side of pop_layout's top ends in dismiss.
				// Returning true keeps ACTION_UP coming.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					} else {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
