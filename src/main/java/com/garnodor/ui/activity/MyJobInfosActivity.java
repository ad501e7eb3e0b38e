/*
 * Lists the logged-in user's jobs. The adapter is bound to an empty list first, getMyJobs is
 * requested for the saved userId, and Gson parses the jobSet array into MyJobType items.
 */
package com.garnodor.ui.activity;

import android.content.Context;
import android.widget.ListView;

import com.garnodor.adapter.MyJobTypeAdapter;
import com.garnodor.bean.MyJobType;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.SimpleAQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的活路：本人的职位（工种、公司），getMyJobs.action
 */
public class MyJobInfosActivity extends MyBaseActivity {
	private List<MyJobType> list = new ArrayList<MyJobType>();
	private MyJobTypeAdapter adapter;

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.my_job_infos_activity);
	}

	@Override
	protected void initView() {
		setTitle("我的活路", true, true, false);
		adapter = new MyJobTypeAdapter(this, list);
		((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
		String userId = getSharedPreferences("user_login_info", Context.MODE_PRIVATE).getString("userId", "");
		new SimpleAQuery(this).simplePost("http://api.example/service/getMyJobs.action?userId=" + userId, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject json) throws Exception {
				// The TypeToken keeps the List<MyJobType> element type, which a plain class
				// literal would lose to erasure.
				List<MyJobType> data = new Gson().fromJson(json.getJSONArray("jobSet").toString(), new TypeToken<List<MyJobType>>() {
				}.getType());
				// Appended to the list the adapter already holds; notifyDataSetChanged then
				// redraws it.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				// Checked after the append, so the toast shows only when the server returned no
				// jobs.
				if (list.isEmpty()) {
					showToast("暂无活路信息");
				}
			}

			@Override
			public void onError() {
			}
		});
	}
}
