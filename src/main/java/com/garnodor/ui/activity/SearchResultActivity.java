/*
 * Shows paged job search results for a URL passed in the activity_relationship extra.
 * AutoloadListview requests the pages. Its callback parses each JSON reply with Gson, appends the
 * jobs to the data list that backs the adapter, tells the loader whether more pages may follow,
 * and sets the total-count label once. Tapping a row opens JobDetailActivity with that job's id,
 * station name and company id.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.adapter.NewJobListAdapter;
import com.garnodor.bean.NewJobBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.AutoloadListview;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultActivity extends Activity {

	private LinearLayout llBack;
	private TextView tvResultNum;// 搜索结果的条数

	private ListView listView;
	private List<NewJobBean.JobSet> data = new ArrayList<NewJobBean.JobSet>();// 列表数据
	private String url; // 请求网路地址

	private NewJobBean jobBean = new NewJobBean();
	/**
	 * The string "null" is a sentinel meaning the count has not been shown yet. The first callback
	 * replaces it, so later pages leave the label alone.
	 */
	private String totalCount = "null";// 搜索结果的条数的中间变量

	private NewJobListAdapter adapter;
	private AutoloadListview autoloadListview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result_activity);
		UiTools.setWindow(this);
		initView();
	}

	private void initView() {
		llBack = (LinearLayout) this.findViewById(R.id.settings_back);
		tvResultNum = (TextView) this.findViewById(R.id.tv_result_num);
		listView = (ListView) this.findViewById(R.id.list_view);

		llBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchResultActivity.this.finish();
			}
		});

		// 设置listview的adaper
		adapter = new NewJobListAdapter(this, data);
		listView.setAdapter(adapter);

		url = getIntent().getExtras().getString("activity_relationship");
		autoloadListview = new AutoloadListview(this, listView, url);
		// Setup is done before start() so the first response already goes through this
		// configuration and callback.
		autoloadListview.useCWGProgressDialog();

		autoloadListview.setOnCallbackListener(new AutoloadListview.OnCallbackListener() {

			@Override
			public void callback(String url, JSONObject object,
					final AutoloadListview.OnCanloadCallbackListener canloadCallbackListener)
					throws Exception {
				// Only NewJobBean fields marked with @Expose are filled; all other fields stay at
				// their defaults.
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
		                .create();
				jobBean = gson.fromJson(object.toString(), NewJobBean.class);
				// Pages are appended, not replaced, so data grows in load order and the adapter
				// shows every page loaded so far.
				data.addAll(jobBean.getJobSet());

				// A page with no jobs tells the loader to stop asking for more.
				if (jobBean.getJobSet().size() > 0)
					canloadCallbackListener.canload(true);
				else
					canloadCallbackListener.canload(false);

				// 获取总条数,初始化
				if ("null".equals(totalCount)) {
					// For example, a total count of 42 shows "42条搜索结果".
					totalCount = jobBean.getTotalCount() + "条搜索结果";
					tvResultNum.setText(totalCount);
				}

				// The adapter shares the data list, so it must be notified after each append.
				adapter.notifyDataSetChanged();
			}
		});
		autoloadListview.start();

		// item 点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(SearchResultActivity.this,
						"JOB_INFO_TOTAL_SKIM");
				Intent intent = new Intent(SearchResultActivity.this,
						JobDetailActivity.class);
				// position indexes data directly, so the extras come from the job in the tapped
				// row.
				intent.putExtra("id", data.get(position).getId());
				intent.putExtra("station", data.get(position).getBstation()
						.getStationName());
				intent.putExtra("companyId", data.get(position).getBcompany()
						.getId());

				startActivity(intent);
			}
		});
	}
}
