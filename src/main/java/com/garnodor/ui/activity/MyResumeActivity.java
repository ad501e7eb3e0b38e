/*
 * Shows the logged-in user's resume as four labelled lines, fetched from getUser with the userId
 * saved at login. Each field is read with getString, so a missing key throws out of onFinish and
 * leaves every later line unset.
 */
package com.garnodor.ui.activity;

import android.content.Context;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.utils.SimpleAQuery;

import org.json.JSONObject;

/**
 * 我的简历：姓名、性别、工种、联系电话（getUser.action）
 */
public class MyResumeActivity extends MyBaseActivity {

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.my_resume_activity);
	}

	@Override
	protected void initView() {
		setTitle("我的简历", true, true, false);
		String userId = getSharedPreferences("user_login_info", Context.MODE_PRIVATE).getString("userId", "");
		new SimpleAQuery(this).simplePost("http://api.example/service/getUser.action?userId=" + userId, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject json) throws Exception {
				// A response without a user object throws here, before any view is filled.
				JSONObject user = json.getJSONObject("user");
				((TextView) findViewById(R.id.tv_user_name)).setText("姓名：" + user.getString("userName"));
				((TextView) findViewById(R.id.tv_sex)).setText("性别：" + user.getString("sex"));
				((TextView) findViewById(R.id.tv_station)).setText("工种：" + user.getString("stationName"));
				((TextView) findViewById(R.id.tv_mobilephone)).setText("电话：" + user.getString("mobilephone"));
			}

			@Override
			public void onError() {
			}
		});
	}
}
