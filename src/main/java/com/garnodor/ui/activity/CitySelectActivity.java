/*
 * Lists all cities from the server and returns the tapped one to the caller with result code 101.
 * Names and ids are kept in two lists filled together, so the same index refers to the same city.
 */
package com.garnodor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnodor.chuanwugong.R;
import com.garnodor.utils.SimpleAQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部城市：点选一个城市，以结果码101返回城市名（SelectedName）和id（SelectedID）
 */
public class CitySelectActivity extends MyBaseActivity {

	/**
	 * names backs the adapter directly and ids runs in step with it; appending to one without the
	 * other would make a tap return the wrong id.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> ids = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.city_select_activity);
	}

	@Override
	protected void initView() {
		setTitle("选择城市", true, true, false);
		ListView listView = (ListView) findViewById(R.id.city_list);
		// The adapter shows the names list itself, so rows appear only after the list is filled
		// and notifyDataSetChanged runs.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("SelectedName", names.get(position));
				intent.putExtra("SelectedID", ids.get(position));
				// The caller must check for result code 101 to read the chosen city; backing out
				// sets no result here.
				setResult(101, intent);
				finish();
			}
		});

		String url = "http://api.example//service/getCityList.action";
		new SimpleAQuery(this).simplePost(url, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				// The cities come under the key "jobSet"; each entry needs both "cityName" and
				// "id", or getString throws.
				JSONArray jsonArray = object.getJSONArray("jobSet");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					names.add(obj.getString("cityName"));
					ids.add(obj.getString("id"));
				}
				adapter.notifyDataSetChanged();
			}

			// On failure the list stays empty, so there is nothing to tap.
			@Override
			public void onError() {
			}
		});
	}
}
