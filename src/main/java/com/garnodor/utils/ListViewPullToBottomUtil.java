/*
 * Adds a "load more" footer to a ListView and calls a listener when scrolling settles with the
 * last row visible and no load running. The constructor installs the ListView's scroll listener,
 * which passes onScroll on to an optional MyOnScrollListener. The show methods add the footer and
 * set isLoading, and closeFoot removes the footer and clears the flag. Each of these runs on the
 * UI thread of the footer's Activity. isLoading is the shared state: it blocks bottom callbacks
 * and keeps the footer from being added twice.
 */
package com.garnodor.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

public class ListViewPullToBottomUtil {

	private View footView;
	private TextView textView;
	private ProgressBar progressBar;
	private ListView listView;// 要处理的目标
	private Activity context;// Activity
	private boolean isLoading = false;// 标识是否正在加载
	/**
	 * Screen height in pixels, read once in the constructor and used only by isFirstPage.
	 */
	private long WindowHeight;// 屏幕高度
	private OnPullToBottomListner onPullToBottomListner;
	private MyOnScrollListener onScrollListener;

	public ListViewPullToBottomUtil(Activity context, ListView listView) {
		this.context = context;
		this.listView = listView;
		WindowHeight = context.getWindowManager().getDefaultDisplay()
				.getHeight();
		initFootView();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This runs on every scroll state change. With 20 rows, a last visible position of
				// 19 equals count - 1, so the callback fires unless a load is marked as running.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& !isLoading && onPullToBottomListner != null) {
					onPullToBottomListner.onPullToBottom();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (onScrollListener != null)
					onScrollListener.onScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount);
			}
		});
	}

	/**
	 * 隐藏footview
	 */
	public void closeFoot() {
		((Activity) footView.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clearing the flag lets the next scroll to the bottom request another page.
				isLoading = false;
				footView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				listView.removeFooterView(footView);
			}
		});
	}

	/**
	 * 显示正在加载。。。
	 */
	public void showFoot() {
		((Activity) footView.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The footer is only added when not already loading, so repeated calls don't
				// attach it twice.
				if (!isLoading)
					listView.addFooterView(footView);
				isLoading = true;
				footView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				textView.setText("正在加载");
			}
		});
	}

	public void showNodataFoot() {
		((Activity) footView.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isLoading)
					listView.addFooterView(footView);
				isLoading = true;
				footView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				textView.setText("没有更多数据了");
				// isLoading stays true after this, so scrolling no longer triggers loads; tapping
				// the footer is then the only way to request more.
				footView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onPullToBottomListner != null)
							onPullToBottomListner.onPullToBottom();
					}
				});
			}
		});
	}

	/**
	 * 判断ListView首页
	 */
	private boolean isFirstPage() {
		// Checks the child at index count - 2 on screen. With a window of 1920, row height 100 and
		// row top 1800, we get 1920 > 1800 > 1720, so the result depends on child 0 existing.
		// Fewer than two rows gives true.
		boolean isFirstPage = false;
		int count = listView.getCount();
		if (count >= 2) {
			View child = listView.getChildAt(count - 2);
			if (child != null) {
				int itemH = child.getHeight();
				int[] location = new int[2];
				child.getLocationOnScreen(location);
				if (WindowHeight > location[1]
						&& location[1] > (WindowHeight - itemH * 2)) {
					View child2 = listView.getChildAt(0);
					if (child2 != null) {
						isFirstPage = true;
					}
				} else {
					isFirstPage = true;
				}
			}
		} else {
			isFirstPage = true;
		}
		return isFirstPage;
	}

	/**
	 * Changes the flag without adding or removing the footer.
	 */
	public void setLoading(boolean b) {
		this.isLoading = b;
	}

	public void setOnPullToBottomListner(
			OnPullToBottomListner onPullToBottomListner) {
		this.onPullToBottomListner = onPullToBottomListner;
	}

	public void setOnScrollListener(MyOnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/** 下拉加载接口 */
	public interface OnPullToBottomListner {
		/** 下拉到页底 */
		void onPullToBottom();

		/** 上拉在第一页 */
		void onPullFirstPage();
	}

	/** 滚动接口 */
	public interface MyOnScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

	private void initFootView() {
		footView = LayoutInflater.from(context)
				.inflate(R.layout.load_more, null);
		progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
		textView = (TextView) footView.findViewById(android.support.design.R.id.add);
		textView.setText("上拉加载");
		// Kept hidden until showFoot or showNodataFoot makes it visible.
		footView.setVisibility(View.GONE);
	}
}
