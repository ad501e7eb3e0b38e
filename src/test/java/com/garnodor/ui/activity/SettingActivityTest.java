/*
 * Starts the in-process backend with one user, logs in, opens the Mine tab of MainActivity and
 * follows each settings entry in turn, building every target screen from the intent that the tap
 * started. For the password change it checks three cases: a mismatched confirmation, a wrong old
 * password that leaves the stored password as it was, and a valid change that finishes the screen
 * and updates the stored user. The test then checks the version texts, the about link, feedback
 * stored under the user's id, clearing the cache, and logging out. Logging out returns a result
 * that makes MainActivity finish and open the login screen, and the new password then logs in. The
 * @After step waits for background tasks, so none of them run on into the next test.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import backend.Store;

/** Settings from the Mine tab: change password, version, about, feedback, log out and back to the login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Runs after every test, so that a request still running from one test cannot write into the
	 * next test's state.
	 */
	@After
	public void drainAsyncTasks() throws InterruptedException {
		Wait.asyncTasksDone();
	}

	/**
	 * Fills the old, new and confirm fields in that order, then submits; each call overwrites all
	 * three fields.
	 */
	private static void type(Activity a, String old, String pwd, String confirm) {
		((EditText) a.findViewById(R.id.old_password)).setText(old);
		((EditText) a.findViewById(R.id.new_password)).setText(pwd);
		((EditText) a.findViewById(R.id.new_password_confirm)).setText(confirm);
		a.findViewById(R.id.commit_btn).performClick();
	}

	@Test
	public void changePasswordSettingsPagesAndLogOut() throws Exception {
		// The returned Store holds the backend's rows, and the test reads them directly to check
		// what the screens sent.
		Store store = BackendServer.start(null);
		JsonObject user = new JsonObject();
		user.addProperty("mobilephone", "13900000001");
		user.addProperty("pwd", "secret1");
		user.addProperty("userName", "李工");
		store.insert("users", user);
		// Logs in through the login test's helper, so the stored login info holds userId 1, which
		// the feedback and logout checks later depend on.
		LoginActivityTest.logIn("13900000001", "secret1");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settingIntent = Wait.opened(main, main.findViewById(R.id.setting_layout));
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();

		final ChangePasswordActivity change = Robolectric
				.buildActivity(ChangePasswordActivity.class, Wait.opened(setting, setting.findViewById(R.id.change_password))).setup().get();
		type(change, "secret1", "newpass1", "newpass2");
		// The mismatch is reported at once with no request, so the toast is read directly; the
		// wrong-password case below has to wait for the backend's answer.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(change, "wrong11", "newpass1", "newpass1");
		Wait.toast("原密码错误");
		// Reads the same inserted user object; after the valid change further down, the same check
		// expects newpass1.
		assertEquals("secret1", Store.str(user, "pwd"));
		type(change, "secret1", "newpass1", "newpass1");
		// Finishing the screen is the sign that the change was accepted, so the test waits for it
		// before reading the stored password.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return change.isFinishing();
			}
		});
		assertEquals("newpass1", Store.str(user, "pwd"));

		VersionActivity version = Robolectric
				.buildActivity(VersionActivity.class, Wait.opened(setting, setting.findViewById(R.id.version_control))).setup().get();
		// The version appears in three forms: V1.0 with a prefix on the version page, bare V1.0 on
		// the settings row, and 当前版本1.0 with no space.
		assertEquals("当前版本 V1.0", ((TextView) version.findViewById(R.id.tv_text)).getText().toString());
		assertEquals("V1.0", ((TextView) setting.findViewById(R.id.versionNo)).getText().toString());
		assertEquals("当前版本1.0", ((TextView) setting.findViewById(R.id.current_version)).getText().toString());
		assertEquals(AboutUsActivity.class.getName(),
				Wait.opened(setting, setting.findViewById(R.id.about_us)).getComponent().getClassName());
		final AdviceActivity advice = Robolectric
				.buildActivity(AdviceActivity.class, Wait.opened(setting, setting.findViewById(R.id.advice))).setup().get();
		((EditText) advice.findViewById(R.id.et_content)).setText("题库再多一些");
		advice.findViewById(R.id.btn_submit).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return advice.isFinishing();
			}
		});
		// The feedback row is looked up by userId 1, the id the only stored user is expected to
		// have.
		assertEquals("题库再多一些", Store.str(store.find("advices", "userId", "1"), "content"));

		// clearing the cache empties the cache folder and keeps the login
		File cached = new File(setting.getCacheDir(), "picture.tmp");
		// createNewFile returns true only when the file did not exist yet, so the check starts
		// from a freshly made file.
		assertTrue(cached.createNewFile());
		setting.findViewById(R.id.clear_control).performClick();
		// Confirms the clear dialog, then idles the main looper so the clearing and its toast
		// complete before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		// Clearing the cache must not touch the login preferences: userId is still 1 afterwards.
		assertEquals("1", setting.getSharedPreferences("user_login_info", 0).getString("userId", ""));

		setting.findViewById(R.id.log_out_button).performClick();
		assertEquals("", setting.getSharedPreferences("user_login_info", 0).getString("userId", ""));
		// Logging out sets 56789 as the result code; the next line hands that result to
		// MainActivity by hand, as the system would on return.
		assertEquals(56789, shadowOf(setting).getResultCode());
		shadowOf(main).receiveResult(settingIntent, 56789, null);
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Logging in with the new password and reaching MainActivity shows that the change was
		// kept after logout.
		LoginActivity login = LoginActivityTest.logIn("13900000001", "newpass1");
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
