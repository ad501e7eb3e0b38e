package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for trinea's android-auto-scroll-view-pager AutoScrollViewPager (not served by a
 * registry): a ViewPager that moves to the next page every interval, back to the first after the
 * last; the members the app calls only.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 1500;
	private double autoScrollFactor = 1.0;
	private boolean running;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (!running) return;
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** Kept for the caller; the stand-in scrolls at the ViewPager's own speed. */
	public void setAutoScrollDurationFactor(double factor) {
		this.autoScrollFactor = factor;
	}

	public void startAutoScroll() {
		running = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		running = false;
		handler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
