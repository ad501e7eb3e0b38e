/*
 * Covers three account screens against the same in-process backend and seeded user as the
 * registration test. The register test steps a ViewPager through its pages with their next
 * buttons, picks a hometown from a list dialog, and ends by starting the login screen. The
 * forgotten-password test reuses NewRegisterActivityTest's captcha and code helpers on the first
 * page, verifies the code to reach the second page, and resets the stored password. The
 * new-password test puts an SMS code in the store directly and passes it in the intent, skipping
 * the captcha step.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** The older account screens (registered, nothing opens them): RegisterActivity's pages, ForgetPasswordActivity, NewPasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {

	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		JsonObject user = new JsonObject();
		user.addProperty("mobilephone", "13900000001");
		user.addProperty("pwd", "secret1");
		store.insert("users", user);
		// Gives the device an ANDROID_ID, as the registration test does, since these screens use
		// the same request helpers.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	@Test
	public void registerPagesStepThroughToLogin() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.register_viewpager);
		// The first page's button moves the pager from index 0 to 1.
		activity.findViewById(R.id.register_btn).performClick();
		assertEquals(1, pager.getCurrentItem());

		activity.findViewById(R.id.register_hometown_edt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView homes = (ListView) dialog.findViewById(R.id.listviewdialog_listview);
		// Row 1 of the dialog's list is picked; the assertion expects that row's text to land in
		// the hometown field.
		shadowOf(homes).performItemClick(1);
		assertEquals("南京", ((EditText) activity.findViewById(R.id.register_hometown_edt)).getText().toString());

		// Two more next buttons take the pager from index 1 to 3, the last page.
		activity.findViewById(R.id.register_next2).performClick();
		activity.findViewById(R.id.register_next3).performClick();
		assertEquals(3, pager.getCurrentItem());
		// The step image is looked up under the finish button's parent, so it comes from the last
		// page and not from another page that may reuse the id.
		View page4 = (View) activity.findViewById(R.id.register_finish).getParent();
		assertTrue(((ImageView) page4.findViewById(R.id.register_step4)).getDrawable() != null);
		activity.findViewById(R.id.register_finish).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void forgottenPasswordIsReset() {
		final Activity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		String captcha = NewRegisterActivityTest.waitForCaptcha(activity, store, 1);
		NewRegisterActivityTest.requestCode(activity, store, "13900000001", captcha);
		assertEquals("验证码短信发送成功，请查收！", ShadowToast.getTextOfLatestToast());

		// register_btn is present on both pages, so each page's root is taken from a field only it
		// holds, and that page's button is then found inside it.
		View page1 = (View) activity.findViewById(R.id.phone_number).getParent();
		View page2 = (View) activity.findViewById(R.id.password).getParent();
		((EditText) activity.findViewById(R.id.identify_code)).setText(store.get("sms:13900000001"));
		// Verifying the code is asynchronous; the pager reaching index 1 is the sign that it was
		// accepted.
		page1.findViewById(R.id.register_btn).performClick();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.register_viewpager);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return pager.getCurrentItem() == 1;
			}
		});
		((EditText) page2.findViewById(R.id.password)).setText("secret2");
		((EditText) page2.findViewById(R.id.password_confirm)).setText("secret2");
		page2.findViewById(R.id.register_btn).performClick();
		// The screen finishes once the reset succeeds, and only then are the toast and the stored
		// password checked.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
		assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("secret2", Store.str(store.find("users", "mobilephone", "13900000001"), "pwd"));
	}

	@Test
	public void newPasswordRegistersThePhone() {
		// Storing the code under the sms: key for this phone means the verifyCode extra below
		// matches what the backend expects, without a code request.
		store.put("sms:13900000009", "123456");
		Intent intent = new Intent().putExtra("phoneNumber", "13900000009").putExtra("verifyCode", "123456");
		final NewPasswordActivity activity = Robolectric.buildActivity(NewPasswordActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_pwd)).setText("newpass");
		((EditText) activity.findViewById(R.id.et_sure_pwd)).setText("newpass");
		// With both matching passwords typed, the register button must be enabled before it is
		// clicked.
		assertTrue(activity.findViewById(R.id.tv_register).isEnabled());
		activity.findViewById(R.id.tv_register).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
		assertEquals("newpass", Store.str(store.find("users", "mobilephone", "13900000009"), "pwd"));
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The extra tells the login screen that it was reached from registration.
		assertEquals("register", login.getStringExtra("activity_relationship"));
	}
}
