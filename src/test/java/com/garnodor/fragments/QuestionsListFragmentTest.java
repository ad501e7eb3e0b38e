/*
 * Tests the Knowledge tab's list of question banks, seeded by Knowledge.bank into a fresh store
 * before each test. banks opens the page and waits for its two rows. download taps a row, confirms
 * the dialog and returns the Intent that was started. logIn writes userId "1" straight into the
 * "user_login_info" preferences that the screen reads. The downloaded titles and categories are
 * checked through AllTitleDbService and SubjCategoriesDbService on the list's context.
 */
package com.garnodor.fragments;

import static com.garnodor.Knowledge.bank;
import static com.garnodor.Knowledge.openPage;
import static com.garnodor.Knowledge.started;
import static com.garnodor.Knowledge.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.garnodor.service.AllTitleDbService;
import com.garnodor.service.SubjCategoriesDbService;
import com.galdeno.dao.AllTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.Store;

/** The Knowledge tab's question banks: the work types, a bank's download, the login gate. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsListFragmentTest {

	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		bank(store);
	}

	private static ListView banks() {
		final ListView list = (ListView) openPage(QuestionsListFragment.class).getView().findViewById(R.id.list_view);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getCount() == 2;
			}
		});
		return list;
	}

	/** Taps a bank's row, confirms its download and returns the screen it opens. */
	private static Intent download(ListView list, int row) {
		// The view is null and the id equals the position, which is all the row's click listener
		// is given here.
		list.performItemClick(null, row, row);
		ShadowDialog.getLatestDialog().findViewById(R.id.my_tishi_dialog_queding).performClick();
		return started((android.app.Activity) list.getContext());
	}

	private static void logIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit().putString("userId", "1")
				.commit();
	}

	@Test
	public void downloadingABankFillsTheDatabaseAndOpensItsTest() {
		logIn();
		ListView list = banks();
		assertEquals("电焊工", text(list, 0, R.id.tv_title));
		assertEquals("钢筋工", text(list, 1, R.id.tv_title));
		assertEquals("暂未更新", text(list, 0, R.id.tv_doanload_status));

		Intent test = download(list, 0);
		assertEquals("com.garnodor.ui.activity.TestMainActivity", test.getComponent().getClassName());
		assertEquals("7", test.getStringExtra("worktype_id"));
		assertEquals("电焊工", test.getStringExtra("content_title"));
		List<AllTitle> stored = AllTitleDbService.getInstance(list.getContext()).loadAllTitle_Chooses(7);
		// Downloading bank 7 stores three titles for that work type and three subject categories
		// locally, and the row's status then changes from not updated to complete.
		assertEquals(3, stored.size());
		assertEquals(3, SubjCategoriesDbService.getInstance(list.getContext()).loadAllSubjCateList().size());
		assertEquals("更新完成", text(list, 0, R.id.tv_doanload_status));
	}

	@Test
	public void aDownloadedBankShowsAsDownloadedNextTimeAndOpensStraightAway() {
		logIn();
		ListView list = banks();
		download(list, 0);

		ListView again = banks();
		assertEquals("更新完成", text(again, 0, R.id.tv_doanload_status));
		assertEquals("暂未更新", text(again, 1, R.id.tv_doanload_status));
		// The latest dialog is recorded before the tap; if it is unchanged afterwards, the
		// downloaded bank opened with no confirm dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		again.performItemClick(null, 0, 0);
		Intent test = started((android.app.Activity) again.getContext());
		assertEquals("com.garnodor.ui.activity.TestMainActivity", test.getComponent().getClassName());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSecondBankOfANewerVersionKeepsTheFirstAndOneSetOfCategories() {
		logIn();
		ListView list = banks();
		download(list, 0);
		// Raising subject 8's version before its download checks that fetching a newer second bank
		// leaves bank 7's three titles in place and does not add a second set of categories.
		store.find("subjects", "id", "8").addProperty("version", "2");

		download(list, 1);
		assertEquals(3, AllTitleDbService.getInstance(list.getContext()).loadAllTitle_Chooses(7).size());
		assertEquals(3, SubjCategoriesDbService.getInstance(list.getContext()).loadAllSubjCateList().size());
	}

	@Test
	public void loggedOutATapAsksToLogIn() {
		ListView list = banks();
		list.performItemClick(null, 0, 0);
		Intent login = started((android.app.Activity) list.getContext());
		assertEquals("com.garnodor.ui.activity.LoginActivity", login.getComponent().getClassName());
	}
}
