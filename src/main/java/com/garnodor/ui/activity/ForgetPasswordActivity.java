/*
 * Runs a two-page password reset. The first page collects a phone number, an image captcha and an
 * SMS code; the second collects a new password entered twice. The captcha image is downloaded on a
 * background thread, and the session cookie from that response is kept in sessionid and sent with
 * the SMS-code request, so a captcha fetched earlier ties the SMS request to the same server
 * session. A verified SMS code moves the pager to page two, and a successful reset finishes the
 * activity. Background results come back through runOnUiThread or the Handler, whose message
 * numbers pick the toast or UI change to run.
 */
package com.garnodor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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
import com.garnodor.utils.ImageUtil;
import com.garnodor.utils.SMSBroadcastReceiver;
import com.garnodor.utils.SMSBroadcastReceiver.MessageListener;
import com.garnodor.views.EditTextWithDel;
import com.garnodor.views.ListViewDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the TextWatcher on the phone, SMS code, password and confirmation fields, so
 * onTextChanged runs on every edit in any of the four.
 */
public class ForgetPasswordActivity extends Activity implements TextWatcher {
	TextView loginTextView, register_btn;
	EditTextWithDel phoneEditText, identifyCodeEditText, img_code_edit,
			passwordEditText, pswConfirmEditText;
	FrameLayout get_yzm_btn;
	private ViewPager mViewPager;
	List<View> viewList;
	TextView getIdentifyCodeTextView, register_next2;
	ImageView img_code_img, identify_code_background; // 验证码图片
	Button register_finish, register_next3;
	View.OnClickListener registerBackListener;
	ImageCacheManager cacheMgr;
	Bitmap bmp;
	SharedPreferences sharedPreferences;
	Editor editor;
	private AQuery aQuery;
	ViewGroup register_back1;
	ViewGroup register_back2;
	/**
	 * System broadcast action for incoming SMS; the receiver registered with it in onStart fills
	 * the SMS code field.
	 */
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	Handler handler;
	String message;
	String activityRelationship = "";
	/** HTTP连接 **/
	HttpURLConnection conn = null;
	/**
	 * These hold the last values read from the fields. resetPwd sends phoneNumber, identifyCode
	 * and password, so the page-one and page-two button handlers must have set them first.
	 */
	String imgCode = "", phoneNumber = "", identifyCode = "", password = "",
			passwordConfirm = "";
	/**
	 * sessionid keeps only the part of the set-cookie header before the first semicolon, e.g.
	 * "name=value; Path=/" gives "name=value".
	 */
	String sessionid, token, cookieval;

	ListViewDialog lvd;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		aQuery = new AQuery(this);
		// The same preferences file remembers the phone number after a successful SMS send, and
		// initControls uses it to pre-fill the phone field.
		sharedPreferences = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		activityRelationship = getIntent().getStringExtra("activity_relationship");
		initControls();
	}

	@SuppressLint({ "InflateParams", "HandlerLeak" })
	public void initControls() {
		// Created on the UI thread inside initControls, so handleMessage runs there. Button
		// handlers and network callbacks send it numbers, and each number selects a toast or a UI
		// change.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 获取短信验证码成功
					identify_code_background
							.setImageResource(R.drawable.button_roundshape_grey);
					get_yzm_btn.setClickable(false);
					// Runs 30000 ms in total and ticks every 1000 ms, so the send button stays
					// grey and unclickable for 30 seconds until TimeCount.onFinish restores it.
					TimeCount time = new TimeCount(30000, 1000);
					time.start();
					showToast("验证码短信发送成功，请查收！");
					// Saved only on message 1, which is sent only when the server answered code
					// "0", so a number is remembered only after a send succeeded.
					editor.putString("phone_number", phoneNumber);
					editor.commit();
					break;
				case 2:
					showToast(message);
					break;
				case 3:
					showToast(message);
					break;
				case 4:
					showToast("验证码短信发送不成功，请重试！");
					break;
				case 5:
					showToast("密码重置成功！");
					finish();
					break;
				case 6:
					showToast(message);
					break;
				case 7:
					showToast(message);
					break;
				case 8:
					showToast("密码重置不成功，请重试！");
					break;
				case 9:
					showToast("请填写新密码！");
					break;
				case 0xa:
					showToast("请填写确认密码！");
					break;
				case 0xb:
					showToast("两次密码填写不一致！");
					break;
				case 0xc:
					showToast("密码长度至少为6位！");
					break;
				default:
					break;
				}
			};
		};
		registerBackListener = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
		// 对两个页面进行设置
		mViewPager = (ViewPager) findViewById(R.id.register_viewpager);
		viewList = new ArrayList<View>();
		getLayoutInflater();
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated without a parent because MyAdapter.instantiateItem adds each page to the pager
		// itself.
		View v1 = mInflater.inflate(R.layout.forget_password1, null);
		View v2 = mInflater.inflate(R.layout.forget_password2, null);

		// 第一个页面的控件
		phoneEditText = (EditTextWithDel) v1.findViewById(R.id.phone_number);
		phoneEditText.addTextChangedListener(this);
		identifyCodeEditText = (EditTextWithDel) v1
				.findViewById(R.id.identify_code);
		register_btn = (TextView) v1.findViewById(R.id.register_btn);
		// Both pages use the id register_btn. Each lookup runs in its own inflated view, so
		// register_btn and register_next2 are different buttons.
		register_next2 = (TextView) v2.findViewById(R.id.register_btn);
		passwordEditText = (EditTextWithDel) v2.findViewById(R.id.password);
		pswConfirmEditText = (EditTextWithDel) v2
				.findViewById(R.id.password_confirm);

		identifyCodeEditText.addTextChangedListener(this);
		identify_code_background = (ImageView) v1.findViewById(R.id.loginbtn);
		get_yzm_btn = (FrameLayout) v1.findViewById(R.id.get_yzm_btn);
		phoneNumber = sharedPreferences.getString("phone_number", "");
		if (!phoneNumber.equals("")) {
			phoneEditText.setText(phoneNumber);
		}
		get_yzm_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in this order: empty phone, length other than 11, empty captcha. Only
				// when all pass is the SMS request started; e.g. the 10-digit "1381234567" gets
				// the wrong-number toast.
				phoneNumber = phoneEditText.getText().toString();
				imgCode = img_code_edit.getText().toString().trim();
				if (phoneNumber.equals("")) {
					showToast("请填写手机号");
				} else if (phoneNumber.length() != 11) {
					showToast("请填写正确手机号");
				} else if (imgCode.equals("")) {
					showToast("请填写图片验证码");
				} else
					getVerificationCode(phoneNumber);
			}
		});
		loginTextView = (TextView) v1.findViewById(R.id.login_text);
		loginTextView.setText(Html.fromHtml("<u>" + "登陆" + "</u>"));
		loginTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewList.add(v1);
		viewList.add(v2);
		mViewPager.setAdapter(new MyAdapter(this, viewList));
		mViewPager.setCurrentItem(0);
		// Starts disabled; onTextChanged enables it once both the phone and SMS code fields are
		// non-empty.
		register_btn.setEnabled(false);
		register_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The captcha field has no TextWatcher, so it is checked here even though the
				// button is enabled only when phone and code are filled.
				if (phoneEditText.getText().toString().equals("")) {
					showToast("请填写手机号");
				} else if (img_code_edit.getText().toString().trim().equals("")) {
					showToast("请填写图片验证码");
				} else if (identifyCodeEditText.getText().toString()
						.equals("")) {
					showToast("请填写短信验证码");
				} else {
					phoneNumber = phoneEditText.getText().toString();
					identifyCode = identifyCodeEditText.getText().toString();
					verifyCode(phoneNumber, identifyCode);
				}
			}
		});
		// 第一个页面的返回按钮
		register_back1 = (ViewGroup) v1.findViewById(R.id.register_back1);
		register_back1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getIdentifyCodeTextView = (TextView) v1
				.findViewById(R.id.get_identify_code);

		// 第二个页面
		passwordEditText.addTextChangedListener(this);
		pswConfirmEditText.addTextChangedListener(this);
		register_next2.setEnabled(false);
		register_next2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty password is reported before an empty confirmation, and a mismatch before a
				// short length. E.g. "abc" entered twice passes the equality check, fails the
				// length check and sends 0xc.
				password = passwordEditText.getText().toString();
				passwordConfirm = pswConfirmEditText.getText().toString();
				if (password.equals("")) {
					handler.sendEmptyMessage(0x9);
				} else if (passwordConfirm.equals("")) {
					handler.sendEmptyMessage(0xa);
				} else if (!password.equals(passwordConfirm)) {
					handler.sendEmptyMessage(0xb);
				} else if(password.length() < 6) {
					handler.sendEmptyMessage(0xc);
				} else
					resetPwd();
			}
		});

		// 第二个页面的返回按钮
		register_back2 = (ViewGroup) v2.findViewById(R.id.register_back1);
		register_back2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back on page two returns to page one instead of closing the activity.
				mViewPager.setCurrentItem(0);
			}
		});
		// Assigned after the get_yzm_btn and register_btn listeners that read it, which is fine
		// because those listeners run only on a later click.
		img_code_edit = (EditTextWithDel) v1.findViewById(R.id.img_code_edit);
		img_code_img = (ImageView) v1.findViewById(R.id.img_code_img);
		img_code_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getImgCode();
			}
		});
		cacheMgr = new ImageCacheManager(this);
		// Loads the first captcha at startup; tapping the image calls this again for a new one.
		getImgCode();
	}

	/**
	 * Downloads on a new thread, then hands the bmp field to the UI thread. A null bitmap,
	 * returned on any download or decode failure, shows the noimage placeholder.
	 */
	private void getImgCode() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://app.service.example/service/getvalidate.action"; // 图片验证码的链接
				bmp = loadBitmapFromWeb(url, cacheMgr.getPlacardFileCache()
						.getFile(url));

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (bmp == null) {
							img_code_img.setImageResource(R.drawable.noimage);
						} else
							img_code_img.setImageBitmap(bmp);
					}
				});

			}
		}).start();
	}

	/**
	 * Copies the response body into the given cache file, then decodes the bitmap from that file
	 * rather than from the stream. Any exception is printed and null is returned. The cookie it
	 * captures is what getVerificationCode later sends.
	 */
	public Bitmap loadBitmapFromWeb(String url, File file) {
		InputStream is = null;
		OutputStream os = null;

		try {
			URL imageUrl = new URL(url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);// 此句，重定向
			// 保存会话cookie，请求短信验证码时带上
			cookieval = conn.getHeaderField("set-cookie");
			if (cookieval != null) {
				sessionid = cookieval.substring(0, cookieval.indexOf(";"));
			}
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			ImageUtil.copyStream(is, os);
			return ImageUtil.decodeFile(file);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * POSTs a form body on a new thread and reads the whole response into sb. It then parses the
	 * response on the UI thread: code "0" sends message 1, which starts the countdown, and any
	 * other code shows the server's message. Network and JSON errors are only printed, so the user
	 * sees no toast for them.
	 */
	private void getVerificationCode(final String phoneNumber) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				OutputStream os = null;
				try {
					URL imageUrl = new URL(
							"http://app.service.example/service/sendVerCode.action");
					conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setInstanceFollowRedirects(true);// 此句，重定向
					if (sessionid != null) {
						conn.setRequestProperty("cookie", sessionid);
					}
					os = conn.getOutputStream();
					// The phone number comes from the argument. The captcha comes from imgCode,
					// which the click handler set just before calling this.
					String content = "mobilephone=" + phoneNumber
							+ "&sendType=1&code=" + imgCode + "&isSend=ok";
					os.write(content.getBytes());
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					// Declared final so the UI-thread Runnable can read the collected response.
					final StringBuffer sb = new StringBuffer();
					String str = "";
					while ((str = reader.readLine()) != null) {
						sb.append(str);
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								// 将json字符串转化为json格式进行解析
								JSONObject regJsonObject;
								regJsonObject = new JSONObject(sb.toString());
								if (regJsonObject.getString("code").equals("0"))
									handler.sendEmptyMessage(1);
								else {
									String message = regJsonObject
											.getString("message");
									Toast.makeText(ForgetPasswordActivity.this,
											message, Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					try {
						if (os != null)
							os.close();
						if (conn != null)
							conn.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Sends an empty JSON body; the phone and code travel in the query string. HTTP 200 with code
	 * "0" switches the pager to page two, HTTP 200 with any other code shows the server message,
	 * and any other status shows the checkInternet string.
	 */
	private void verifyCode(String phone, String code) {
		String url = "http://app.service.example/service/verifyCode.action" + "?mobilephone=" + phone
				+ "&verifyCode=" + code;

		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						if (status.getCode() == 200) {
							try {
								if (object.getString("code").equals("0")) {
									mViewPager.setCurrentItem(1);
								} else {
									String message = object.getString("message");
									Toast.makeText(ForgetPasswordActivity.this,
											message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									ForgetPasswordActivity.this,
									ForgetPasswordActivity.this.getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
						super.callback(url, object, status);
					}
				});
	}

	public void resetPwd() {
		// Each value goes through Uri.encode, so characters such as & or spaces stay inside their
		// own parameter; e.g. the password "a&b" is sent as "a%26b".
		String url = "http://app.service.example/service/resetPwd.action" + "?mobilephone=" + Uri.encode(phoneNumber)
				+ "&newPwd=" + Uri.encode(password) + "&verifyCode=" + Uri.encode(identifyCode);

		JSONObject jsonObject = new JSONObject();
		aQuery.post(url, jsonObject, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						if (status.getCode() == 200) {
							try {
								if (object.getString("code").equals("0")) {

									// Message 5 shows the success toast and finishes the activity.
									ForgetPasswordActivity.this.handler.sendEmptyMessage(5);
								} else {
									String message = object.getString("message");
									Toast.makeText(ForgetPasswordActivity.this,
											message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									ForgetPasswordActivity.this,
									ForgetPasswordActivity.this.getString(R.string.checkInternet),
									Toast.LENGTH_SHORT).show();
						}
						super.callback(url, object, status);
					}
				});
	}

	/**
	 * 该方法在onCreat()方法之后调用
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Unregisters a receiver left from an earlier onStart before making a new one, so repeated
		// starts do not leave two receivers registered.
		if (mSMSBroadcastReceiver != null) {
			unregisterReceiver(mSMSBroadcastReceiver);
		}
		// 注册广播
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// The highest possible priority puts this receiver ahead of lower-priority receivers for
		// an ordered broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new MessageListener() {
					@Override
					public void onReceived(String message) {
						// Setting this text fires onTextChanged, which can enable the page-one
						// button without the user typing.
						identifyCodeEditText.setText(message);
					}
				});
	}

	/**
	 * Serves the fixed list of two pre-inflated views. instantiateItem returns the view itself as
	 * the page key, so isViewFromObject only needs an identity check.
	 */
	class MyAdapter extends PagerAdapter {
		Context context;
		List<View> viewList;

		public MyAdapter(Context context, List<View> viewList) {
			this.context = context;
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(viewList.get(position), 0);
			return viewList.get(position);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(viewList.get(arg1));
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the normal background and clickability that handler message 1 turned off
			// when the countdown started.
			identify_code_background
					.setImageResource(R.drawable.button_roundshape);
			get_yzm_btn.setClickable(true);
			getIdentifyCodeTextView.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 29999 ms and 29000 ms left both show "重新发送(29秒)".
			getIdentifyCodeTextView.setText("重新发送("
					+ millisUntilFinished / 1000 + "秒)");
		}

	}

	protected void showToast(String string) {
		// Built with the application context, so the toast does not depend on this activity's
		// window.
		Toast toast = Toast.makeText(getApplicationContext(), string,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back on page two returns to page one, and on page one finishes the activity; the key is
		// consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mViewPager.getCurrentItem() == 0) {
				finish();
			} else {
				mViewPager.setCurrentItem(0);
			}
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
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
		// Ignores which field changed and recomputes both buttons from the current texts, so one
		// watcher serves all four fields.
		if (phoneEditText.getText().toString().equals("")
				|| identifyCodeEditText.getText().toString().equals(""))
			register_btn.setEnabled(false);
		else
			register_btn.setEnabled(true);
		if (passwordEditText.getText().toString().equals("")
				|| pswConfirmEditText.getText().toString().equals(""))
			register_next2.setEnabled(false);
		else
			register_next2.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session tracking that onPause ends.
		MobclickAgent.onResume(this); // 友盟
		StatService.onResume(this); // 百度
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟
		StatService.onPause(this); // 百度
	}

	/**
	 * 释放广播接收器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SMS receiver registered in onStart.
		unregisterReceiver(mSMSBroadcastReceiver);
	}
}
