/*
 * Shows the logged-in user's saved phone number as their invite code, read from the
 * user_login_info preferences; the field is empty when no number was saved.
 */
package com.garnodor.ui.activity;

import android.content.Context;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

/**
 * 我的邀请码：好友注册时填写的邀请手机号，即本人登录的手机号
 */
public class MyInviteCodeActivity extends MyBaseActivity {

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.my_invite_code_activity);
	}

	@Override
	protected void initView() {
		setTitle("我的邀请码", true, true, false);
		String phone = getSharedPreferences("user_login_info", Context.MODE_PRIVATE).getString("phone_number", "");
		((TextView) findViewById(R.id.tv_invite_code)).setText(phone);
	}
}
