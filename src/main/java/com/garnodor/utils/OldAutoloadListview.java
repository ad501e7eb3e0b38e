/*
 * Adds page-by-page loading to a ListView. start() and refresh() post page 1, and later pages are
 * requested when the user scrolls to the bottom or taps the footer. The caller's
 * OnCallbackListener gets every raw response and reports through the supplied
 * OnCanloadCallbackListener whether another page exists. That canload flag, with loading and
 * pageNo, decides whether the next request goes out. Call setOnCallbackListener before start(),
 * because without a listener only an error is logged and no request is sent.
 */
package com.garnodor.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.chuanwugong.R;

import org.json.JSONObject;

/**
 * <b>类描述： </b>listview加载下一页<br>
 * <p>使用步骤：</p>
 * 1.新建OldAutoloadListview对象<br>
 * 2.设置OnCallbackListener监听<br>
 * 3.调用start()方法，刷新数据的时候调用refresh()方法<br>
 */
public class OldAutoloadListview {
    private ListView listView;
    private AQuery aQuery;
    private OnCallbackListener callbackListener;
    private Activity activity;
    private View footView;
    private LinearLayout load_more;
    private TextView loadmore_text;
    private ProgressBar loadProgressBar;
    private final String url;
    private int pageSize = 10;// 每页的数据条数
    /**
     * Next page number to request. It starts at 2 because loadData always fetches page 1, and it
     * only advances after a page reports that more data follows.
     */
    private int pageNo = 2;// 当前页
    /**
     * Stays false until the listener reports hasMore as true, so next-page loads are blocked until
     * then.
     */
    private boolean canload = false;
    /**
     * True while a next-page request is waiting for its response.
     */
    private boolean loading = false;
    /**
     * Lets the short-list toast appear only once. refresh() sets it to false, so that toast is not
     * shown after a refresh.
     */
    private boolean isFirst = true;

    public OldAutoloadListview(Activity activity, ListView listView, String url) {
        this.listView = listView;
        this.url = url;
        this.activity = activity;
        aQuery = new AQuery(activity);
        foot();
        listView.addFooterView(footView);
        load_more.setVisibility(View.GONE);
    }

    // 设置监听
    public void setOnCallbackListener(OnCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    // 开始加载
    public void start() {
        // Page 1 is requested before the scroll listener is attached, so scrolling can only load
        // more after that response sets canload.
        loadData();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer view, so this holds when the footer row is the last
                // visible one. Example: 6 rows plus the footer give a count of 7, and this is true
                // once position 6 shows.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (canload) {
                        showLoadingFoot();
                        loadNextPageData();
                    } else {
                        // The threshold 10 is fixed here. In the 6-row example, position 6 is
                        // below 10, so a toast is shown instead of the footer text.
                        if (view.getLastVisiblePosition() < 10) {
                            // 数据不足一页时只提示一次
                            if (isFirst) {
                                isFirst = false;
                                Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showNoDataFoot();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    // 刷新
    public void refresh() {
        // Resets paging so the page after the new page 1 is 2, and blocks next-page loads until
        // the new response reports more data.
        pageNo = 2;
        canload = false;
        isFirst = false;
        closeFoot();
        loadData();
    }

    // 获取第一页数据
    private void loadData() {
        // The page parameter is appended with "&", so url must already carry a query string.
        String thisUrl = url + "&pageNumber" + "=1";// 每页的请求链接
        if (callbackListener == null) {
            Log.e("TAG", "请设置监听事件！");
        } else {
            aQuery.post(thisUrl, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    // If the listener never calls canload, canload keeps its previous value.
                    callbackListener.callback(url, object, status, new OnCanloadCallbackListener() {
                        @Override
                        public void canload(boolean hasMore) {
                            canload = hasMore;// 是否还能加载下一页
                        }
                    });
                }
            });
        }
    }

    // 加载下一页
    private void loadNextPageData() {
        // The check and the setting of loading happen under one lock, so a scroll and a footer tap
        // cannot both send a request while one is pending.
        synchronized (this) {
            if (canload && !loading) {
                if (callbackListener == null) {
                    Log.e("TAG", "请设置监听事件！");
                } else {
                    String thisUrl = url + "&pageNumber=" + pageNo;// 每页的请求链接
                    loading = true;
                    aQuery.post(thisUrl, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject object, AjaxStatus status) {
                            // Cleared before delegating. If the listener reports nothing, the next
                            // scroll retries the same pageNo.
                            loading = false;
                            callbackListener.callback(url, object, status, new OnCanloadCallbackListener() {
                                @Override
                                public void canload(boolean hasMore) {
                                    canload = hasMore;// 是否还能加载下一页
                                    closeFoot();
                                    if (canload) {
                                        // Example: page 2 reports hasMore true, so pageNo becomes
                                        // 3. If it reports false, pageNo stays 2 and canload stops
                                        // further requests.
                                        pageNo++;// 加载数据成功后页数+1
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    // 显示正在加载
    private void showLoadingFoot() {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so these footer helpers
        // can be called from any thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                load_more.setVisibility(View.VISIBLE);
                loadmore_text.setText("更多数据加载中...");
            }
        });
    }

    // 显示没有更多数据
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

    // 关闭loadmore
    private void closeFoot() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                load_more.setVisibility(View.GONE);
            }
        });
    }

    private void foot() {
        footView = activity.getLayoutInflater().inflate(R.layout.load_more, null);
        // A tap on the footer goes through the same guarded loadNextPageData as scrolling.
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadNextPageData();
            }
        });

        load_more = (LinearLayout) footView.findViewById(R.id.foot);// listview下面的加载更多
        loadmore_text = (TextView) footView.findViewById(android.support.design.R.id.add);// listview加载更多文字提示
        loadProgressBar = (ProgressBar) footView.findViewById(R.id.progressBar);// listview加载更多的进度条
    }

    // 监听
    public interface OnCallbackListener {
        /**
         * Receives every page response, the first and later ones. The implementation must call
         * canload on the given listener to report whether another page exists.
         */
        void callback(String url, JSONObject object, AjaxStatus status, OnCanloadCallbackListener callbackListener);
    }

    // 监听
    public interface OnCanloadCallbackListener {

        void canload(boolean hasMore);
    }
}
