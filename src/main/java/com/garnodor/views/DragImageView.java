/*
 * Drags its image under one finger and scales it between 1x and 4x under two, through the view's
 * translation and scale. A gesture that stays within the touch slop and never adds a finger counts
 * as a tap. The down, last and start fields carry one gesture from event to event, and a screen
 * size of 0 leaves that axis unbounded.
 */
package com.garnodor.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的大图：单指拖动，双指缩放（1至4倍），轻点一下交给OnMyClickListener（关闭大图）。
 * 拖动范围不超出屏幕宽高（setScreen_W / setScreen_H）。
 */
public class DragImageView extends ImageView {

	private Activity mActivity;
	private int screen_W, screen_H;
	private OnMyClickListener onMyClickListener;

	private float downX, downY, lastX, lastY, startDistance, startScale;
	private boolean moved;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the view moves under the finger, which would
			// skew local ones.
			downX = lastX = event.getRawX();
			downY = lastY = event.getRawY();
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			startScale = getScaleX();
			// A second finger rules out a tap for the rest of this gesture.
			moved = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2 && startDistance > 0) {
				// Scale follows the finger spread from startScale: a spread growing from 200 px to
				// 500 px at scale 1 gives 2.5, and growing to 1000 px is clamped to 4.
				float scale = Math.max(1f, Math.min(4f, startScale * distance(event) / startDistance));
				setScaleX(scale);
				setScaleY(scale);
			} else if (event.getPointerCount() == 1) {
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
					moved = true;
				}
				setTranslationX(limit(getTranslationX() + event.getRawX() - lastX, screen_W));
				setTranslationY(limit(getTranslationY() + event.getRawY() - lastY, screen_H));
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Zero stops scaling until a new second finger lands.
			startDistance = 0;
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			// getRawX belongs to the first pointer, so the remaining finger's screen position is
			// estimated by adding their local offset times the scale; this keeps the next drag
			// step from jumping.
			lastX = event.getRawX() + (event.getX(keep) - event.getX(0)) * getScaleX();
			lastY = event.getRawY() + (event.getY(keep) - event.getY(0)) * getScaleY();
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && onMyClickListener != null) {
				onMyClickListener.onClick();
			}
			break;
		}
		return true;
	}

	/** 平移不超过屏幕的一半加上放大多出的部分 */
	private float limit(float translation, int screen) {
		if (screen <= 0) {
			return translation;
		}
		// For example, a 1080 px screen at scale 2 allows 1080 px in either direction.
		float max = screen * getScaleX() / 2;
		return Math.max(-max, Math.min(max, translation));
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public interface OnMyClickListener {
		void onClick();
	}
}
