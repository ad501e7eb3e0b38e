package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshBase (not served by a registry): a
 * vertical layout holding the refreshable view. Dragging down at the top (or up at the bottom) by
 * more than a small distance, in a mode that allows it, calls the refresh listener; the members the
 * app calls only.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private static final int PULL_DISTANCE = 60;
	private T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private float mDownY;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** true when the view shows its first row at the top. */
	protected abstract boolean isReadyForPullStart();

	/** true when the view shows its last row at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public Mode getMode() {
		return mMode;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, State.RESET, mMode);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !mRefreshing) {
			float dy = ev.getY() - mDownY;
			if (dy > PULL_DISTANCE && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
				startRefresh(Mode.PULL_FROM_START);
			} else if (-dy > PULL_DISTANCE && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
				startRefresh(Mode.PULL_FROM_END);
			}
		}
		// Only watched, never taken: the list scrolls on, while the library intercepts the drag.
		return false;
	}

	private void startRefresh(Mode direction) {
		mRefreshing = true;
		if (mOnPullEventListener != null) {
			// Only REFRESHING and RESET reach this listener; the library also reports
			// PULL_TO_REFRESH and RELEASE_TO_REFRESH during the drag.
			mOnPullEventListener.onPullEvent(this, State.REFRESHING, direction);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (direction == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
