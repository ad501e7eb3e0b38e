/*
 * Exercises registration against an in-process backend that records each captcha it issues and
 * each SMS code it sends in its store, so the tests read the expected captcha text and code
 * straight from the store. The static helpers are shared with other test classes and are used in
 * order: openFromLogin opens the screen and waits for the first captcha, and requestCode then asks
 * for a code. One test registers and then logs in with the new password. The other checks that a
 * wrong captcha and an already registered phone are both refused and that no code is stored for
 * either.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** Registering (captcha, SMS code, verify, register) from the login screen, then logging in. */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivityTest {

	private Store store;

	@Before
	public void setUp() throws Exception {
		// Seeds an existing account whose phone is the taken number the refusal test uses.
		store = BackendServer.start(null);
		JsonObject user = new JsonObject();
		user.addProperty("mobilephone", "13900000001");
		user.addProperty("pwd", "secret1");
		store.insert("users", user);
		// a device has an ANDROID_ID, which the registration sends
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	/** Opens the screen as LoginActivity's 注册 link does and waits for the captcha image. */
	static Activity openFromLogin(int linkId, Class<? extends Activity> type, Store store) {
		// The login screen is built only so that the link's click can be captured, and the
		// assertion checks that the link targets the expected type.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(linkId).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Count 1 because the freshly opened screen should have caused exactly one captcha to be
		// recorded.
		waitForCaptcha(activity, store, 1);
		return activity;
	}

	/** Waits until the screen shows the count-th captcha image (the stand-in's 100 x 40 picture, not a placeholder) and returns its text. */
	static String waitForCaptcha(final Activity activity, final Store store, final int count) {
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				ImageView image = (ImageView) activity.findViewById(R.id.img_code_img);
				// Holds only when the store has exactly count captchas and the image is a 100 by
				// 40 bitmap, so neither a placeholder drawable nor an earlier state passes. For
				// example, count 2 after a refusal waits for the refreshed image.
				return store.rows("captchas").size() == count && image.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 100
						&& ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 40;
			}
		});
		List<JsonObject> captchas = store.rows("captchas");
		// count is 1-based, so the count-th captcha is at index count - 1.
		return Store.str(captchas.get(count - 1), "text");
	}

	/** Types phone and captcha, taps 获取验证码 and waits for the code or for a refusal's toast. */
	static void requestCode(Activity activity, final Store store, final String phone, String captcha) {
		((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
		((EditText) activity.findViewById(R.id.img_code_edit)).setText(captcha);
		// Clearing the toast history makes the wait below see only the toast this click produces;
		// otherwise an earlier toast would satisfy it at once.
		ShadowToast.reset();
		activity.findViewById(R.id.get_yzm_btn).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	@Test
	public void registerThenLogIn() {
		Activity activity = openFromLogin(R.id.register_btn, NewRegisterActivity.class, store);
		String captcha = Store.str(store.rows("captchas").get(0), "text");
		requestCode(activity, store, "13900000009", captcha);
		assertEquals("验证码短信发送成功，请查收！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.identify_code)).setText(store.get("sms:13900000009"));
		// two different passwords register nobody
		((EditText) activity.findViewById(R.id.et_pwd)).setText("newpass");
		((EditText) activity.findViewById(R.id.et_sure_pwd)).setText("newpas");
		// The mismatch toast and the missing user are asserted with no wait, so the refusal is
		// expected to come straight from the click before any request.
		activity.findViewById(R.id.register_btn).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertNull(store.find("users", "mobilephone", "13900000009"));

		((EditText) activity.findViewById(R.id.et_pwd)).setText("newpass");
		((EditText) activity.findViewById(R.id.et_sure_pwd)).setText("newpass");
		activity.findViewById(R.id.register_btn).performClick();
		// Registration goes to the server, so the test waits for the success toast before reading
		// the new user row.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return "注册成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		JsonObject user = store.find("users", "mobilephone", "13900000009");
		assertEquals("newpass", Store.str(user, "pwd"));

		// Logs in through LoginActivityTest's helper; the saved userId must equal the id the store
		// gave the new row.
		LoginActivity login = LoginActivityTest.logIn("13900000009", "newpass");
		assertEquals(Store.str(user, "id"), LoginActivityTest.loginInfo(login).getString("userId", ""));
	}

	@Test
	public void codeRefusedForWrongCaptchaAndTakenPhone() {
		Activity activity = openFromLogin(R.id.register_btn, NewRegisterActivity.class, store);
		String captcha = Store.str(store.rows("captchas").get(0), "text");
		// Appending a character makes the captcha text wrong while leaving the phone valid, so
		// only the captcha check can refuse it.
		requestCode(activity, store, "13900000009", captcha + "1");
		assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(store.get("sms:13900000009"));

		// a refusal fetches a new captcha
		captcha = waitForCaptcha(activity, store, 2);
		// The seeded phone with the correct, refreshed captcha, so only the already-registered
		// check can refuse it.
		requestCode(activity, store, "13900000001", captcha);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertNull(store.get("sms:13900000001"));
	}
}
