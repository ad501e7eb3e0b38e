/*
 * Scrolls one line of red text horizontally like a marquee. A Runnable on the main-thread Handler
 * scrolls by step pixels every speed milliseconds until the distance passes the measured text
 * width, then jumps back to the start. setText starts the loop for non-empty text and attaching to
 * a window restarts it. Detaching removes the pending runnable, and user touches are swallowed.
 */
package com.garnodor.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class AutoScrollTextView extends HorizontalScrollView {

	private TextView textView;
	private Context context;
	private final Handler mHandler = new Handler();
	private int moveLength = 0;// 文字已滚动的距离
 	private float textViewLength = 0;// 文字的长度
	private float TextSize=14;
	private int speed = 40;// 滚动速度
	private int step = 3;// 每次滚动步长

	public AutoScrollTextView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	  /**
	   * Consuming every touch stops the user from dragging the scroll position away from what
	   * moveLength tracks.
	   */
	  @Override
	  public boolean onTouchEvent(MotionEvent ev) {
	    return true;
	  }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before posting keeps a single loop running when attach follows a setText that
		// already started one.
		if (textView.getText().length()>0) {
			mHandler.removeCallbacks(ScrollRunnable);
			mHandler.post(ScrollRunnable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(ScrollRunnable);
		super.onDetachedFromWindow();
	}

	private void initView() {
		textView = new TextView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextColor(Color.RED);
		textView.setTextSize(TextSize);
		addView(textView);
	}

	//滚动
	private Runnable ScrollRunnable = new Runnable() {

		@Override
		public void run() {
			// With a 100 px text width and step 3, the loop scrolls while moveLength ≤ 100. At 99
			// one more step reaches 102, so the next run scrolls back by 102 and resets to 0.
			if(moveLength<=textViewLength){
				scrollBy(step, 0);
				moveLength+=step;
			}else{// 滚回起点
				scrollBy(-moveLength, 0);
				moveLength=0;
			}
			// Reschedules itself every speed ms until the view is detached from its window.
			mHandler.postDelayed(this, speed);
		}
	};

	private void scrollTextView() {
		String text=textView.getText().toString();
		//测量字符串的长度
		TextPaint tp = new TextPaint();
		tp.setTextSize(textView.getTextSize());
		// Measured with the TextView's text size in pixels, so textViewLength uses the same units
		// as scrollBy.
		textViewLength=tp.measureText(text);
		if (text.length()>0) {
			// Each non-empty setText replaces any pending runnable, so only one loop runs.
			mHandler.removeCallbacks(ScrollRunnable);
			mHandler.post(ScrollRunnable);
		}
	}

	/**
	 * 设置文字
	 */
	public void setText(String s) {
		textView.setText(s);
		scrollTextView();// 文字不为空就开始滚动
	}

	/**
	 * 设置文字颜色
	 */
	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	/**
	 * 设置滚动的速度
	 */
	public void setSpeed(int speed) {
		// The delay in milliseconds between scroll steps; the running loop picks it up at its next
		// reschedule.
		this.speed = speed;
	}

	/**
	 * 设置滚动的步长
	 */
	public void setStep(int step) {
		this.step = step;
	}

}
