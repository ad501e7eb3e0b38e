/*
 * Drives a login screen: the login button reads the phone and password, checks them through
 * numbered handler messages, and posts a login request. Its callback stores the user id, station
 * id, name and a profile-completeness flag in the user_login_info preferences, then signals
 * success or failure back to the handler. A separate button requests an SMS code, switches the
 * next login to code mode and disables itself during a 30-second countdown. The phoneNumber,
 * password and message fields are shared: click listeners and the network callback write them, and
 * the handler reads them, so each must be set before its message is sent.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.MyInfoRefreshEvent;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;
import com.garnodor.views.CheckImageView;
import com.garnodor.views.EditTextWithDel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**登录Activity
 */
public class LoginActivity extends Activity {
	/**
	 * Preferences file user_login_info; the editor is created once in onCreate and reused by the
	 * handler and the login callback.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	TextView loginbtn;
	TextView register_btn;
	EditTextWithDel phoneEditText;
	EditTextWithDel passwordEditText;
	CheckImageView myciv ;
	Handler handler;
	
	Dialog loadingDialog;
	
	String token = "";
	String phoneNumber = "";
	String password = "";
	/**
	 * Server error text, set by the login callback just before message 1 is sent, so the handler
	 * shows it instead of the generic failure toast.
	 */
	String message = "";
	String userId = "";
	
	private View rl_forget_password;
	TextView tv_msg_login;
	private AQuery aQuery;
	/**
	 * Becomes true only after a verification code is sent successfully, and nothing shown sets it
	 * back to false. While true, login sends the password field as verifyCode with loginType=1
	 * instead of an encoded pwd with loginType=0.
	 */
	private boolean bIsMessageLogin = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_150420);
		UiTools.setWindow(this);
		aQuery = new AQuery(this);
		
		sharedPreferences = this.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		loadingDialog = UiTools.createLoadingDialog(this, "数据加载中...");
		// Runs after the preferences, editor and loading dialog exist, because its handler and
		// listeners use all three.
		initControls();
	}
	
	private void initControls() {
		// Message codes: 1 means login failed, 2 login succeeded, 3 empty phone, 4 empty password;
		// any other code does nothing.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
			    switch (msg.what) {
			    case 1:
			    	if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
			    	if (!message.equals("") && message != null) {
						showToast(message);
					}else {
						showToast("登陆不成功");
					}
					break;
				case 2 :
				    if (loadingDialog != null && loadingDialog.isShowing()) {
					    loadingDialog.dismiss();
				    }
			    	showToast("登录成功！");
			    	editor.putString("phone_number", phoneNumber);
			    	editor.commit();
			    	editor.putString("userId", userId);
			    	editor.commit();
			    	// On first open, or when isExit is set, the guide flag is cleared and
			    	// MainActivity is started; otherwise only a refresh event is posted before
			    	// this screen finishes.
			    	if (isFirstOpen()) {
					    SharedPreferences spfs = getSharedPreferences("guider", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = spfs.edit();
						editor.putBoolean("is_first_open", false);
						editor.commit();
						Intent mintent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(mintent);
						LoginActivity.this.finish();
				    } else {
				    	// 主页刷新用户信息
				    	 EventBus.getDefault().post(new MyInfoRefreshEvent());
				    	 LoginActivity.this.finish();
				    }
				break;
				case 3:
			    	showToast("用户名为空！");
					break;
				case 4 :
			    	showToast("密码为空！");
					break;
				default:
					
					break;
			    }
			}
		};
		loginbtn = (TextView) findViewById(R.id.loginbtn);
		loginbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The phone is checked before the password is read, so when both are empty only
				// message 3 is shown.
				phoneNumber = phoneEditText.getText().toString();
				if(phoneNumber.equals("")){
					handler.sendEmptyMessage(3);					
				}else {
					password = passwordEditText.getText().toString();
					if(password.equals("")){
						handler.sendEmptyMessage(4);
					}else{
						login_aQuery(bIsMessageLogin);
					}
				}
		     }
		});
		phoneEditText = (EditTextWithDel) findViewById(R.id.username);
		passwordEditText = (EditTextWithDel) findViewById(R.id.password);
		// Prefills the phone saved by the last successful login; this also sets phoneNumber until
		// the next click reads the field again.
		phoneNumber = sharedPreferences.getString("phone_number", "");
		if(!phoneNumber.equals("")){
			phoneEditText.setText(phoneNumber);
		}
		// 注册按钮
		register_btn = (TextView) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View arg0) {
			    Intent intent = new Intent(LoginActivity.this,NewRegisterActivity.class);
			    startActivity(intent);
		    }
	    });
		
		//忘记密码
		rl_forget_password = findViewById(R.id.rl_forget_password);
		rl_forget_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,NewForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		//验证码登录
		tv_msg_login = (TextView) findViewById(R.id.tv_msg_login);
		tv_msg_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phoneNumber  = phoneEditText.getText().toString();
				if (phoneNumber.equals("")) {
					handler.sendEmptyMessage(3);
				} else {
					getVerificationCode(phoneNumber);
				}
			}
		});
	}
	
	protected void showToast(String string) {
		Toast toast = Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public void login_aQuery(boolean isMessageLogin) {
		// Uses the phone number as the device token when the push registration id is null or
		// empty.
		String device_token = UmengRegistrar.getRegistrationId(this);
		if (device_token == null || TextUtils.isEmpty(device_token)) {
			device_token = phoneNumber;
		}
		
		String url = null;
		// Code mode sends the password field unchanged as verifyCode; password mode passes it
		// through Uri.encode, so characters such as & or spaces stay inside the pwd parameter.
		if (isMessageLogin) {
			url = "http://app.service.example/service/userLogin.action?mobilephone=" + phoneNumber + "&verifyCode=" + password + "&device_token="+device_token+"&device_type=android&loginType=1";
		} else {
			url = "http://app.service.example/service/userLogin.action?mobilephone=" + phoneNumber + "&pwd=" + Uri.encode(password) + "&device_token="+device_token+"&device_type=android&loginType=0";
		}
		
		// Shown here and dismissed by handler message 1 or 2, or by the error runnables below.
		loadingDialog.show();
		aQuery.post(url, new JSONObject(),JSONObject.class,
				new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject object,AjaxStatus status) {
					super.callback(url, object, status);
					// Only HTTP 200 is parsed; any other status shows the network-failure toast
					// and closes the dialog.
					if (status.getCode() == 200) {
						try {
							// A code of "0" means success; any other code is expected to carry a
							// message field, which message 1 then shows.
							if (object.getString("code").equals("0")) {
								Log.e("TAG", object.toString());
								userId = object.getString("userId");
								//取出站Id
								if (object.getJSONObject("user").getString("stationId").isEmpty()) {
									editor.putString("station_id", "").commit();
								}else {
									editor.putString("station_id", object.getJSONObject("user").getString("stationId")).commit();
								}
								//取出性别
								if (object.getJSONObject("user").getString("sex") == null || object.getJSONObject("user").getString("sex").equals("")) {
									editor.putBoolean("perfect_information", false).commit();
								} else {
									 if (object.getJSONObject("user").getString("stationId") == null || object.getJSONObject("user").getString("stationId").equals("")) {
										 editor.putBoolean("perfect_information", false).commit();
									  }else {
										  if (object.getJSONObject("user").getString("userName")== null || object.getJSONObject("user").getString("userName").equals("")) {
											  editor.putBoolean("perfect_information", false).commit();
										  }else {
											  editor.putBoolean("perfect_information", true).commit();
										  }
									}
								}
								// save my name
								editor.putString("my_name", object.getJSONObject("user").getString("userName"));
								editor.commit();
								
								// Every preference write here is committed before message 2, whose
								// handler then adds phone_number and userId.
								handler.sendEmptyMessage(2);
							}else {
								message = object.getString("message");
								handler.sendEmptyMessage(1);
							}
						} catch (final JSONException e1) {
							runOnUiThread(new Runnable() {
							@Override
							public void run() {
							   showToast("网络数据异常："+e1.getMessage());
							   if (loadingDialog != null && loadingDialog.isShowing()) {
								   loadingDialog.dismiss();
								}
					           }
					       });
						}
					}else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
						    	showToast("网络数据获取失败");
						    	if (loadingDialog != null && loadingDialog.isShowing()) {
								   loadingDialog.dismiss();
								}
								}
						});
					}
				}
		});
	}
	
	//获取验证码
	private void getVerificationCode(String phoneNumber) {
		String url = "http://app.service.example/service/sendVerCode.action?mobilephone=" + phoneNumber  + "&code=garnodor&sendType=1&isSend=";
		SimpleAQuery aQuery = new SimpleAQuery(this);
		// On success the UI changes run on the main thread: code-login mode is switched on, and
		// the button is greyed and made unclickable until the countdown ends.
		aQuery.simplePost(url, new SimpleAQuery.OnCallbackListener() {

			@Override
			public void onFinish(JSONObject result) throws Exception {
				showToast("验证码已发送!");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bIsMessageLogin = true;
						tv_msg_login.setBackgroundResource(R.drawable.button_roundshape_grey);
						tv_msg_login.setClickable(false);
						// Counts down 30000 ms in 1000 ms ticks, updating the button label on each
						// tick.
						TimeCount time = new TimeCount(30000, 1000);//构造CountDownTimer对象
				        time.start() ; //开始计时
					}
				});
			}

			@Override
			public void onError() {
				showToast("验证码发送失败!");
			}
		});
	}
	
	//倒计时
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// Restores the button's look, click and label; code-login mode stays on.
			tv_msg_login.setBackgroundResource(R.drawable.new_tv_background);
			tv_msg_login.setClickable(true);
			tv_msg_login.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			// The division truncates, so 29500 ms left shows 29 seconds.
			tv_msg_login.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
		}
	}
	
	/**
	 * Returns true when the guide file has never stored is_first_open=false, or when
	 * user_login_info holds isExit=true. Either case makes a successful login start MainActivity
	 * instead of just finishing.
	 */
	private boolean isFirstOpen() {
		SharedPreferences settings = getSharedPreferences("guider", Context.MODE_PRIVATE);
		SharedPreferences sharedPreferences = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		boolean isExit = sharedPreferences.getBoolean("isExit", false);
		boolean  is_First_Open = settings.getBoolean("is_first_open", true);
		if(is_First_Open ||isExit){
			return true;
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each analytics resume call is paired with the matching pause call in onPause.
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
