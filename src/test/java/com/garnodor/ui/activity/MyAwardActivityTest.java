/*
 * Drives the award-claim screen against an in-process backend whose store is seeded with one
 * unused prize code. Both tests fill the same claim form through claim and tap submit, then wait
 * on the result, which arrives asynchronously. A matching code finishes the screen, sets the row's
 * used flag and copies the claimant's fields onto the row. An unknown code only shows a refusal
 * toast and leaves the seeded row as it was.
 */
package com.garnodor.ui.activity;

import static com.garnodor.fragments.HomeFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** The prize banner: MyAwardActivity redeems a stored code with the claimant's details, and refuses a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class MyAwardActivityTest {

	/**
	 * Handle returned by the backend start; the tests read it back to see what the screen wrote.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		// The used flag starts as "0", so the success test can see it become "1" and the refusal
		// test can see it stay "0".
		store.insert("prizeCodes", row("code", "CWG2016", "used", "0"));
	}

	/**
	 * Builds a fresh activity through its whole lifecycle, fills all five fields with only the
	 * code varying, and taps submit. The server reply comes later, so callers must wait before
	 * asserting.
	 */
	private static MyAwardActivity claim(String code) {
		MyAwardActivity award = Robolectric.buildActivity(MyAwardActivity.class).setup().get();
		((EditText) award.findViewById(R.id.myaward_code)).setText(code);
		((EditText) award.findViewById(R.id.myaward_winname)).setText("王五");
		((EditText) award.findViewById(R.id.myaward_mobilephone)).setText("13800000009");
		((EditText) award.findViewById(R.id.myaward_workkind)).setText("电焊工");
		((EditText) award.findViewById(R.id.myaward_company)).setText("南通建工");
		award.findViewById(R.id.award_button).performClick();
		return award;
	}

	@Test
	public void redeemsAStoredCodeWithAllTheClaimantsDetails() {
		final MyAwardActivity award = claim("CWG2016");
		// Finishing is the sign that the server accepted the code; asserting before it would race
		// the request.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return award.isFinishing();
			}
		});
		assertEquals("兑奖成功,请耐心等待", ShadowToast.getTextOfLatestToast());
		JsonObject prize = store.find("prizeCodes", "code", "CWG2016");
		assertEquals("1", Store.str(prize, "used"));
		assertEquals("王五", Store.str(prize, "winname"));
		assertEquals("电焊工", Store.str(prize, "workkind"));
		assertEquals("南通建工", Store.str(prize, "company"));
	}

	@Test
	public void refusesAWrongCode() {
		final MyAwardActivity award = claim("NOPE");
		// On a refusal the screen stays open, so the first toast of any kind is the wait
		// condition.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
		assertFalse(award.isFinishing());
		assertEquals("0", Store.str(store.find("prizeCodes", "code", "CWG2016"), "used"));
	}
}
