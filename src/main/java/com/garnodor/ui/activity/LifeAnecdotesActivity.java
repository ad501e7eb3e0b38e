/*
 * Shows a paged list of Life items loaded from a server, ten per page, with a footer row that
 * reports loading state. getworklist posts a request for the page in pageNo and appends the parsed
 * "photoSet" array to one shared list. Scrolling to the footer raises pageNo and fetches again
 * after a one-second delay. The canload flag allows one request at a time and stops paging after
 * the last page, and a failed load steps pageNo back so that page can be requested again. A tap on
 * a row opens LifeAnecdotesdetailActivity with that item's content and id.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.LifeAdapter;
import com.garnodor.bean.Life;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeAnecdotesActivity extends Activity implements View.OnClickListener {
    private ListView anecdotes_listview;
    /**
     * Holds every page loaded so far. The adapter is built on this same instance.
     */
    private ArrayList<Life> list = new ArrayList<>();
    private LifeAdapter adapter;
    private LinearLayout work_back;
    private View footView;
    private TextView loadmore_text;
    private LinearLayout load_more;
    private ProgressBar progressBar;
    /**
     * One-based page number. It is raised just before each later fetch and lowered by loadFailed.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private AQuery aQuery;
    /**
     * Gate for loading more. It is false while a delayed fetch or request is pending, and false
     * for good once the last page has arrived.
     */
    private boolean canload = true;
    Dialog loadingDialog;
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable runs
     * there. onDestroy clears it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anecdotes_layout);
        // Shown when each fetch starts and dismissed at the end of its callback.
        loadingDialog=UiTools.createLoadingDialog(this, "努力加载中...");
		aQuery = new AQuery(this);
		initView();
	}

	private void initView() {
		work_back = (LinearLayout) findViewById(R.id.work_back);
        work_back.setOnClickListener(this);
        foot();
		anecdotes_listview = (ListView) findViewById(R.id.anecdotes_listview);

		adapter = new LifeAdapter(this, list);
        // addFooterView is called before setAdapter, which older platform versions require.
        anecdotes_listview.addFooterView(footView);
		anecdotes_listview.setAdapter(adapter);
		anecdotes_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
						// arg2 indexes list directly. Footer taps never get here because the
						// footer has its own click listener.
						Intent intent = new Intent(
								LifeAnecdotesActivity.this,
								LifeAnecdotesdetailActivity.class);
						intent.putExtra("content",
								list.get(arg2).getPhotocontent());
						intent.putExtra("id", list.get(arg2).getId());
						startActivity(intent);
					}
				});

        anecdotes_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount() includes the footer, so this holds once the footer is the last
				// visible row. It is checked only on scroll state changes, not on every scroll
				// movement.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& canload) {
					// canload is cleared at once, so further state changes during the one-second
					// wait do not queue a second fetch.
					canload = false;
					loadmore_text.setText("更多数据加载中...");
					load_more.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNo++;
                            getworklist();
                        }
                    }, 1000);

                }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
        // Loads page 1 when the screen opens.
        getworklist();
	}
    private void foot() {
        footView = getLayoutInflater().inflate(R.layout.load_more, null);
        // The empty listener makes the footer consume its own taps, so onItemClick never gets the
        // footer position, which is one past the end of list.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        load_more = (LinearLayout) footView.findViewById(R.id.foot);
        loadmore_text = (TextView) footView.findViewById(R.id.add);
        progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);

	}

    public void getworklist() {
        loadingDialog.show();
		String url = "http://app.service.example/service/getPhotos.action" +
                "?&pageNumber="+pageNo+"&pageSize="+pageSize;

        JSONObject jsonObject = new JSONObject();

        aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						// Only HTTP 200 is parsed. A body "code" of "0" means success, and every
						// other outcome goes through loadFailed.
						if (status.getCode() == 200) {
                            try {
                                if (object.getString("code").equals("0")) {
                                    JSONArray jsonArray = object.getJSONArray("photoSet");
                                    Gson gson = new Gson();
                                    // New items are appended after the existing ones, so earlier
                                    // pages stay in place.
                                    list.addAll(list.size(), gson.fromJson(jsonArray.toString(),
                                            new TypeToken<List<Life>>() {
                                            }.getType()));
                                    adapter.setList(list);
                                    // Fewer than ten items in total means everything fit on the
                                    // first page. Example: 7 items hide the footer and stop
                                    // paging.
                                    if (list.size() < 10) {
                                        load_more.setVisibility(View.GONE);
                                        canload = false;
                                    } else {
                                        // Example: on pageNo 3 with pageSize 10, 27 items gives 30
                                        // > 27, so this was the last page and the footer shows the
                                        // end message. With exactly 30 items, canload goes back to
                                        // true.
                                        if (pageNo * pageSize > list.size() && list.size() >= 10) {
                                            canload = false;
                                            loadmore_text.setText("没有更多内容了");
                                            load_more.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                        } else {
                                            canload = true;
                                        }
                                    }
                                } else {
                                    Toast.makeText(LifeAnecdotesActivity.this, "获取列表数据失败", Toast.LENGTH_SHORT).show();
                                    loadFailed();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadFailed();
                            }
                        } else {
                            Toast.makeText(LifeAnecdotesActivity.this, getString(R.string.checkInternet),
                                    Toast.LENGTH_SHORT).show();
                            loadFailed();
                        }
                        // Dismissed after every branch, including failures.
                        loadingDialog.dismiss();
                    }
				});
	}

    /**
     * After a failed load the same page can be asked for again: the page number goes back and
     * scrolling to the bottom loads once more.
     */
    private void loadFailed() {
        // Example: if page 2 fails, pageNo drops to 1, and the next scroll raises it to 2 again.
        // If the first load fails, pageNo becomes 0 and the next scroll asks for page 1.
        pageNo--;
        canload = true;
        load_more.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }
    @Override
    protected void onDestroy() {
        // Drops any pending delayed fetch so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
