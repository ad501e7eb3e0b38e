/*
 * Shows a job's consultation questions in a paged list and lets a logged-in user post a new one.
 * Pages come from the server through AQuery POSTs in getlist, are parsed into AskEntity objects
 * and appended to list, which backs AskAdapter. The canload flag and pageNo are shared by the
 * scroll listener, getlist's callback and sendInfo: scrolling onto the footer claims canload and
 * fetches the next page after a one-second delay, the callback decides whether more pages remain,
 * and a successful post resets to page one and reloads.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.adapter.AskAdapter;
import com.garnodor.bean.AskEntity;
import com.garnodor.bean.AskEntity.User;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.UiTools;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskActivity extends Activity implements OnClickListener {
	private LinearLayout work_back;
	private EditText edittext_ask;
	private TextView send_ask;
	private ListView ask_infocomment_listview;
	private List<AskEntity> list = new ArrayList<AskEntity>();
	private AskAdapter askadapter;
	private LinearLayout load_more;
	private View footView;
	private TextView loadmore_text;
	private ProgressBar progressBar;
	/**
	 * 1-based page that getlist requests next; pageSize is sent along with it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Keeps page loads from overlapping: cleared when a load starts, set again by getlist's
	 * callback when more pages may exist, or by a successful post.
	 */
	private boolean canload = true;
	private AQuery aQuery;
	SharedPreferences sharedPreferences;
	private String jobId;
	private String companyId;
	/**
	 * Filled by qualifyToken from the stored login info; sendInfo sends whatever it last held.
	 */
	private String userId;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ask_layout);
		UiTools.setWindow(this);
		sharedPreferences = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		aQuery = new AQuery(this);
		jobId = getIntent().getStringExtra("jobId");
		companyId = getIntent().getStringExtra("companyId");
		initView();
	}

	private void initView() {
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		edittext_ask = (EditText) findViewById(R.id.edittext_ask);
		send_ask = (TextView) findViewById(R.id.send_ask);
		send_ask.setOnClickListener(this);
		ask_infocomment_listview = (ListView) findViewById(R.id.ask_infocomment_listview);
		askadapter = new AskAdapter(this, list);
		// foot must run first, because it inflates footView and binds the footer widgets that the
		// scroll listener and getlist change. The footer is added before setAdapter, which older
		// Android versions require.
		foot();
		ask_infocomment_listview.addFooterView(footView);
		ask_infocomment_listview.setAdapter(askadapter);

		ask_infocomment_listview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当底部滑到最后，并且有滚动趋向时。
				if (view.getLastVisiblePosition() == (view.getCount() - 1) && canload) {
					canload = false;
					loadmore_text.setText("更多数据加载中...");
					load_more.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					// The next page is fetched a second later, so the loading footer is shown in
					// between; pageNo only advances at that point.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pageNo++;
							getlist();
						}
					}, 1000);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		getlist();

	}

	private boolean qualifyToken() {
		// A missing userId reads as the empty string, which counts as not logged in.
		userId = sharedPreferences.getString("userId", "");
		if (userId.equals("")) {
			return false;
		} else {
			return true;
		}

	}

	public void getlist() {
		// All parameters travel in the query string; the JSON body posted is empty.
		String url = "http://app.example/jsp/consultation/getList.action?pageSize=" + pageSize
				+ "&pageNumber=" + pageNo + "&jobId=" + jobId;
		JSONObject jo = new JSONObject();
		aQuery.post(url, jo, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				if (status.getCode() == 200) {
					try {
						String result_code = object.getString("code");
						// Only code "0" counts as success; any other code shows the server's
						// message.
						if (result_code.equals("0")) {
							JSONArray ja = object.getJSONArray("jobSet");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								AskEntity ae = new AskEntity();
								User user = new User();
								ae.setContent(jo.getString("content"));
								ae.setCreateTime(jo.getString("createTime"));
								ae.setId(jo.getString("id"));
								ae.setIsreplay(jo.getString("isreplay"));
								ae.setRcontent(jo.getString("rcontent"));
								user.setUserName(jo.getJSONObject("user").getString("userName"));
								// The host is prepended to the icon value from the response to
								// form the image URL.
								user.setIcon("http://app.example/" + jo.getJSONObject("user").getString("icon"));
								ae.setUser(user);
								list.add(ae);
							}
							askadapter.notifyDataSetChanged();
							// Fewer than ten items in total means the first page came back short,
							// so the footer is hidden and loading stops.
							if (list.size() < 10) {
								load_more.setVisibility(View.GONE);
								canload = false;
							} else {
								// Otherwise the last page is reached when the pages asked for
								// could hold more than were received: pageNo 3 with 25 items gives
								// 30 > 25, so the no-more text shows; pageNo 2 with 20 items gives
								// 20 > 20, false, so canload turns back on.
								if ((pageNo * pageSize) > list.size()
										&& list.size() >= 10) {
									canload = false;
									loadmore_text.setText("没有更多内容了");
									load_more.setVisibility(View.VISIBLE);
									progressBar.setVisibility(View.GONE);
								} else {
									canload = true;
								}
							}
						} else {
							String body = object.getString("message");
							Toast.makeText(AskActivity.this, body,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Any status other than 200, including a failed connection, shows the
					// check-internet message.
					Toast.makeText(AskActivity.this,
							getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

	private void foot() {
		footView = getLayoutInflater().inflate(R.layout.load_more, null);
		footView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		load_more = (LinearLayout) footView.findViewById(R.id.foot);
		loadmore_text = (TextView) footView.findViewById(R.id.add);
		progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
	}

	public void sendInfo(String content) {
		String url = "http://app.example/jsp/consultation/sendConsultion.action";
		// Sent as a UTF-8 form body; userId comes from the qualifyToken call that onClick makes
		// just before.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("jobId", jobId));
		params.add(new BasicNameValuePair("companyId", companyId));
		params.add(new BasicNameValuePair("content", content));
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		aQuery.post(url, "application/x-www-form-urlencoded", entity, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				if (status.getCode() == 200) {
					try {
						String result_code = object.getString("code");
						String body = object.getString("message");
						if (result_code.equals("0")) {
							// The list is emptied and page one fetched again, with paging state
							// reset first so getlist's last-page test starts over.
							pageNo = 1;
							canload = true;
							list.clear();
							getlist();
							edittext_ask.setText("");
						} else {
							Toast.makeText(AskActivity.this, body,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AskActivity.this,
							getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.send_ask:
			// Without a stored userId the user is sent to LoginActivity instead of posting.
			if (!qualifyToken()) {
				Intent intent_login = new Intent(this, LoginActivity.class);
				intent_login.putExtra("activity_relationship",
						"from_mine_fragment_to_sign_up");
				startActivity(intent_login);
			} else {
				String contents = edittext_ask.getText().toString().trim();
				// The text is trimmed first, so whitespace-only input is rejected too.
				if (contents.equals("")) {
					Toast.makeText(AskActivity.this, "请填写问问内容",
							Toast.LENGTH_SHORT).show();
				} else {

					MobclickAgent.onEvent(AskActivity.this, "JOB_ASK_TOTA");
					sendInfo(contents);
				}
			}

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The two analytics SDKs are told about resume here and pause in onPause, always as a
		// pair.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
