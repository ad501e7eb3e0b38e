/*
 * Robolectric tests drive the attendance log-in, change-password and settings log-out screens
 * against an in-process backend whose store holds one attendance_user row. Each test builds
 * activities, types into their EditTexts and performs clicks. Replies arrive asynchronously, so
 * the tests wait through Wait.until for either a toast or the activity finishing. The password
 * test chains screens: the intent the log-in screen starts builds the change-password screen, and
 * the same log-in activity is then reused to show the old password fails and the new one works.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** The attendance log-in (the Mine tab opens it), its password change, and log-out in the settings. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceLoginActivityTest {

	/**
	 * Backend store started afresh in setUp for each test; tests read it back to check what the
	 * screens wrote.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		// The account zhangsan / 123456 inserted below is the one the log-in tests type.
		store = BackendServer.start(null);
		JsonObject user = new JsonObject();
		user.addProperty("loginname", "zhangsan");
		user.addProperty("password", "123456");
		store.insert("attendance_user", user);
	}

	/** Types the account and password, taps 登录 and returns the toast or null once the reply has come. */
	private static String login(final AttendanceLoginActivity activity, String name, String pwd) {
		// Clearing the last toast keeps the wait tied to this submission; without it, a second
		// call in the same test would stop at once on the earlier toast and return stale text.
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.loginName)).setText(name);
		((EditText) activity.findViewById(R.id.loginPwd)).setText(pwd);
		activity.findViewById(R.id.loginSubmit).performClick();
		// The wait ends on either outcome: a refusal shows a toast, while an accepted log-in
		// finishes the activity without one, so the helper returns null on success.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null || activity.isFinishing();
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginOpensAttendanceMain() {
		AttendanceLoginActivity activity = Robolectric.buildActivity(AttendanceLoginActivity.class).setup().get();
		// A null toast together with the finishing activity is the success case the helper
		// distinguishes.
		assertNull(login(activity, "zhangsan", "123456"));
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AttendanceMianActivity.class.getName(), next.getComponent().getClassName());
		// The accepted name is saved in preferences attdance_user under key attdance_name;
		// settingsLogOut seeds and clears the same keys.
		assertEquals("zhangsan", activity.getSharedPreferences("attdance_user", Context.MODE_PRIVATE)
				.getString("attdance_name", ""));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		AttendanceLoginActivity activity = Robolectric.buildActivity(AttendanceLoginActivity.class).setup().get();
		// Three refusals run on one activity: empty name, then empty password, then a wrong
		// password. The helper's reset keeps each assertion on its own reply, and the screen must
		// stay open with nothing started.
		assertEquals("请填写用户名", login(activity, "", "123456"));
		assertEquals("请填写密码", login(activity, "zhangsan", ""));
		assertEquals("用户名或密码错误", login(activity, "zhangsan", "654321"));
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Fills the change-password form (the button is enabled once the three passwords are typed) and taps it. */
	private static void changePassword(AttendaceForgetpasActivity activity, String old, String pwd, String confirm) {
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.username)).setText("zhangsan");
		((EditText) activity.findViewById(R.id.attendance_old_password)).setText(old);
		((EditText) activity.findViewById(R.id.attendace_new_password)).setText(pwd);
		((EditText) activity.findViewById(R.id.attendace_password_confirm)).setText(confirm);
		activity.findViewById(R.id.change_password_button).performClick();
	}

	@Test
	public void passwordChangeThenNewPasswordLogsIn() {
		AttendanceLoginActivity login = Robolectric.buildActivity(AttendanceLoginActivity.class).setup().get();
		login.findViewById(R.id.forget_attendancepassword_btn).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		final AttendaceForgetpasActivity activity = Robolectric.buildActivity(AttendaceForgetpasActivity.class, intent)
				.setup().get();
		// The button starts disabled because no passwords have been typed yet.
		assertFalse(activity.findViewById(R.id.change_password_button).isEnabled());

		// New and confirm differ by one letter. The toast is read with no wait, so the mismatch is
		// caught on the click itself, before any request.
		changePassword(activity, "123456", "abcdef", "abcdeg");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		// A wrong old password can only be judged by the backend, so this case waits for the
		// reply's toast.
		changePassword(activity, "111111", "abcdef", "abcdef");
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		// After the refusal the stored password must still be the original 123456.
		assertEquals("123456", Store.str(store.find("attendance_user", "loginname", "zhangsan"), "password"));

		// The correct old password with matching new ones succeeds; the form finishes, and only
		// then is the success toast checked.
		changePassword(activity, "123456", "abcdef", "abcdef");
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The first log-in activity is still open and is reused: 123456 is now refused and abcdef
		// is accepted.
		assertEquals("用户名或密码错误", login(login, "zhangsan", "123456"));
		assertNull(login(login, "zhangsan", "abcdef"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void settingsLogOut() {
		// Seeding the saved name first makes the attendance screens see a logged-in user, so the
		// settings screen enables log-out.
		RuntimeEnvironment.getApplication().getSharedPreferences("attdance_user", Context.MODE_PRIVATE).edit().putString("attdance_name", "zhangsan")
				.commit();
		AttendanceMianActivity attendance = Robolectric.buildActivity(AttendanceMianActivity.class).setup().get();
		attendance.findViewById(R.id.attendance_setting).performClick();
		Intent intent = shadowOf(attendance).getNextStartedActivity();
		AttenceSettingActivity settings = Robolectric.buildActivity(AttenceSettingActivity.class, intent).setup().get();
		Button logOut = (Button) settings.findViewById(R.id.log_out_attdance);
		assertTrue(logOut.isEnabled());
		logOut.performClick();
		assertEquals("已退出登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());
		assertEquals("", settings.getSharedPreferences("attdance_user", Context.MODE_PRIVATE)
				.getString("attdance_name", ""));
		// A fresh settings screen built after log-out finds the name cleared to "" and keeps its
		// log-out button disabled.
		settings = Robolectric.buildActivity(AttenceSettingActivity.class).setup().get();
		assertFalse(settings.findViewById(R.id.log_out_attdance).isEnabled());
	}
}
