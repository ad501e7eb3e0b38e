/*
 * A test of the test system's work-type grid. The backend is started and passed to Knowledge.bank,
 * and two work types are saved into the local database the way the Knowledge tab stores them.
 * ChoiceWorkActivity must then list both. Tapping the first and confirming the dialog must start
 * TestMainActivity with that type's id and title, store its downloaded questions locally, and
 * finish the grid.
 */
package com.garnodor.ui.activity;

import static com.garnodor.Knowledge.bank;
import static com.garnodor.Knowledge.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.service.AllTitleDbService;
import com.garnodor.service.WorkTypeDbService;
import com.galdeno.dao.Worktype;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;

/** The test system's work-type grid downloads a bank and opens its test screen. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceWorkActivityTest {

	@Test
	public void pickingAWorkTypeDownloadsItsBankAndOpensTheTest() throws Exception {
		// The backend has to be running before the tap, because the bank for the chosen type is
		// downloaded from it after confirmation.
		bank(BackendServer.start(null));
		// the work types as the Knowledge tab stored them
		WorkTypeDbService.getInstance(RuntimeEnvironment.getApplication()).saveMWorktypeLists(Arrays.asList(
				new Worktype(null, 7, "电焊工", "2", "", "电焊工题库", "0", "2016-01-06", 12),
				new Worktype(null, 8, "钢筋工", "1", "", "钢筋工题库", "0", "2016-01-06", 3)));
		ChoiceWorkActivity choice = Robolectric.buildActivity(ChoiceWorkActivity.class).setup().get();
		GridView grid = (GridView) choice.findViewById(R.id.choicework_gridview);
		// The grid keeps the order the types were saved in, so position 0 is 电焊工, whose id is 7.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("电焊工", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

		// The tap on position 0 alone does not leave the grid; it opens a dialog whose confirm
		// button is clicked next.
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.my_tishi_dialog_queding).performClick();
		Intent test = started(choice);
		assertEquals(TestMainActivity.class.getName(), test.getComponent().getClassName());
		assertEquals("7", test.getStringExtra("worktype_id"));
		assertEquals("电焊工", test.getStringExtra("content_title"));
		// After confirming, the local database holds three questions for work type 7, the one
		// picked.
		assertEquals(3, AllTitleDbService.getInstance(choice).loadAllTitle_Chooses(7).size());
		assertTrue(choice.isFinishing());
	}
}
