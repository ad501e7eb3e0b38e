/*
 * Lists the news of one category, given by the newsId and title extras, one page at a time.
 * getlist requests page pageNo of pageSize items, appends what arrives through the adapter, and
 * allows further loading only when a full page came back. The scroll listener fetches the next
 * page on any scroll-state change while the last row is visible and loading is allowed. A tap on a
 * row opens PopularDetailActivity with that item's id.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.adapter.PopularAdapter;
import com.garnodor.bean.Popular;
import com.garnodor.chuanwugong.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个资讯分类（newsId，标题title）的资讯列表，滑到底部加载下一页；点开一条进入PopularDetailActivity
 */
public class PopularInformationActivity extends Activity {
	private ListView listView;
	/**
	 * Passed to the adapter and read by position in the click handler, so it must hold the same
	 * rows the list shows.
	 */
	private List<Popular> list = new ArrayList<Popular>();
	private PopularAdapter adapter;
	private AQuery aQuery;
	private String newsId;
	/**
	 * Page number starting at 1, sent as pageNumber; it goes up by one for each extra page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Gate for the next page. It is false until the first page succeeds and while a request is
	 * pending, and it stays false after an error or a short page, which stops paging.
	 */
	private boolean canload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popular_information_activity);
		aQuery = new AQuery(this);
		newsId = getIntent().getStringExtra("newsId");
		((TextView) findViewById(R.id.popular_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.work_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.popular_listview);
		adapter = new PopularAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(PopularInformationActivity.this, PopularDetailActivity.class);
				// The list has no header, so arg2 equals the index into list.
				intent.putExtra("id", list.get(arg2).getId());
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 10 rows, the last visible position must be 9, and canload must be
				// true.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && canload) {
					// Cleared before the request so later scroll events cannot load the same page
					// twice.
					canload = false;
					pageNo++;
					getlist();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Loads the first page, pageNo 1, when the screen opens.
		getlist();
	}

	private void getlist() {
		String url = "http://app.portal.example/service/getNewsPage.action?pageNumber=" + pageNo + "&pageSize="
				+ pageSize + "&newsType=" + newsId;
		aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				if (status.getCode() == 200) {
					try {
						if (object.getString("code").equals("0")) {
							JSONArray jsonArray = object.getJSONArray("newsSet");
							List<Popular> page = new ArrayList<Popular>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.getJSONObject(i);
								Popular entity = new Popular();
								entity.setId(item.getString("id"));
								entity.setNewsComment(item.getInt("newsComment"));
								entity.setNewsLog(item.getString("newsLog"));
								entity.setNewsRead(item.getInt("newsRead"));
								entity.setNewsTitle(item.getString("newsTitle"));
								page.add(entity);
							}
							// New rows go after the existing ones, then the list is redrawn.
							adapter.addItemLast(page);
							adapter.notifyDataSetChanged();
							// A short page is taken as the last one. For example, 10 items keep
							// loading open, while 7 or 0 close it for good.
							canload = page.size() == pageSize;
						} else {
							// On a nonzero code nothing is appended and canload stays false.
							Toast.makeText(PopularInformationActivity.this, object.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(PopularInformationActivity.this, getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
