/*
 * Attendance sign-in screen: login checks that name and password are non-empty. It then POSTs them
 * URL-encoded in the query through AQuery, along with the UmengRegistrar id read in onCreate. On
 * state "success" it saves both to attdance_user preferences and replaces itself with
 * AttendanceMianActivity. Other taps close the screen or open the password-reset activity.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.chuanwugong.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceLoginActivity extends Activity implements View.OnClickListener {

	private EditText loginName, loginPwd;
	private Button loginSubmit;
	private TextView forget_attendancepassword_btn;
	private LinearLayout work_back;
	private AQuery aQuery;
	private String channelId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attendancelogin_layout);

		aQuery = new AQuery(this);
		channelId = UmengRegistrar.getRegistrationId(this);
		// A null id becomes a fixed literal, so the query never carries the text null.
		if (channelId == null)
			channelId = "chuanwug";
		initView();
	}

	/**
     * 全局布局填充
     */
	private void initView() {
		loginName = (EditText) findViewById(R.id.loginName);
		loginPwd = (EditText) findViewById(R.id.loginPwd);
		loginSubmit = (Button) findViewById(R.id.loginSubmit);
		loginSubmit.setOnClickListener(this);
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		forget_attendancepassword_btn = (TextView) findViewById(R.id.forget_attendancepassword_btn);
		forget_attendancepassword_btn.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		forget_attendancepassword_btn.setOnClickListener(this);
	}
	
	/**
     * 登录
     */
	private void login() {
		// Trimmed input of only spaces counts as empty. The name is checked first, so with both
		// fields empty only its toast shows and nothing is sent.
		final String userName = loginName.getText().toString().trim();
		String pwd = loginPwd.getText().toString().trim();
		if (userName.equals("")) {
			Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
		} else if (pwd.equals("")) {
			Toast.makeText(this, "请填写密码",Toast.LENGTH_SHORT).show();
		} else {
			final String pwd_String=pwd;
			// Uri.encode keeps characters such as & or = in the credentials from breaking the
			// query; the posted JSON body itself is empty.
			String url = "http://app.service.example/userInterface/login.action?loginname="
					+ Uri.encode(userName)
					+ "&password="
					+ Uri.encode(pwd)
					+ "&type=android&baidu_token_id="
					+ channelId;
			JSONObject jsonObject = new JSONObject();
			
			aQuery.post(url, jsonObject, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject object,
								final AjaxStatus status) {
							// Any status other than 200 only shows the check-internet toast.
							if (status.getCode() == 200) {
								try {
									// A missing state or msg key throws JSONException, which is
									// only logged below, so the user then sees no message.
									if (object.getString("state").equals(
											"success")) {
										// commit writes synchronously, so the saved credentials
										// are on disk before the next screen starts.
										SharedPreferences attdance_user=getSharedPreferences("attdance_user",
											Context.MODE_PRIVATE);
										SharedPreferences.Editor attdance_edit=attdance_user.edit();
										attdance_edit.putString("attdance_name", userName);
										attdance_edit.putString("attdance_password", pwd_String);
										attdance_edit.commit();
										
										Intent intent = new Intent(AttendanceLoginActivity.this, AttendanceMianActivity.class);
										startActivity(intent);
										// Finishing drops the login screen from the back stack, so
										// Back from the main screen does not return here.
										finish();
									} else {
										String  message = object.getString("msg");
										Toast.makeText(AttendanceLoginActivity.this,
												 message,
												Toast.LENGTH_SHORT).show();
									}
									
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(AttendanceLoginActivity.this, getString(R.string.checkInternet),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// The back bar closes the screen, submit runs login, and the underlined text opens the
		// forgot-password screen.
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.loginSubmit:// 点击登陆
			login();
			break;
		case R.id.forget_attendancepassword_btn:// 忘记密码
			Intent intent_password = new Intent(this,
					AttendaceForgetpasActivity.class);
			startActivity(intent_password);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause calls below so both analytics services can time each visit.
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
