/*
 * Asks the server to place a call from the stored phone number to a number typed by the user, and
 * shows the server's message. A separate row opens the call records screen.
 */
package com.garnodor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.chuanwugong.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费电话：输入号码由服务器回拨（free/call.action），通话记录见 CallRecordsActivity
 */
public class FreeCallActivity extends MyBaseActivity {

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.free_call_activity);
	}

	@Override
	protected void initView() {
		setTitle("免费电话", true, true, false);
		// The caller number is read once at setup; if none is stored it is "" and is sent empty.
		final String number = getSharedPreferences("user_login_info", Context.MODE_PRIVATE).getString("phone_number", "");
		final EditText et_called = (EditText) findViewById(R.id.et_called);
		findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String called = et_called.getText().toString().trim();
				if (called.isEmpty()) {
					showToast("请输入要拨打的号码");
					return;
				}
				// Both numbers go into the query string as typed, without URL encoding.
				String url = "http://app.service.example/free/call.action?mobile=" + number + "&called=" + called;
				// The POST sends an empty JSON object; all the data rides in the URL.
				new AQuery(FreeCallActivity.this).post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object, AjaxStatus status) {
						super.callback(url, object, status);
						// Only status 200 shows the server's message. Any other code shows the
						// check-network text instead.
						if (status.getCode() == 200) {
							try {
								// A 200 reply without a "message" key throws JSONException and
								// falls back to the data-error toast.
								showToast(object.getString("message"));
							} catch (JSONException e) {
								showToast("网络数据异常");
							}
						} else {
							Toast.makeText(FreeCallActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		findViewById(R.id.ll_call_records).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FreeCallActivity.this, CallRecordsActivity.class));
			}
		});
	}
}
