/*
 * Lists the logged-in user's point records in a sticky-header list. initView attaches an adapter
 * with an empty list first, then posts the score-record request for the userId saved at login.
 * Each jobSet entry is parsed into a RecordEntity, and the full list replaces the adapter's data.
 */
package com.garnodor.ui.activity;

import android.content.Context;

import com.garnodor.adapter.IntegalDetailAdapter;
import com.garnodor.bean.RecordEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.SimpleAQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 积分明细：按日期分组的积分记录
 */
public class IntegalCitySecondActivity extends MyBaseActivity {

	private IntegalDetailAdapter adapter;

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.integal_city_second_activity);
	}

	@Override
	protected void initView() {
		setTitle("积分明细", true, true, false);
		StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.integal_list);
		// Starts empty so the list can be attached before the request returns; setList supplies
		// the rows later.
		adapter = new IntegalDetailAdapter(this, new ArrayList<RecordEntity>());
		listView.setAdapter(adapter);

		// Falls back to an empty string when no userId was saved, and that value is still sent in
		// the query.
		String userId = getSharedPreferences("user_login_info", Context.MODE_PRIVATE).getString("userId", "");
		String url = "http://app.pointsmall.example/service/getScoreRecord.action?userId=" + userId;
		new SimpleAQuery(this).simplePost(url, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject object) throws Exception {
				// Entries are collected in a fresh list, so the adapter only ever gets a complete
				// result. A missing key makes getString or getInt throw out of onFinish, and the
				// adapter then keeps its old data.
				List<RecordEntity> list = new ArrayList<RecordEntity>();
				JSONArray array = object.getJSONArray("jobSet");
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					RecordEntity entity = new RecordEntity();
					entity.setScoreTime(o.getString("scoreTime"));
					entity.setRemarks(o.getString("remarks"));
					entity.setScoreType(o.getString("scoreType"));
					// getInt accepts a number or a numeric string; anything else throws and stops
					// the parse.
					entity.setScore(o.getInt("score"));
					list.add(entity);
				}
				adapter.setList(list);
			}

			@Override
			public void onError() {
			}
		});
	}
}
