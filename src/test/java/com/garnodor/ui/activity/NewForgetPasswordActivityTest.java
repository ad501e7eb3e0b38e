/*
 * Resets a password starting from the login screen. The captcha text is read from the store's
 * captchas row and the SMS code from "sms:13900000001", both written by the server when the screen
 * asked for them. The test submits once without the code and once with it, and the new password
 * must then log in as user "1", the only users row.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** Resetting a forgotten password from the login screen; the new password then logs in. NATIVE graphics, as the start runs: the captcha is decoded from a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewForgetPasswordActivityTest {

	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		JsonObject user = new JsonObject();
		user.addProperty("mobilephone", "13900000001");
		user.addProperty("pwd", "secret1");
		store.insert("users", user);
	}

	@Test
	public void resetThenLogInWithNewPassword() {
		final Activity activity = NewRegisterActivityTest.openFromLogin(R.id.rl_forget_password,
				NewForgetPasswordActivity.class, store);
		String captcha = Store.str(store.rows("captchas").get(0), "text");
		NewRegisterActivityTest.requestCode(activity, store, "13900000001", captcha);
		assertEquals("验证码短信发送成功，请查收！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_password)).setText("secret2");
		((EditText) activity.findViewById(R.id.et_sure_password)).setText("secret2");
		// without the SMS code nothing is reset
		activity.findViewById(R.id.register_btn).performClick();
		Wait.toast("验证码错误");
		assertEquals("secret1", Store.str(store.find("users", "mobilephone", "13900000001"), "pwd"));
		((EditText) activity.findViewById(R.id.identify_code)).setText(store.get("sms:13900000001"));
		activity.findViewById(R.id.register_btn).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
		assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("secret2", Store.str(store.find("users", "mobilephone", "13900000001"), "pwd"));

		LoginActivity login = LoginActivityTest.logIn("13900000001", "secret2");
		assertEquals("1", LoginActivityTest.loginInfo(login).getString("userId", ""));
	}
}
