/*
 * Opens the "please log in" screen twice with the extra that the Mine tab sends. The login link
 * must start LoginActivity and finish the screen; the register link must start
 * NewRegisterActivity.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.garnodor.chuanwugong.R;

/** The "please log in" screen leads to logging in or registering. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

	@Test
	public void leadsToLoginOrRegister() {
		Intent asked = new Intent().putExtra("activity_relationship", "from_mine_fragment_to_sign_up");
		SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class, asked).setup().get();
		activity.findViewById(R.id.tv_sign_up_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A fresh instance is built because the first one is already finishing after the login
		// tap.
		activity = Robolectric.buildActivity(SignUpActivity.class, asked).setup().get();
		activity.findViewById(R.id.tv_sign_up_register).performClick();
		assertEquals(NewRegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
