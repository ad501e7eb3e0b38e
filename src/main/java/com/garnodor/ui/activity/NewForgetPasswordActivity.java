/*
 * Runs a password reset by SMS code: it loads a captcha image, sends the typed phone number and
 * captcha to request an SMS code, then posts the new password with that code. The captcha download
 * reads the Set-Cookie header into sessionid, and the SMS request sends it back as a cookie, so
 * the captcha must be fetched before the code is requested. Network calls run on background
 * threads or through AQuery callbacks. Results reach the UI through runOnUiThread or numbered
 * messages to the Handler built in initView. A receiver registered in onStart copies incoming SMS
 * text into the code field.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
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
import com.garnodor.views.EditTextWithDel;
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

import org.json.JSONException;
import org.json.JSONObject;

public class NewForgetPasswordActivity extends Activity implements View.OnClickListener {
    private EditTextWithDel etPhoneNumber, etImgCode, et_IdentifyCode, etPassword, etSurePassword;
    private FrameLayout get_yzm_btn;
    private TextView register_btn, tv_return, get_identify_code;
    /**
     * Inputs start as empty strings so the equals("") checks need no null test. phoneNumber is
     * only refreshed when the code button is pressed, so resetPwd sends the number from the last
     * code request, or an empty string if none was made.
     */
    private String phoneNumber = "", identifyCode = "", password = "", passwordConfirm = "", imgCode = "";
    private Handler handler;
    /**
     * Holds whichever connection was opened most recently, by either the captcha thread or the
     * SMS-code thread.
     */
    private HttpURLConnection conn = null;
    private AQuery aQuery;
    private ImageCacheManager cacheMgr;
    private Bitmap bmp;
    private ImageView imgImgCode, img_get_identify;
    /**
     * cookieval is the raw Set-Cookie header; sessionid is its text before the first semicolon,
     * sent as the cookie on the SMS-code request.
     */
    private String cookieval, sessionid;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_forget_password_activity);
        aQuery = new AQuery(this);
        // The editor is kept so the Handler can store the phone number after an SMS code is sent.
        sharedPreferences = getSharedPreferences("user_login_info", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initView();
    }

    private void initView() {
        etPhoneNumber = (EditTextWithDel) this.findViewById(R.id.phone_number);
        etImgCode = (EditTextWithDel) this.findViewById(R.id.img_code_edit);
        et_IdentifyCode = (EditTextWithDel) this.findViewById(R.id.identify_code);
        etPassword = (EditTextWithDel) this.findViewById(R.id.et_password);
        etSurePassword = (EditTextWithDel) this.findViewById(R.id.et_sure_password);
        img_get_identify = (ImageView) this.findViewById(R.id.img_get_identify);
        imgImgCode = (ImageView) this.findViewById(R.id.img_code_img);
        get_yzm_btn = (FrameLayout) this.findViewById(R.id.get_yzm_btn);
        register_btn = (TextView) this.findViewById(R.id.register_btn);
        tv_return = (TextView) this.findViewById(R.id.tv_return);
        get_identify_code = (TextView) this.findViewById(R.id.get_identify_code);
        imgImgCode.setOnClickListener(this);
        get_yzm_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        cacheMgr = new ImageCacheManager(this);
        // The captcha is requested at once so a session cookie exists before the user asks for an
        // SMS code; this call does not use the Handler, which is only assigned afterwards.
        getImgCode();
        // Created on the main thread, so handleMessage runs on the UI thread whoever sends the
        // message. What 1 means a code was sent, 5 means the reset succeeded, and 9 to 12 are
        // password input errors from onClick.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        img_get_identify.setImageResource(R.drawable.button_roundshape_grey);
                        get_yzm_btn.setClickable(false);
                        // Counts down 30000 ms and ticks every 1000 ms. The button stays
                        // unclickable until onFinish, so a second timer cannot start while one is
                        // running.
                        TimeCount time = new TimeCount(30000, 1000);
                        time.start();
                        showToast("验证码短信发送成功，请查收！");
                        // Commit writes the preference before the method returns, under the key
                        // "phone_number" in "user_login_info".
                        editor.putString("phone_number", phoneNumber);
                        editor.commit();
                        break;
                    case 4:
                        showToast("验证码短信发送不成功，请重试！");
                        break;
                    case 5:
                        showToast("密码重置成功！");
                        finish();
                        break;
                    case 8:
                        showToast("密码重置不成功，请重试！");
                        break;
                    case 9:
                        showToast("请填写新密码！");
                        break;
                    case 10:
                        showToast("请填写确认密码！");
                        break;
                    case 11:
                        showToast("两次密码填写不一致！");
                        break;
                    case 12:
                        showToast("密码长度至少为6位！");
                        break;
                }
            }
        };
    }

    /**
     * Drives the resend button label during the cooldown and restores the button when the cooldown
     * ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Puts back the active drawable, makes the button clickable again and resets its
            // label.
            img_get_identify.setImageResource(R.drawable.button_roundshape);
            get_yzm_btn.setClickable(true);
            get_identify_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29400 ms left shows 29 seconds.
            get_identify_code.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_code_img:
                getImgCode();
                break;
            case R.id.get_yzm_btn:
                // The phone number is not trimmed, so the 11-character check counts any spaces;
                // the captcha text is trimmed. Only the first failing check shows a message.
                phoneNumber = etPhoneNumber.getText().toString();
                imgCode = etImgCode.getText().toString().trim();
                if (phoneNumber.equals("")) {
                    showToast("请填写手机号");
                } else if (phoneNumber.length() != 11) {
                    showToast("请填写正确手机号");
                } else if (imgCode.equals("")) {
                    showToast("请填写图片验证码");
                } else {
                    getVerificationCode(phoneNumber);
                }
                break;
            case R.id.register_btn:
                // Checks run in order: empty password, empty confirmation, mismatch, then length.
                // For example, "abc" and "abcd" report the mismatch, not the short length. The SMS
                // code field is not checked here.
                password = etPassword.getText().toString();
                passwordConfirm = etSurePassword.getText().toString();
                if (password.equals("")) {
                    handler.sendEmptyMessage(9);
                } else if (passwordConfirm.equals("")) {
                    handler.sendEmptyMessage(10);
                } else if (!password.equals(passwordConfirm)) {
                    handler.sendEmptyMessage(11);
                } else if (password.length() < 6) {
                    handler.sendEmptyMessage(12);
                } else {
                    resetPwd();
                }
                break;
            case R.id.tv_return:
                finish();
                break;
        }
    }

    /**
     * Downloads off the UI thread, then switches back to the UI thread to set the image. The bmp
     * field carries the result between the two threads.
     */
    private void getImgCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://app.backend.example/service/getvalidate.action";
                // The cache file is keyed by the fixed URL, so each refresh overwrites the same
                // file.
                bmp = loadBitmapFromWeb(url, cacheMgr.getPlacardFileCache().getFile(url));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // bmp is null when the download or the decode failed; a placeholder image
                        // is shown instead.
                        if (bmp == null) {
                            imgImgCode.setImageResource(R.drawable.noimage);
                        } else {
                            imgImgCode.setImageBitmap(bmp);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Streams the response into the given file and decodes the bitmap from that file. On any
     * exception it shows a network toast and returns null. As a side effect it sets cookieval and
     * sessionid for the later SMS-code request.
     */
    public Bitmap loadBitmapFromWeb(String url, File file) {
        Bitmap bitmap = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);

            conn.setInstanceFollowRedirects(true);
            // Reading a header makes HttpURLConnection send the request, so the cookie is
            // available before the body is read.
            cookieval = conn.getHeaderField("set-cookie");

            if (cookieval != null) {
                // For example, "sid=abc; Path=/" gives "sid=abc". A header without a semicolon
                // makes substring throw, which lands in the catch below and returns null.
                sessionid = cookieval.substring(0, cookieval.indexOf(";"));
            }

            is = conn.getInputStream();
            os = new FileOutputStream(file);
            ImageUtil.copyStream(is, os);
            bitmap = ImageUtil.decodeFile(file);

        } catch (Exception e) {
            // Callable from the download thread because showToast posts the toast to the UI
            // thread.
            showToast(getString(R.string.checkInternet));
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                showToast(getString(R.string.checkInternet));
            }
        }
        return bitmap;
    }

    /**
     * Posts a form-encoded request on a new thread, reads the whole reply, then parses it on the
     * UI thread. A code of "0" triggers Handler message 1; any other code shows the server's
     * message.
     */
    private void getVerificationCode(final String phoneNumber) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                OutputStream os = null;
                BufferedReader in = null;
                try {
                    URL imageUrl = new URL("http://app.backend.example/service/sendVerCode.action");
                    conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);

                    conn.setInstanceFollowRedirects(true);

                    // Without the captcha's session cookie, the server has no session to check the
                    // captcha against.
                    if (sessionid != null) {
                        conn.setRequestProperty("cookie", sessionid);
                    }

                    os = conn.getOutputStream();
                    // Uri.encode percent-encodes each value, so a captcha like "a b" is sent as
                    // "a%20b".
                    String content = "mobilephone=" + Uri.encode(phoneNumber) + "&sendType=1&code=" + Uri.encode(imgCode) + "&isSend=ok";
                    os.write(content.getBytes());
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    final StringBuffer sb = new StringBuffer();
                    String line = "";
                    // readLine drops line breaks, so a multi-line JSON reply is joined into one
                    // line before parsing.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                String json = sb.toString();
                                JSONObject jobj = new JSONObject(json);
                                String code = jobj.getString("code");
                                if (code.equals("0")) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    String message = jobj.getString("message");
                                    Toast toast = Toast.makeText(NewForgetPasswordActivity.this, message, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } catch (JSONException e) {
                                // Covers a reply that is not JSON or lacks the "code" or "message"
                                // key.
                                showToast("数据异常");
                            }

                        }
                    });

                } catch (Exception e) {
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
                        showToast(getString(R.string.checkInternet));
                    }
                }
            }
        }).start();
    }

    //重置密码接口
    public void resetPwd() {
        // All values go in the query string and the JSON body is empty. The code is taken from the
        // field now, trimmed, while the phone number is the one captured at the last code request.
        String url = "http://app.backend.example/service/resetPwd.action?mobilephone=" + Uri.encode(phoneNumber) + "&newPwd=" + Uri.encode(password)
                + "&verifyCode=" + Uri.encode(et_IdentifyCode.getText().toString().trim());
        JSONObject jo = new JSONObject();
        aQuery.post(url, jo, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject obj,
                                 AjaxStatus status) {
                // Only HTTP 200 is parsed. Any other status shows the network toast. A "code" of
                // "0" sends message 5, which closes the screen.
                if (status.getCode() == 200) {
                    try {
                        String code = obj.getString("code");
                        if (code.equals("0")) {
                            handler.sendEmptyMessage(5);

                        } else {
                            String message = obj.getString("message");
                            Toast toast = Toast.makeText(NewForgetPasswordActivity.this, message,
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    } catch (JSONException e) {
                        showToast("数据异常");
                    }

                } else {
                    Toast toast = Toast.makeText(NewForgetPasswordActivity.this, getString(R.string.checkInternet),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }

                // Passes the result on to AjaxCallback's default handling after the custom
                // handling above.
                super.callback(url, obj, status);
            }

        });

    }

    /**
     * Uses the application context and posts to the UI thread, so background threads can call it.
     */
    protected void showToast(final String text) {
        NewForgetPasswordActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    // 当短信到来时，接受验证码的BroadcastReceiver
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * The system broadcast action for an incoming SMS.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED"; // 定义接收的短信action

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run again after onStop without onDestroy, so the earlier receiver is
        // unregistered first to keep a single registration.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION); // 实例化过滤器并设置要过滤的广播
        // The highest priority lets this receiver get ordered SMS broadcasts before receivers with
        // lower priority.
        intentFilter.setPriority(Integer.MAX_VALUE); // 设置拦截的优先级为最高
        registerReceiver(mSMSBroadcastReceiver, intentFilter); // 注册广播
        // 成功获取验证码的处理
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // Whatever text the receiver passes is put in the code field, replacing what the
                // user typed.
                et_IdentifyCode.setText(message);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics libraries are paused and resumed together with the activity, so their
        // session timing follows the screen.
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
        // Removes the receiver that was registered last in onStart.
        unregisterReceiver(mSMSBroadcastReceiver); // 注销短信接收广播
    }

}
