/*
 * Collects a new password and an optional invite code for the phone number and verification code
 * handed over by the previous screen, then posts a registration request. Validation failures found
 * in onClick are sent as numbered messages to the handler built in initView, which shows the
 * matching toast. When every check passes, register builds the request from the stored phone, code
 * and device ids. On success it opens the login screen tagged as coming from registration and
 * finishes this one, while resume and pause are reported to analytics.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.views.EditTextWithDel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordActivity extends Activity implements View.OnClickListener {
    private EditTextWithDel etPassword, etSurePassword, etInviteCode;
    private TextView tvRegister, tvLogin;
    /**
     * phoneNumber and verifyCode are set once from the launching intent; password, passwordConfirm
     * and inviteCode are re-read from the inputs on each register click.
     */
    private String password = "", passwordConfirm = "", phoneNumber = "", inviteCode = "", verifyCode = "";
    private Handler handler;
    private AQuery aQuery;
    /**
     * Push registration id and secure Android id; register replaces either one with the phone
     * number when it is empty.
     */
    private String device_token, device_identifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_password_activity);
        aQuery = new AQuery(this);
        Intent intent = getIntent();
        // Both extras are reused unchanged as query parameters in register.
        phoneNumber = intent.getExtras().getString("phoneNumber");
        verifyCode = intent.getExtras().getString("verifyCode");

        device_token = UmengRegistrar.getRegistrationId(this);

        device_identifier = Settings.Secure.getString(getContentResolver(), "android_id");

        initView();
    }

    private void initView() {
        etPassword = (EditTextWithDel) this.findViewById(R.id.et_pwd);
        etSurePassword = (EditTextWithDel) this.findViewById(R.id.et_sure_pwd);
        etInviteCode = (EditTextWithDel) this.findViewById(R.id.et_invite_code);
        tvRegister = (TextView) this.findViewById(R.id.tv_register);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // Maps message codes 9 to 12 to one toast each; any other code is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9:
                        showToast("请填写密码！");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_register:
                password = etPassword.getText().toString().trim();
                passwordConfirm = etSurePassword.getText().toString().trim();
                // Checks run in order and only the first failure is reported; e.g. "abc" typed in
                // both fields passes the empty and match checks and stops at the length check with
                // 12. Inputs are trimmed, so whitespace alone counts as empty.
                if (password.equals("")) {
                    handler.sendEmptyMessage(9);
                } else if (passwordConfirm.equals("")) {
                    handler.sendEmptyMessage(10);
                } else if (!password.equals(passwordConfirm)) {
                    handler.sendEmptyMessage(11);
                } else if (password.length() < 6) {
                    handler.sendEmptyMessage(12);
                } else {
                    register();
                }
                break;

            case R.id.tv_login:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                // Finishing removes this screen from the back stack, so back does not return to
                // it.
                finish();
                break;

        }

    }

    //注册接口
    private void register() {

        // The invite code is optional; an empty field is sent as an empty parameter.
        inviteCode = etInviteCode.getText().toString().trim();

        if (device_token.isEmpty()) {
            device_token = phoneNumber;
        }

        if (device_identifier.isEmpty()) {
            device_identifier = phoneNumber;
        }

        // Only the password and invite code are URI-encoded; the other values are inserted as they
        // are.
        String url = "http://app.backend.example/service/userRegister.action?mobilephone=" + phoneNumber
                + "&pwd=" + Uri.encode(password) + "&inviteMobilePhone=" + Uri.encode(inviteCode) + "&device_token=" + device_token
                + "&verifyCode=" + verifyCode + "&device_identifier=" + device_identifier + "&device_type=android";
        // The body is an empty JSON object because every parameter travels in the query string.
        JSONObject jo = new JSONObject();
        aQuery.post(url, jo, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject obj,
                                 AjaxStatus status) {
                // The body is parsed only on HTTP 200; any other status shows the connectivity
                // string instead.
                if (status.getCode() == 200) {
                    try {
                        String code = obj.getString("code");
                        // Server code "0" means success; any other code shows the server's message
                        // field.
                        if (code.equals("0")) {
                            Intent intent = new Intent(NewPasswordActivity.this, LoginActivity.class);
                            intent.putExtra("activity_relationship", "register");
                            startActivity(intent);
                            finish();

                        } else {
                            String message = obj.getString("message");
                            Toast toast = Toast.makeText(NewPasswordActivity.this, message,
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    } catch (JSONException e) {
                        // A missing code or message key is only logged, so the user sees no
                        // feedback.
                        e.printStackTrace();
                    }

                } else {
                    Toast toast = Toast.makeText(NewPasswordActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT);
                    toast.show();
                }

                // The base callback runs after the response has been handled.
                super.callback(url, obj, status);
            }

        });
    }

    protected void showToast(String text) {
        // Uses the application context, so the toast does not hold a reference to this activity.
        Toast mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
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
