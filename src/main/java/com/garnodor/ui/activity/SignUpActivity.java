/*
 * Prompt screen offering two choices, log in or register; tapping either starts that screen and
 * finishes this one.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garnodor.chuanwugong.R;

/**
 * 请先登录或注册：未登录的用户点了需要登录的功能时打开，去登录或去注册
 */
public class SignUpActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_up);
		findViewById(R.id.tv_sign_up_login).setOnClickListener(this);
		findViewById(R.id.tv_sign_up_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sign_up_login:
			startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
			// Finishing here removes the prompt from the back stack, so backing out of login or
			// registration lands on the screen beneath it.
			finish();
			break;
		case R.id.tv_sign_up_register:
			startActivity(new Intent(SignUpActivity.this, NewRegisterActivity.class));
			finish();
			break;
		}
	}
}
