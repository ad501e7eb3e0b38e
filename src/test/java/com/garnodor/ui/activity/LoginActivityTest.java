/*
 * Tests LoginActivity against a backend holding one user with phone 13900000001 and password
 * secret1. logIn types phone and password, clicks the login button and waits for the screen to
 * finish; loginInfo returns the user_login_info preferences that a successful log-in writes. The
 * password test also keeps a running MainActivity, delivers the log-in's intent to it, and checks
 * that its Mine tab swaps the default head for the upload image. The SMS test requests a code,
 * reads it from the store and checks no activity is started when the guider preferences mark an
 * earlier open.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** Logging in with phone and password, and with phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Backend store started afresh for each test; the SMS test reads the sent code from it.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		JsonObject user = new JsonObject();
		user.addProperty("mobilephone", "13900000001");
		user.addProperty("pwd", "secret1");
		user.addProperty("userName", "李工");
		user.addProperty("sex", "男");
		user.addProperty("stationId", "3");
		// No id is given; the tests expect the saved userId to be 1 for this only user row.
		store.insert("users", user);
	}

	/** Types phone and password on LoginActivity, taps 登录 and waits until the userId is saved. */
	static LoginActivity logIn(String phone, String password) {
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.username)).setText(phone);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.loginbtn).performClick();
		// Finishing is the sign of success; this helper is meant for credentials that log in.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
		return activity;
	}

	static SharedPreferences loginInfo(Context context) {
		return context.getSharedPreferences("user_login_info", 0);
	}

	@Test
	public void passwordLoginSavesUserAndOpensMain() {
		// a fresh install: Main runs, its Mine tab logged out
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Selecting the Mine tab and idling shows its fragment before the head image is read.
		main.get().findViewById(R.id.rb_main_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ImageView photo = (ImageView) main.get().findViewById(R.id.photo_id);
		// Logged out, the head shows the default_userhead resource.
		assertEquals(R.drawable.default_userhead, shadowOf(photo.getDrawable()).getCreatedFromResId());

		LoginActivity activity = logIn("13900000001", "secret1");
		assertEquals("1", loginInfo(activity).getString("userId", ""));
		assertEquals("3", loginInfo(activity).getString("station_id", ""));
		// The user row has name, sex and station filled in, and the log-in saves
		// perfect_information as true along with station_id 3.
		assertTrue(loginInfo(activity).getBoolean("perfect_information", false));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// singleTask: the running Main comes back, and its Mine tab shows the user (no avatar yet)
		main.newIntent(next);
		// The intent goes to the Main already running, as singleTask would deliver it. The wait
		// ends when the refreshed Mine tab shows the upload resource, since the user has no
		// avatar.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.upload;
			}
		});
	}

	@Test
	public void loginRefusesEmptyPhoneAndWrongPassword() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty phone is refused on the click itself; idling the looper is enough for the
		// toast.
		activity.findViewById(R.id.loginbtn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("用户名为空！", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.username)).setText("13900000001");
		((EditText) activity.findViewById(R.id.password)).setText("wrong");
		activity.findViewById(R.id.loginbtn).performClick();
		// The wrong password is only known from the backend's reply, so the toast is awaited, and
		// no userId is saved.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return "密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("", loginInfo(activity).getString("userId", ""));
	}

	@Test
	public void smsCodeLogin() {
		// not the first open: the login refreshes the caller instead of opening MainActivity
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// The flag is committed before the activity is built, so the screen reads it when it
		// starts.
		app.getSharedPreferences("guider", 0).edit().putBoolean("is_first_open", false).commit();
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.username)).setText("13900000001");
		// Tapping the SMS link requests a code; the link turns unclickable afterwards, which the
		// wait uses as the sign the request went out.
		activity.findViewById(R.id.tv_msg_login).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return !activity.findViewById(R.id.tv_msg_login).isClickable();
			}
		});
		((EditText) activity.findViewById(R.id.password)).setText(store.get("sms:13900000001"));
		// The code read from the store under sms:13900000001 is typed into the password field and
		// sent with the same login button.
		activity.findViewById(R.id.loginbtn).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
		assertEquals("1", loginInfo(activity).getString("userId", ""));
		// After a successful SMS log-in nothing is started, because the guider flag says the app
		// was opened before.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
