/*
 * Collects a redemption code, a name, a phone number, one of three fixed spinner options and two
 * optional text fields, then posts them as a UTF-8 form and reports the JSON reply. onClick checks
 * the required fields before calling send, and the spinner listener supplies type as the selected
 * index. On a successful reply the activity posts CommentEvent on EventBus and closes.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.service.CommentEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAwardActivity extends Activity implements OnClickListener {

	private LinearLayout work_back;
	private EditText myaward_company, myaward_code, myaward_winname, myaward_mobilephone;
	private Spinner myaward_type;
	private Button award_button;
	/**
	 * Form values read on each submit; type instead comes from the spinner as an index string from
	 * "0" to "2" and stays null until a selection is reported.
	 */
	private String code, winname, type, mobilephone, workkind, company;
	private ArrayAdapter<String> adapter;
	private List<String> list = new ArrayList<String>();
	private EditText myaward_workkind;
	private AQuery aQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myaward_layout);
		aQuery = new AQuery(this);
		initView();
	}

	private void initView() {
		work_back = (LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		myaward_company = (EditText) findViewById(R.id.myaward_company);
		myaward_code = (EditText) findViewById(R.id.myaward_code);
		myaward_winname = (EditText) findViewById(R.id.myaward_winname);
		myaward_mobilephone = (EditText) findViewById(R.id.myaward_mobilephone);
		myaward_workkind = (EditText) findViewById(R.id.myaward_workkind);
		award_button = (Button) findViewById(R.id.award_button);
		award_button.setOnClickListener(this);
		// The order of these entries sets the index that is sent as type.
		list.add("移动");
		list.add("联通");
		list.add("电信");

		myaward_type = (Spinner) findViewById(R.id.myaward_type);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		myaward_type.setAdapter(adapter);

		myaward_type.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.v("dc", "你点击的事" + position + "   __   " + (String) adapter.getItem(position));
				// Sends the position, not the label, e.g. the third entry gives "2".
				type = String.valueOf(position);
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
		/** 点击事件 */
		myaward_type.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the spinner still opens its
				// list.
				return false;
			}
		});
		/** 焦点事件 */
		myaward_type.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.award_button:
			code = myaward_code.getText().toString().trim();
			winname = myaward_winname.getText().toString().trim();
			mobilephone = myaward_mobilephone.getText().toString().trim();
			workkind = myaward_workkind.getText().toString().trim();
			company = myaward_company.getText().toString().trim();
			// Code, name and phone must be non-empty after trimming. They are checked in that
			// order, and only the first empty one gets a toast; work kind and company may be
			// empty.
			if (code.equals("")) {
				Toast.makeText(this, "兑换码不能为空", Toast.LENGTH_SHORT).show();
			} else if (winname.equals("")) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			} else if (mobilephone.equals("")) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				send(code, winname, type, mobilephone, workkind, company);
			}
			break;
		}

	}

	/**
	 * Builds a form body with six named fields and posts it asynchronously; the callback runs
	 * later with the parsed JSON reply.
	 */
	public void send(String code, String winname, String type, String mobilephone, String workkind, String company) {
		String url = "http://app.prizedesk.example/activity/exchangeWin.action";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("winname", winname));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("mobilephone", mobilephone));
		params.add(new BasicNameValuePair("workkind", workkind));
		params.add(new BasicNameValuePair("company", company));

		UrlEncodedFormEntity entity = null;
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run.
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		aQuery.post(url, "application/x-www-form-urlencoded", entity, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// Only an HTTP 200 reply is parsed; any other status shows the connectivity
				// message. If "state" or "message" is missing, the JSONException is only logged
				// and no toast appears.
				if (status.getCode() == 200) {
					try {
						String code = object.getString("state");
						String message = object.getString("message");
						// A state of "0" means the request was accepted: a toast, a CommentEvent
						// for any subscriber, and the form closes. Any other state shows the
						// server's message and keeps the form open.
						if (code.equals("0")) {

							Toast.makeText(MyAwardActivity.this, "兑奖成功,请耐心等待", Toast.LENGTH_SHORT).show();

							EventBus.getDefault().post(new CommentEvent());
							finish();
						} else {
							Toast.makeText(MyAwardActivity.this, message, Toast.LENGTH_SHORT).show();

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MyAwardActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session calls here pair with those in onPause.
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
