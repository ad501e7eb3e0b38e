/*
 * Tests the job detail reached from the Home tab's list and a question asked in AskActivity. The
 * backend is seeded with one user, station, company and job, and one comment on that job.
 * openDetail builds MainActivity, waits for the Home list, taps the job and builds
 * JobDetailActivity from the intent it started; openAsk takes the same step from detail to
 * AskActivity. One test writes a userId into user_login_info and checks the question is shown and
 * stored under consultations. The other sends while logged out and expects LoginActivity with
 * nothing stored.
 */
package com.garnodor.ui.activity;

import static com.garnodor.fragments.HomeFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.bean.AskEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.fragments.HomeFragment;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** Job detail from the Home tab's list, and a question asked about the job in AskActivity. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {

	/**
	 * Backend store started afresh for each test and queried after the question is sent.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		// The ids link the rows: job 401 points to station 101, whose name becomes the detail
		// title, and to company 301. The comment is on job 401 by user 1.
		store.insert("users", row("id", "1", "mobilephone", "13800000001", "userName", "李工"));
		store.insert("stations", row("id", "101", "stationName", "电焊工"));
		store.insert("companies", row("id", "301", "companyName", "南通建工", "city", ""));
		store.insert("jobs", row("id", "401", "stationId", "101", "companyId", "301", "urgentFlag", "1"));
		store.insert("jobComments", row("jobId", "401", "userId", "1", "content", "老板很好", "commentTime",
				"2016-05-12 08:30:00"));
	}

	/** Opens the Home tab, taps the first job and opens the detail screen it starts. */
	private static JobDetailActivity openDetail() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling lets MainActivity's fragment transaction commit, so the Home fragment can be
		// found under tag tab0.
		shadowOf(Looper.getMainLooper()).idle();
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
		final ListView list = (ListView) home.getView().findViewById(R.id.homeWorkList);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// The list counts 3 with only one job row, so the job sits at position 1, the one
				// tapped below.
				return list.getCount() == 3;
			}
		});
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The started intent carries the job id and company id; the consultation stored later must
		// carry companyId 301 as well.
		assertEquals("401", intent.getStringExtra("id"));
		assertEquals("301", intent.getStringExtra("companyId"));
		return Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
	}

	private static AskActivity openAsk(JobDetailActivity detail) {
		detail.findViewById(R.id.job_detail_ask).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(AskActivity.class, intent).setup().get();
	}

	@Test
	public void detailShowsTheJobAndAQuestionAskedShowsInTheList() {
		JobDetailActivity detail = openDetail();
		assertEquals("电焊工", ((TextView) detail.findViewById(R.id.title_tv_title)).getText().toString());
		final ListView comments = (ListView) detail.findViewById(R.id.job_detail_listview);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// The company name view is searched among the list's children, so the wait also
				// needs it to be in place, not just the count of 2.
				return comments.getCount() == 2 && comments.findViewById(R.id.tv_company_name) != null;
			}
		});
		assertEquals("南通建工", ((TextView) comments.findViewById(R.id.tv_company_name)).getText().toString());
		// Position 0 holds the company row and position 1 the seeded comment.
		View comment = comments.getAdapter().getView(1, null, comments);
		assertEquals("老板很好", ((TextView) comment.findViewById(R.id.comment_tv_content)).getText().toString());

		// Writing userId 1 straight into user_login_info stands for being logged in; without it,
		// sending opens LoginActivity, as the second test shows.
		detail.getSharedPreferences("user_login_info", 0).edit().putString("userId", "1").commit();
		AskActivity ask = openAsk(detail);
		((EditText) ask.findViewById(R.id.edittext_ask)).setText("包住吗？");
		ask.findViewById(R.id.send_ask).performClick();
		final ListView asks = (ListView) ask.findViewById(R.id.ask_infocomment_listview);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return asks.getCount() == 2;
			}
		});
		// The new question is expected at position 0 of the list.
		AskEntity shown = (AskEntity) asks.getItemAtPosition(0);
		assertEquals("包住吗？", shown.getContent());
		// The name 李工 comes from the users row with id 1, the userId saved above.
		assertEquals("李工", shown.getUser().getUserName());
		// The question is stored under jobId 401 with the asker's userId and the job's companyId.
		JsonObject stored = store.findAll("consultations", "jobId", "401").get(0);
		assertEquals("1", Store.str(stored, "userId"));
		assertEquals("301", Store.str(stored, "companyId"));
	}

	@Test
	public void askingWhenLoggedOutOpensLogin() {
		AskActivity ask = openAsk(openDetail());
		((EditText) ask.findViewById(R.id.edittext_ask)).setText("包住吗？");
		ask.findViewById(R.id.send_ask).performClick();
		// The log-in screen is expected right after the click with no wait, so the logged-out case
		// is settled without a request.
		assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, store.rows("consultations").size());
	}
}
