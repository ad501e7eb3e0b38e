/*
 * Changes the password of the attendance account. The three password fields share this activity as
 * their TextWatcher, which enables the submit button only while all of them hold text; a click
 * then checks the input, and modifyPwd sends the login name with the old and new passwords to the
 * server, finishing the screen on success. The login name is prefilled from the attdance_user
 * preferences but read back from the editable field at click time.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.views.EditTextWithDel;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendaceForgetpasActivity extends Activity implements
		OnClickListener, TextWatcher {
	private LinearLayout work_back;
	EditTextWithDel old_psdDel, new_psdDel, new_psd_confirmDel;
	private Button change_password_button;
	String current_password;
	String password;
	String password_confirmation;
	private AQuery aQuery;
	Editor editor;
	SharedPreferences sharedPreferences;
	private EditText username;
	private String loginname;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attence_forgetpassword);
		aQuery = new AQuery(this);
		initView();
	}

	private void initView() {
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		change_password_button = (Button) findViewById(R.id.change_password_button);
		change_password_button.setOnClickListener(this);
		// Starts disabled; onTextChanged turns it on once all three password fields hold text.
		change_password_button.setEnabled(false);
		sharedPreferences =getSharedPreferences("attdance_user", Context.MODE_PRIVATE);
		loginname =sharedPreferences.getString("attdance_name","");
		username = (EditText) findViewById(R.id.username);
		// With no stored name the field stays empty and must be typed before submitting.
		if(!loginname.equals("")){
			username.setText(loginname);
		}
		old_psdDel = (EditTextWithDel) findViewById(R.id.attendance_old_password);
		old_psdDel.addTextChangedListener(this);
		new_psdDel = (EditTextWithDel) findViewById(R.id.attendace_new_password);
		new_psdDel.addTextChangedListener(this);
		new_psd_confirmDel = (EditTextWithDel) findViewById(R.id.attendace_password_confirm);
		new_psd_confirmDel.addTextChangedListener(this);
	}

	// Escapes a value for use inside the query string.
	private static String encode(String value) {
		// Escapes reserved characters, e.g. "a b&c" becomes "a+b%26c", so a value cannot break the
		// query string; UTF-8 is always available, so the fallback to the raw value is not
		// expected to run.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void modifyPwd() {
		// All values travel in the query string; newPass takes the confirmation, which equals the
		// new password once onClick's check has passed.
		String url = "http://app.example/userInterface/updatePass.action?" + "loginname="+encode(loginname)+"&oldPass=" + encode(current_password)
				+ "&newPass=" + encode(password_confirmation);
		JSONObject jobj = new JSONObject();
		aQuery.post(url, jobj, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				if (status.getCode() == 200) {
					try {
						String state = object.getString("state");
						// Success is signalled by state "0"; any other state shows the server's
						// message.
						if (state.equals("0")) {
							showToast("密码修改成功");
							InputMethodManager imm = (InputMethodManager) AttendaceForgetpasActivity.this.
									getSystemService(Context.INPUT_METHOD_SERVICE);
							// toggleSoftInput flips the keyboard's visibility before the screen
							// closes.
							imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
							finish();
						} else {
							String content = object.getString("message");
							Toast.makeText(AttendaceForgetpasActivity.this,
									content, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AttendaceForgetpasActivity.this,
							getString(R.string.checkInternet),
							Toast.LENGTH_SHORT).show();
				}
				super.callback(url, object, status);
			}
		});
	}

	protected void showToast(String string) {
		// Uses the application context, so the toast is not tied to this activity, which finishes
		// right after the success message.
		Toast toast = Toast.makeText(getApplicationContext(), string,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.work_back:
			finish();
			break;
		case R.id.change_password_button:
			current_password = old_psdDel.getText().toString().trim();
			password = new_psdDel.getText().toString().trim();
			password_confirmation = new_psd_confirmDel.getText().toString()
					.trim();
			loginname = username.getText().toString().trim();
			// Checks run in order: a new password of at least six characters after trimming, then
			// a matching confirmation, then a non-empty login name; only the first failing one is
			// shown. The old password is not length-checked.
			if (password.length() < 6) {
				showToast("密码长度至少为6位");
			} else {
				if (!password.equals(password_confirmation)) {
					showToast("两次密码输入不一致");
				} else {
					if(loginname.equals("")){
						showToast("请输入考勤账号");
					}else {
						modifyPwd();
					}
				}
			}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Tests untrimmed text, so spaces alone enable the button; onClick then trims, e.g. six
		// spaces become an empty password that fails the length check.
		if (!old_psdDel.getText().toString().equals("")
				&& !new_psdDel.getText().toString().equals("")
				&& !new_psd_confirmDel.getText().toString().equals("")) {
			change_password_button.setEnabled(true);
		} else {
			change_password_button.setEnabled(false);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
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
