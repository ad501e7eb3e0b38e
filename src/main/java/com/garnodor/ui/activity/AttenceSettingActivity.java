/*
 * Settings screen for the attendance login: the logout button is enabled only when an attendance
 * name is stored in the attdance_user preferences, and pressing it wipes that file and closes the
 * screen.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.umeng.analytics.MobclickAgent;

public class AttenceSettingActivity extends Activity implements OnClickListener {
	private LinearLayout settings_back;
	private Button log_out_attdance;
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attence_setting);
		sharedPreferences = getSharedPreferences("attdance_user",
				Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		settings_back = (LinearLayout) findViewById(R.id.settings_back);
		settings_back.setOnClickListener(this);
		log_out_attdance = (Button) findViewById(R.id.log_out_attdance);
		log_out_attdance.setOnClickListener(this);
		// Checked once at creation, so the button state does not change while the screen stays
		// open.
		if (!attdanceToken()) {
			log_out_attdance.setEnabled(false);
		}
	}

	private boolean attdanceToken() {
		// A missing key reads as the empty string and counts as logged out.
		String token = sharedPreferences.getString("attdance_name","");
		if (token.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.settings_back:
			finish();
			break;
		case R.id.log_out_attdance:
			// clear removes every key in attdance_user, not only the name; commit writes it
			// synchronously before the toast and finish.
			sharedPreferences.edit().clear().commit();
			Toast.makeText(AttenceSettingActivity.this, "已退出登录！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired across onResume and onPause.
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
