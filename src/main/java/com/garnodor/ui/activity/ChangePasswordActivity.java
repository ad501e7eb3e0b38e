/*
 * Lets a logged-in user change their password. initViews loads the stored user id from the
 * "user_login_info" preferences and attaches this activity as the listener for the two buttons and
 * the three password fields. Each edit re-runs onTextChanged, which enables the commit button only
 * while all three fields hold text. A commit click trims the inputs, checks the new password
 * locally, and then modifyPwd posts to the server and acts on the reply's code. onResume and
 * onPause pass lifecycle events to two analytics agents.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.UiTools;
import com.garnodor.views.EditTextWithDel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity implements OnClickListener,TextWatcher {
	ViewGroup backBtn;
	Button commitBtn;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	String userId = "",phoneNumber;
	AQuery aQuery;
	EditTextWithDel old_psdDel,new_psdDel,new_psd_confirmDel;
	String current_password,password,password_confirmation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling this
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_passwork);
		UiTools.setWindow(this);
		aQuery = new AQuery(this);
		initViews();
	}

	private void initViews() {
		backBtn = (ViewGroup) findViewById(R.id.register_back);
		backBtn.setOnClickListener(this);
		commitBtn = (Button) findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(this);
		// The button starts disabled because all fields start empty; only onTextChanged re-enables
		// it.
		commitBtn.setEnabled(false);
		sharedPreferences = getSharedPreferences("user_login_info", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// If no login was stored, userId falls back to an empty string and is still sent unchanged
		// in the request.
		userId = sharedPreferences.getString("userId", "");
		phoneNumber = sharedPreferences.getString("phone_number", "");
		
		old_psdDel = (EditTextWithDel) findViewById(R.id.old_password);
		old_psdDel.addTextChangedListener(this);
		new_psdDel = (EditTextWithDel) findViewById(R.id.new_password);
		new_psdDel.addTextChangedListener(this);
		new_psd_confirmDel = (EditTextWithDel) findViewById(R.id.new_password_confirm);
		new_psd_confirmDel.addTextChangedListener(this);
	}
	
	protected void showToast(String string){
		Toast toast = Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.commit_btn:
			// Trimming means a new password entered as "12345 " counts as 5 characters, so the
			// length check below rejects it.
			current_password = old_psdDel.getText().toString().trim();
			password = new_psdDel.getText().toString().trim();
			password_confirmation = new_psd_confirmDel.getText().toString().trim();
			// Only the new password's length is checked here; the old password goes to the server
			// unchecked.
			if(password.length()<6){
				showToast("密码长度至少为6位");
			}else if(!password.equals(password_confirmation)){
				showToast("两次密码输入不一致");
			}else {
				modifyPwd();
			}
			break;

		default:
			break;
		}
		
	}
	
	private void modifyPwd() {
		// Uri.encode escapes characters such as '&' and '=', so a password containing them cannot
		// split the query string.
		String url = "http://app.host.example/service/modifyPwd.action?userId="+ userId +"&pwd=" + Uri.encode(current_password) +"&newPwd="+Uri.encode(password);

		JSONObject jsonObject = new JSONObject();
		// The JSON body is empty; every parameter travels in the URL.
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						// Any status other than 200, including a failed connection, shows the
						// check-internet message and leaves the body unread.
						if (status.getCode() == 200) {
							try {
								// A "code" of "0" means success; any other value shows the
								// server's "message". If either key is missing, getString throws a
								// JSONException, the trace is printed and no toast appears.
								if(object.getString("code").equals("0")){
									showToast("密码修改成功");
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									// The soft keyboard is hidden before the activity closes.
									imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
									ChangePasswordActivity.this.finish();
								} 
								else{
									String message = object.getString("message");
									Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							Toast.makeText(ChangePasswordActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
							
						}
						super.callback(url, object, status);
					}
		});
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
		// This reads untrimmed text, so a field holding only spaces counts as filled even though
		// onClick later trims it to empty.
		if(old_psdDel.getText().toString().equals("") || new_psdDel.getText().toString().equals("") || new_psd_confirmDel.getText().toString().equals("")){
			commitBtn.setEnabled(false);
			
		}else{
			commitBtn.setEnabled(true);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume call here is matched by the pause call in onPause.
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
