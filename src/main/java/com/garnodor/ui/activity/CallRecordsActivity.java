/*
 * Paged list of call history for the phone number saved in user_login_info preferences.
 * gettypeWork posts for page pageNo and appends each returned record to the list behind
 * CallRecordsAdapter. Scrolling the footer into view bumps pageNo and calls gettypeWork again
 * after a one-second delay. The canload flag keeps a single page request in flight at a time. Each
 * successful response resets canload and decides whether the footer shows a spinner, an end
 * message or nothing.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.adapter.CallRecordsAdapter;
import com.garnodor.bean.CallRecordsEntity;
import com.garnodor.chuanwugong.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordsActivity extends Activity implements View.OnClickListener {
	LinearLayout work_back;
	private ListView callrecords_listview;
	SharedPreferences sharedPreferences;
	/**
	 * Grows across pages and is never cleared; the adapter reads it directly, so every append
	 * needs notifyDataSetChanged.
	 */
	private ArrayList<CallRecordsEntity> list = new ArrayList<CallRecordsEntity>();
	private AQuery aQuery;
	private CallRecordsAdapter callRecordsAdapter;
	private String number;
	private LinearLayout load_more;// 加载页面
	private TextView loadmore_text;
	private int pageNo = 1;// 页数
	private int pageSize = 10;// 每页的数量
	/**
	 * Set false when a load starts and back to true only when a response shows more pages may
	 * exist.
	 */
	private boolean canload = true;
	private View footView;
	private ProgressBar progressBar;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_records);

		sharedPreferences = getSharedPreferences("user_login_info",
				Context.MODE_PRIVATE);
		// This is an empty string when no number is stored, and is then sent as an empty mobile
		// parameter.
		number = sharedPreferences.getString("phone_number", "");
		aQuery = new AQuery(this);

		initview();
		gettypeWork();
	}

	/**
     * 全局布局填充
     */
	private void initview() {
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		callrecords_listview = (ListView) findViewById(R.id.callrecords_listview);

		initwork();
	}

	/**
     * 通话记录适配
     */
	private void initwork() {
		callRecordsAdapter = new CallRecordsAdapter(this, list);
		foot();
		// The footer is added before setAdapter, as ListView on older platforms requires for
		// footer views.
		callrecords_listview.addFooterView(footView);
		callrecords_listview.setAdapter(callRecordsAdapter);
		callrecords_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so this fires when the footer row is the last
				// visible one at a scroll state change. The one-second post then advances pageNo
				// and fetches.
				if ((view.getLastVisiblePosition() == view.getCount() - 1)
						&& canload) {// 加载更多，最后一条可见加到最后
					canload = false;
					loadmore_text.setText("更多数据加载中...");
					load_more.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pageNo++;
							gettypeWork();
						}
					}, 1000);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
     * 网络——通话记录
     */
	public void gettypeWork() {
		String url = "http://app.service.example/free/getHistory.action?mobile="
				+ number + "&pageNumber=" + pageNo;
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							final AjaxStatus status) {
						super.callback(url, object, status);
						if (status.getCode() == 200) {
							try {
								// This endpoint reports success as state "0"; any other state
								// shows a failure toast and leaves canload as it was.
								if (object.getString("state").equals("0")) {
									JSONArray jsonArray = object.getJSONArray("hisList");
									for (int i = 0; i < jsonArray.length(); i++) {
										CallRecordsEntity entity=new CallRecordsEntity();
										JSONObject jsonObject=jsonArray.getJSONObject(i);
										entity.setCalleeAccessE164(jsonObject.getString("called"));
										entity.setHoldTime(jsonObject.getInt("times"));
										entity.setStart(jsonObject.getString("beginTime"));
										list.add(entity);
									}
									callRecordsAdapter.notifyDataSetChanged();
									// Example with pageSize 10: a first page of 7 gives list size
									// 7, so the footer is hidden and no more loads happen. A full
									// first page gives 1*10 > 10 false, so canload is true. A
									// second page of 4 gives 2*10 > 14, so the end message shows.
									if (list.size() < 10) {
										load_more.setVisibility(View.GONE);
										canload = false;
									} else {
										if (pageNo * pageSize > list.size()
												&& list.size() >= 10) {
											canload = false;
											loadmore_text.setText("没有更多内容了");
											load_more
													.setVisibility(View.VISIBLE);
											progressBar
													.setVisibility(View.GONE);
										} else {
											canload = true;
										}
									}
								} else {
									Toast.makeText(CallRecordsActivity.this, "获取列表数据失败", Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(CallRecordsActivity.this,
									getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
     * 列表尾部
     */
	private void foot() {// 加载更多监听的展示
		// Inflated once; load_more, loadmore_text and progressBar point into this footer and are
		// driven by the scroll listener and the response handler.
		footView = getLayoutInflater().inflate(R.layout.load_more, null);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		load_more = (LinearLayout) footView.findViewById(R.id.foot);
		loadmore_text = (TextView) footView.findViewById(R.id.add);
		progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics calls paired with onPause to measure time spent on this screen.
		MobclickAgent.onResume(this);// 统计时长
		com.baidu.mobstat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		com.baidu.mobstat.StatService.onPause(this);
	}
}
