/*
 * Pages JSON results into a ListView. start() installs a scroll listener and posts page 1. When
 * scrolling stops on the last row, or the footer is tapped, it posts the next page by appending
 * "&pageNumber=N" to the base URL. Each response goes to the registered OnCallbackListener, which
 * must answer through canload(boolean); that answer clears isLoading and sets the footer state.
 * pageNo, canload and isLoading are shared by the scroll listener, the footer click and the
 * network callbacks, and setOnCallbackListener must be called before start() or refresh(), or no
 * request is sent.
 */
package com.garnodor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garnodor.chuanwugong.R;

import org.json.JSONObject;

/**
 * 加载多条数据的列表
 */
public class AutoloadListview {
	private ListView listView;
	private View footView;
	/**
	 * Screen height in pixels, read once here; isFirstPage compares item positions on screen
	 * against it.
	 */
	private long WindowHeight;
	private Activity activity;
	private LinearLayout load_more;
	private TextView loadmore_text;
	private ProgressBar loadProgressBar;
	private RoundProgressDialog progress;
	private Dialog cwgProgressDialog;
	
	/**
	 * loadData always requests page 1 itself, so this starts at 2, and refresh puts it back to 2.
	 */
	private int pageNo = 2;// 下一个要请求的pageNo
	private boolean canload = false;// 是否还能加载下一页

	private OnCallbackListener callbackListener;
	private String url;
	private boolean isFirst = true;
	/**
	 * Set true just before each post and cleared in the result handlers, so the scroll and footer
	 * triggers cannot start a second request while one is pending.
	 */
	private boolean isLoading = false;
	private static Toast toast;
	
	/**
	 * Stays true for RoundProgressDialog; useCWGProgressDialog sets it false to use
	 * cwgProgressDialog instead, and dontShowDialog overrides both.
	 */
	private boolean showDialog = true;
	private boolean dontShowDialog = false;
	
	private AutoloadListview() {
	}

	public AutoloadListview(Activity activity, ListView listView, String url) {
		this.listView = listView;
		this.url = url;
		this.activity = activity;

		WindowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		foot();
		listView.addFooterView(footView);
		// The footer row stays in the list; only its inner layout is hidden until a loading or
		// no-more state is shown.
		load_more.setVisibility(View.GONE);
		
		progress = new RoundProgressDialog(activity);
	}

	public void setOnCallbackListener(OnCallbackListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void start() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so with 20 data rows the count is 21 and this
				// matches when position 20, the footer, is visible.
				if (view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoading) {// 如果加载到最后一个item
					if (canload) {
						showLoadingFoot();
						loadNextPageData();
					} else {
						showNoDataFoot();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		loadData();
	}

	public void refresh() {
		this.pageNo = 2;
		// Stays false until the listener answers page 1, so nothing can request page 2 before
		// then.
		this.canload = false;
		closeFoot();
		loadData();
	}

	private void loadData() {
		showProcessDialog();

		// With url "list?type=a" this gives "list?type=a&pageNumber=1", so url must already carry
		// a query string.
		final String thisUrl = url + "&pageNumber=" + 1;
		if (callbackListener == null) {
			Log.e("TAG", "请设置监听事件！");
			closeProgressDialog();
		} else {
			isLoading = true;
			new SimpleAQuery(activity).simplePost(thisUrl, new SimpleAQuery.OnCallbackListener() {

				@Override
				public void onFinish(JSONObject object) throws Exception {
					// The listener receives the base url, not thisUrl with the page number.
					callbackListener.callback(url, object, new OnCanloadCallbackListener() {
						@Override
						public void canload(boolean canload) {
							// The dialog closes only once the listener calls canload; if it never
							// does, the dialog stays up and isLoading stays true.
							closeProgressDialog();
							AutoloadListview.this.canload = canload;
							closeFoot();
							isLoading = false;
						}
					});
				}

				@Override
				public void onError() {
					// A failed first page is treated as the end of the list, so a later scroll to
					// the bottom shows the no-more-data footer.
					closeProgressDialog();
					canload = false;
					closeFoot();
					isLoading = false;
				}
			});
		}
	}

	private void loadNextPageData() {
		// Paging stops here once canload is false; a footer tap sets it to true first, so a tap
		// can still retry.
		if (!canload) {
			return;
		}
		if (callbackListener == null) {
			Log.e("TAG", "请设置监听事件！");
		} else {
			isLoading = true;
			final String thisUrl = url + "&pageNumber=" + pageNo;
			
			new SimpleAQuery(activity).simplePost(thisUrl, new SimpleAQuery.OnCallbackListener() {

				@Override
				public void onFinish(JSONObject object) throws Exception {
					callbackListener.callback(url, object, new OnCanloadCallbackListener() {
						@Override
						public void canload(boolean canload) {
							// pageNo advances after every answered page, so a later footer retry
							// does not request the same page again.
							AutoloadListview.this.canload = canload;
							pageNo++;
							// Hide the footer while more pages remain; otherwise keep the
							// no-more-data text visible.
							if (canload) {
								closeFoot();
							} else {
								showNoDataFoot();
							}
							isLoading = false;
						}
					});
				}

				@Override
				public void onError() {
					// pageNo is not advanced on failure, so a footer tap asks for the same page
					// again.
					canload = false;
					showNoDataFoot();
					isLoading = false;
				}
			});

		}
	}

	/**
	 * Affects every dialog shown after this call, so call it before start to cover the first load.
	 */
	public void useCWGProgressDialog(){
		showDialog = false;
		cwgProgressDialog = UiTools.createLoadingDialog(activity, "努力加载中...");
	}
	
	private void showProcessDialog() {
		// Once dontShowDialog has been called, neither kind of dialog is shown or closed.
		if (dontShowDialog) {
			return;
		}
		
		if (showDialog) {
			progress.showProgressDialog();
		}else{		
			cwgProgressDialog.show();
		}
	}

	public void closeProgressDialog() {
		if (dontShowDialog) {
			return;
		}
		
		if (showDialog) {
			if (progress != null) {
				progress.closeProgressDialog();
			}
		}else{
			if (cwgProgressDialog != null) {
				cwgProgressDialog.dismiss();
			}
		}
		
	}
	
	public void dontShowDialog(){
		dontShowDialog = true;
	}

	/**
	 * pageNo is not reset here; call refresh afterwards to start again from page 1 with the new
	 * url.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 显示正在加载
	 */
	private void showLoadingFoot() {
		
		// Posted to the UI thread because the footer helpers are called from network callbacks as
		// well as from view listeners.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				load_more.setVisibility(View.VISIBLE);
				loadProgressBar.setVisibility(View.VISIBLE);
				loadmore_text.setText("更多数据加载中...");
			}
		});
		
	}
	
	/**
	 * 显示没有更多数据
	 */
	private void showNoDataFoot() {
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				load_more.setVisibility(View.VISIBLE);
				loadmore_text.setText("没有更多数据了");
				loadProgressBar.setVisibility(View.GONE);
			}
		});
		
	}
	
	/**
	 * Returns true when the list has fewer than two entries, or when the second-to-last child lies
	 * outside the band of two item heights above the screen bottom.
	 */
	private boolean isFirstPage() {
		boolean isFirstPage = true;

		int LastVisible = listView.getCount();// 获得列表项总数
		if (LastVisible >= 2) {// 有数据
			View lastView = listView.getChildAt(LastVisible - 2);
			if (lastView != null) {
				int itemheight = lastView.getHeight();// 获得最后一个item的高度
				int[] location = new int[2];
				lastView.getLocationOnScreen(location);

				if (WindowHeight > location[1] && location[1] > (WindowHeight - (itemheight * 2))) {// 最后一个item全部显示在页面上
																									// 或者
																									// 最后一个item部分显示在页面上
					// 判断是否有头页面
					View headView = listView.getChildAt(0);
					if (headView != null) {
						isFirstPage = true;
					} else {
						isFirstPage = false;
					}

				} else {// 最后一个item不显示在页面上

					isFirstPage = true;
				}
			} else {
				isFirstPage = false;
			}
		} else {
			isFirstPage = true;
		}

		return isFirstPage;
	}

	private void closeFoot() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				load_more.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 加载页脚
	 */
	private void foot() {
		footView = activity.getLayoutInflater().inflate(R.layout.load_more, null);
		footView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadNextPageData();
			}
		});

		load_more = (LinearLayout) footView.findViewById(R.id.foot);
		loadmore_text = (TextView) footView.findViewById(R.id.add);
		loadProgressBar = (ProgressBar) footView.findViewById(R.id.progressBar);

		// This listener replaces the earlier one. A tap is ignored while a request is pending;
		// otherwise it forces canload to true and requests pageNo.
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLoading) {
					return;
				}
				canload = true;
				showLoadingFoot();
				loadNextPageData();
			}
		});
	}

	private void showToast(String content) {
		// One static Toast is reused, so a new message replaces the text on screen instead of
		// queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(activity, content, Toast.LENGTH_SHORT);
		} else {
			toast.setText(content);
		}
		toast.show();
	}

	// 实现此接口回调加载方法
	public interface OnCallbackListener {
		/*
		 * url: 正在请求的url，每请求一次都会调用此接口 object: 返回的数据 onCallbackListener: 用于告知是否还能加载下一页
		 */
		void callback(String url, JSONObject object, OnCanloadCallbackListener onCallbackListener) throws Exception;
	}

	// 实现此接口判断是否已加载到表尾
	public interface OnCanloadCallbackListener {
		/*
		 * canload: 是否还能加载下一页
		 */
		void canload(boolean canload);
	}
}
