/*
 * Runs a phone-number registration screen that talks to the server over HTTP. An image captcha is
 * downloaded on a background thread, and the session cookie from that download is sent again with
 * the SMS-code request, so the server can match the typed captcha to the image it served. When the
 * SMS request succeeds, the Handler greys out the send button and starts a 30-second TimeCount
 * that enables it again. Registering first checks the SMS code through verifyCode and calls
 * register only on success; the loading dialog stays up across both calls. An SMS receiver
 * registered in onStart fills the code field from incoming messages.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.ImageCacheManager;
import com.garnodor.utils.SMSBroadcastReceiver;
import com.garnodor.utils.UiTools;
import com.garnodor.views.EditTextWithDel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class NewRegisterActivity extends Activity implements View.OnClickListener {
	private EditTextWithDel etImgCode;
	private EditTextWithDel etPhoneNum;
	private EditTextWithDel etIdentify;
	private EditText et_pwd;
	private EditText et_sure_pwd;
	private TextView tvRegister;
	private TextView tvLogin;
	private FrameLayout flGetIdentify;
	private ImageView imgImgCode;
	private TextView getIdentifyCodeTextView;// 获取验证码
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private AQuery aQuery;
	private Handler handler;
	private ImageCacheManager cacheMgr;
	/**
	 * Set by both the SMS button and the register button; register() reads this field, not a
	 * parameter, so it uses the number taken when the register button passed its checks.
	 */
	private String phoneNumber = "";
	private String imgCode = "";
	private String identifyCode = "";
	private Dialog loadingDialog;
	private Bitmap imgCodeBitmap;
	/**
	 * One connection field is shared by the captcha thread and the SMS thread; each opens it, uses
	 * it and disconnects it in its own finally block.
	 */
	private HttpURLConnection conn = null;
	private String cookieval;
	/**
	 * Holds the part of the captcha response's Set-Cookie header before the first ';', e.g.
	 * "SID=x1; Path=/" gives "SID=x1". It stays null when the header is absent, and the SMS
	 * request then goes out without a cookie.
	 */
	private String sessionid;
	private ImageView identify_code_background;
	private String password;
	private String surePassword;
	/**
	 * Keeps the SMS code last passed to verifyCode(), so register() sends the same code that was
	 * checked.
	 */
	private String verifyCode = "";
	/**
	 * Push registration id read in onCreate; register() replaces it with the phone number when it
	 * is empty.
	 */
	private String device_token;
	private String device_identifier;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_register);
		UiTools.setWindow(NewRegisterActivity.this);
		// Created once and reused: verifyCode shows it, and the failure branches and register's
		// callback dismiss it.
		loadingDialog = UiTools.createLoadingDialog(NewRegisterActivity.this,
				"努力加载中...");
		device_token = UmengRegistrar.getRegistrationId(this);
		device_identifier = Settings.Secure.getString(
				this.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Must follow setContentView because it looks up views; it also starts the first captcha
		// download.
		initView();
	}

	private void initView() {
		identify_code_background = (ImageView) findViewById(R.id.img_get_identify);
		getIdentifyCodeTextView = (TextView) findViewById(R.id.get_identify_code);
		etIdentify = (EditTextWithDel) findViewById(R.id.identify_code);
		etPhoneNum = (EditTextWithDel) findViewById(R.id.phone_number);
		etImgCode = (EditTextWithDel) findViewById(R.id.img_code_edit);
		flGetIdentify = (FrameLayout) findViewById(R.id.get_yzm_btn);
		imgImgCode = (ImageView) findViewById(R.id.img_code_img);
		tvRegister = (TextView) findViewById(R.id.register_btn);
		tvLogin = (TextView) findViewById(R.id.tv_login);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_sure_pwd = (EditText) findViewById(R.id.et_sure_pwd);
		flGetIdentify.setOnClickListener(this);
		imgImgCode.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		sharedPreferences = getSharedPreferences("user_login_info",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		aQuery = new AQuery(this);
		// Created on the UI thread, so handleMessage runs there; only what == 1 is handled, sent
		// when the SMS request returns code "0".
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					identify_code_background
							.setImageResource(R.drawable.button_roundshape_grey);
					flGetIdentify.setClickable(false);
					// 30000 ms in total with a tick every 1000 ms; onTick shows the remaining
					// seconds and onFinish makes the button clickable again.
					TimeCount time = new TimeCount(30000, 1000);
					time.start();
					showToast("验证码短信发送成功，请查收！");
					// The number is saved to preferences only after the server accepts the SMS
					// request.
					editor.putString("phone_number", phoneNumber);
					editor.commit();
					break;
				}
			}
		};
		cacheMgr = new ImageCacheManager(this);
		getImgCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.img_code_img:
			getImgCode();
			break;
		case R.id.get_yzm_btn:
			phoneNumber = etPhoneNum.getText().toString().trim();
			imgCode = etImgCode.getText().toString().trim();
			if (phoneNumber.equals("")) {
				showToast("请填写手机号");
			} else if (phoneNumber.length() != 11) {
				showToast("请填写正确手机号");
			} else {
				if (imgCode.equals("")) {
					showToast("请填写图片验证码");
				} else {
					getVerificationCode(phoneNumber, imgCode);
					// This break leaves the switch directly; the break below handles the branches
					// that showed an error toast.
					break;
				}
			}
			break;
		case R.id.register_btn:
			password = et_pwd.getText().toString().trim();
			surePassword = et_sure_pwd.getText().toString().trim();
			// Every field must be non-empty, although the image code is not sent by verifyCode or
			// register.
			if (etPhoneNum.getText().toString().trim().equals("")) {
				showToast("请填写手机号");
			} else if (etImgCode.getText().toString().trim().equals("")) {
				showToast("请填写图片验证码");
			} else if (etIdentify.getText().toString().trim().equals("")) {
				showToast("请填写短信验证码");
			} else if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
			} else if (TextUtils.isEmpty(surePassword)) {
				showToast("请输入确认密码");
			} else if (!password.equals(surePassword)) {
				showToast("两次输入的密码不一致");
			} else {
				phoneNumber = etPhoneNum.getText().toString();
				identifyCode = etIdentify.getText().toString();
				// verifyCode shows the loading dialog and, on success, chains to register.
				verifyCode(phoneNumber, identifyCode);
			}
			break;
		case R.id.tv_login:
			Intent intent = new Intent(NewRegisterActivity.this,
					LoginActivity.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack when the user goes to login.
			finish();
			break;
		}
	}

	/**
	 * 验证码
	 */
	private void getImgCode() {
		// The download blocks, so it runs on a worker thread and posts the result back with
		// runOnUiThread; a null bitmap shows the noimage drawable.
		new Thread(new Runnable() {
			public void run() {
				String url = "http://app.register-service.example/service/getvalidate.action";
				// This call also refreshes sessionid, so each new captcha replaces the cookie used
				// by the next SMS request.
				imgCodeBitmap = loadBitmapFromWeb(url, null);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (imgCodeBitmap == null) {
							imgImgCode.setImageResource(R.drawable.noimage);
						} else {
							imgImgCode.setImageBitmap(imgCodeBitmap);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 从网络获取验证码
	 */
	public Bitmap loadBitmapFromWeb(String url, File cacheDir) {
		// Returns the decoded bitmap, or null when opening, reading, decoding or closing fails;
		// cacheDir is not read.
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			URL imageUrl = new URL(url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			// getHeaderField connects and reads the response headers before the body stream is
			// opened.
			cookieval = conn.getHeaderField("set-cookie");
			if (cookieval != null) {
				sessionid = cookieval.substring(0, cookieval.indexOf(";"));
			}
			is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, and getImgCode shows that as
			// noimage.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Log.e("TAG", e.getMessage());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				Log.e("TAG", e.getMessage());
				// A failure while closing drops even a bitmap that was already decoded.
				return null;
			}
		}
		return bitmap;
	}

	/**
	 * 获取短信验证码
	 */
	private void getVerificationCode(final String phoneNumber,
			final String imgCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OutputStream os = null;
				try {
					URL imageUrl = new URL(
							"http://app.register-service.example/service/sendVerCode.action");
					// Runs on its own thread because the connection blocks; the parsed result is
					// handled back on the UI thread.
					conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setInstanceFollowRedirects(true);
					if (sessionid != null) {
						// The cookie binds this request to the captcha session, so the server
						// checks imgCode against the image it issued.
						conn.setRequestProperty("cookie", sessionid);
					}
					os = conn.getOutputStream();
					// Form body such as "mobilephone=<phone>&sendType=0&code=<captcha>&isSend=ok";
					// the values are written without URL encoding.
					String content = "mobilephone=" + phoneNumber + "&sendType="
							+ "0" + "&code=" + imgCode + "&" + "isSend="
							+ "ok";
					os.write(content.getBytes());
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					final StringBuffer sb = new StringBuffer();
					String str = "";
					// The whole response is joined into one string with the line breaks removed,
					// then parsed as a single JSON object.
					while ((str = reader.readLine()) != null) {
						sb.append(str);
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								String json = sb.toString();
								JSONObject object = new JSONObject(json);
								// Code "0" means the SMS was sent; any other code shows the
								// server's message and loads a new captcha image.
								if (object.getString("code").equals("0")) {
									handler.sendEmptyMessage(1);
								} else {
									String message = object
											.getString("message");
									UiTools.showToast(NewRegisterActivity.this,
											message);
									getImgCode();
								}
							} catch (JSONException e) {
								Log.e("TAG", e.getMessage());
								showToast("数据异常");
							}
						}
					});
				} catch (Exception e) {
					Log.e("TAG", e.getMessage());
					// showToast posts to the UI thread, so it can be called from this worker
					// thread.
					showToast(getString(R.string.checkInternet));
				} finally {
					try {
						if (os != null) {
							os.close();
						}
						if (conn != null) {
							conn.disconnect();
						}
					} catch (IOException e) {
						Log.e("TAG", e.getMessage());
						showToast(getString(R.string.checkInternet));
					}
				}
			}
		}).start();
	}

	/**
	 * 验证验证码是否正确
	 */
	private void verifyCode(String phoneNumber, String verificationCode) {
		// The dialog stays visible until a failure branch here, or register's callback, dismisses
		// it.
		loadingDialog.show();
		String url = "http://app.register-service.example/service/verifyCode.action"
				+ "?mobilephone=" + phoneNumber + "&verifyCode="
				+ verificationCode;
		// Stored so register() sends the code that was verified.
		verifyCode = verificationCode;
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						// Only an HTTP 200 response is parsed; code "0" chains to register without
						// closing the dialog, so it stays up for the second request.
						if (status.getCode() == 200) {
							try {
								if (object.getString("code").equals("0")) {
									register();
								} else {
									String message = object.getString("message");
									showToast(message);
									closeLoadingDialog();
								}
							} catch (JSONException e) {
								closeLoadingDialog();
								showToast("数据异常");
							}
						} else {
							closeLoadingDialog();
							showToast(getString(R.string.checkInternet));
						}
						// super.callback runs after the handling in every branch.
						super.callback(url, object, status);
					};
				});
	}

	/**
	 * 注册
	 */
	private void register() {
		// An empty push token or ANDROID_ID falls back to the phone number, so neither parameter
		// is sent empty.
		if (device_token.isEmpty()) {
			device_token = phoneNumber;
		}
		if (device_identifier.isEmpty()) {
			device_identifier = phoneNumber;
		}
		// Only the password goes through Uri.encode; inviteMobilePhone is always sent empty.
		String url = "http://app.register-service.example/service/userRegister.action"
				+ "?mobilephone=" + phoneNumber + "&pwd=" + Uri.encode(password)
				+ "&inviteMobilePhone=" + "" + "&device_token=" + device_token
				+ "&verifyCode=" + verifyCode + "&device_identifier="
				+ device_identifier + "&device_type=android";
		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						if (status.getCode() == 200) {
							try {
								if (object.getString("code").equals("0")) {
									// On success the screen only shows a toast and closes the
									// dialog; it stays open.
									showToast("注册成功");
									closeLoadingDialog();
								} else {
									closeLoadingDialog();
									String message = object.getString("message");
									Toast.makeText(NewRegisterActivity.this,
											message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								closeLoadingDialog();
								showToast("数据异常");
							}
						} else {
							closeLoadingDialog();
							Toast.makeText(NewRegisterActivity.this,
									getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
						super.callback(url, object, status);
					};
				});
	}

	private void closeLoadingDialog() {
		// Dismissal is posted to the UI thread so any thread can call this method.
		runOnUiThread(new Runnable() {
			public void run() {
				NewRegisterActivity.this.loadingDialog.dismiss();
			}
		});
	}

	/**
	 * 弹出Toast
	 */
	protected void showToast(final String string) {
		// Posts to the UI thread and uses the application context, so worker threads and callbacks
		// can both call it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(), string,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	/**
	 * 倒计时 秒
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Inner class so it can reach the button and label; a new one is started for each
		 * successful SMS request.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Restores the active background, clickability and original label that the Handler
			// changed.
			identify_code_background
					.setImageResource(R.drawable.button_roundshape);
			flGetIdentify.setClickable(true);
			getIdentifyCodeTextView.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, e.g. 15500 ms left gives 15 and the label reads
			// "重新发送(15秒)".
			getIdentifyCodeTextView.setText("重新发送("
					+ millisUntilFinished / 1000 + "秒)");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Unregisters the receiver left from an earlier onStart before creating a new one, so a
		// restart never leaves two registered.
		if (mSMSBroadcastReceiver != null) {
			unregisterReceiver(mSMSBroadcastReceiver);
		}
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// Maximum priority puts this receiver ahead of lower-priority receivers for the SMS
		// broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE); // 设置优先级
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
					@Override
					public void onReceived(String message) {
						// Overwrites the code field with whatever string SMSBroadcastReceiver
						// passes to its listener.
						etIdentify.setText(message);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts analytics session tracking in both libraries; onPause ends it.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only here; onStart replaces it on each start.
		unregisterReceiver(mSMSBroadcastReceiver);// 销毁广播
	}
}
