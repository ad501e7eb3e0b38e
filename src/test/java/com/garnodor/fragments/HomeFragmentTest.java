/*
 * Checks the Home tab of MainActivity against a backend Store that answers the app's requests: the
 * job list with its three filters and paging, the banner and the points records it opens, and the
 * notice ticker. setUp starts a fresh Store and seeds the one station and one company that every
 * job row points at. Each test inserts its rows first, then opens MainActivity and takes the
 * fragment tagged "tab0". Data reach the views asynchronously, so every check on loaded content
 * first polls with Wait.until until the expected state appears.
 */
package com.garnodor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.IntegalCitySecondActivity;
import com.garnodor.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

import backend.BackendServer;
import backend.Store;

/** The Home tab's job list with its filters and paging, the banner (and the points records it opens) and the notice ticker. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * The Store that the backend started in setUp serves from; tests insert rows into it and read
	 * them back to check what the app wrote.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		// Started before any screen opens, because the fragment sends its requests as soon as it
		// is created.
		store = BackendServer.start(null);
		// Every job has stationId 101, so the station name shown in a job row comes from this row.
		store.insert("stations", row("id", "101", "stationName", "电焊工"));
		store.insert("companies", row("id", "301", "companyName", "南通建工", "city", ""));
	}

	/**
	 * Pairs alternating arguments into string properties, so row("id", "1", "title", "x") gives
	 * {"id":"1","title":"x"}; an odd argument count throws ArrayIndexOutOfBoundsException at kv[i
	 * + 1].
	 */
	public static JsonObject row(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	/**
	 * Every job is tied to the seeded station 101 and company 301; the flags are the strings "1"
	 * or "0", and enrollCount is a number held as a string.
	 */
	private void job(String id, String pubDate, String urgent, String hot, String enroll) {
		store.insert("jobs", row("id", id, "stationId", "101", "companyId", "301", "pubDate", pubDate,
				"urgentFlag", urgent, "hotFlag", hot, "enrollCount", enroll));
	}

	/**
	 * setup() takes the activity through create, start and resume, and idle() runs the posted work
	 * so the tab0 fragment is attached; its job data may still be on the way, so callers wait.
	 */
	private static HomeFragment openHome() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
	}

	/** The ids of the jobs the list holds (header and footer left out). */
	private static String ids(ListView list) {
		StringBuilder sb = new StringBuilder();
		// The bounds skip header views at the start and footer views at the end, so with one
		// header, ten jobs and one footer the count is 12 and i runs from 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// Casts every item between header and footer to a JobSet.
			sb.append(((com.garnodor.bean.NewJobBean.JobSet) list.getItemAtPosition(i)).getId()).append(' ');
		}
		// trim drops the trailing space; an empty list gives "".
		return sb.toString().trim();
	}

	/**
	 * Compares the whole id string, so both the set of jobs and their order must match.
	 */
	private static void waitForJobs(final ListView list, final String expected) {
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return ids(list).equals(expected);
			}
		});
	}

	@Test
	public void filtersShowTheirJobsAndTheListPagesOn() {
		// Twelve urgent jobs, 101 to 112, whose pubDate rises with i, so 112 is the newest and 101
		// the oldest.
		for (int i = 1; i <= 12; i++) {
			job(String.valueOf(100 + i), String.format("2016-05-%02d", i), "1", "0", "0");
		}
		// Neither of these two is urgent: 201 carries hotFlag with 5 enrolled, 202 has no flag but
		// 9 enrolled.
		job("201", "2016-04-01", "0", "1", "5");
		job("202", "2016-04-02", "0", "0", "9");
		HomeFragment home = openHome();
		ListView list = (ListView) home.getView().findViewById(R.id.homeWorkList);

		// 急招: the newest ten first, then the next page when the list is scrolled to its end
		waitForJobs(list, "112 111 110 109 108 107 106 105 104 103");
		// A tall exact measure and layout put every row on screen, so the end of the list is in
		// view when the scroll listener gets the idle state.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		// No real scroll happens in the test, so the listener is called directly with the idle
		// state.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Advances the looper clock by one second so that work posted with a delay also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The second page adds only the two oldest urgent jobs, and the footer then shows its
		// no-more-content text.
		waitForJobs(list, "112 111 110 109 108 107 106 105 104 103 102 101");
		TextView footText = (TextView) list.findViewById(R.id.add);
		assertEquals("没有更多内容了", footText.getText().toString());

		// 推荐 (hotFlag), then 热门 (all, most enrolled first)
		home.getView().findViewById(R.id.recommend_radioButton).performClick();
		// Only job 201 has hotFlag "1".
		waitForJobs(list, "201");
		home.getView().findViewById(R.id.popular_radioButton).performClick();
		// All fourteen jobs, most enrolled first: 202 (9), 201 (5), then the twelve with 0
		// enrolled, newest first, cut off after ten.
		waitForJobs(list, "202 201 112 111 110 109 108 107 106 105");
		// The row view is built straight from the adapter; its station name is looked up through
		// stationId 101.
		TextView station = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_station_name);
		assertEquals("电焊工", station.getText().toString());
	}

	@Test
	public void bannerOpensItsScreenOrSignUpWhenLoggedOut() {
		// Four banners whose pathType values are 4, 3, 1 and 2; only the pathType 3 banner has a
		// url and isShare "1".
		store.insert("banners", row("id", "1", "imgPath", "", "pathType", "4", "title", "兑奖", "url", "", "isShare", "0"));
		store.insert("banners", row("id", "2", "imgPath", "", "pathType", "3", "title", "招工季", "url",
				"http://app.jobsite.example/x.html", "isShare", "1"));
		store.insert("banners", row("id", "3", "imgPath", "", "pathType", "1", "title", "邀请", "url", "", "isShare", "0"));
		store.insert("banners", row("id", "4", "imgPath", "", "pathType", "2", "title", "积分", "url", "", "isShare", "0"));
		final HomeFragment home = openHome();
		final com.garnodor.utils.GuideGallery gallery = (com.garnodor.utils.GuideGallery) home.getView()
				.findViewById(R.id.home_headview_gallery);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return gallery.getCount() > 0;
			}
		});

		// While no userId is stored, a banner click opens SignUpActivity instead of the banner's
		// own screen.
		gallery.performItemClick(null, 0, 0);
		Intent signUp = shadowOf(home.getActivity()).getNextStartedActivity();
		assertEquals("com.garnodor.ui.activity.SignUpActivity", signUp.getComponent().getClassName());

		// Writes a userId into the "user_login_info" preferences, which is what the test treats as
		// being logged in.
		home.getActivity().getSharedPreferences("user_login_info", 0).edit().putString("userId", "1").commit();
		// The expected screens follow the banners' insertion order, so this checks pathType 4, 3,
		// 1 and 2 in turn.
		String[] screens = { "MyAwardActivity", "WebActivity", "MyInviteCodeActivity", "IntegalCitySecondActivity" };
		Intent started = null;
		for (int i = 0; i < screens.length; i++) {
			// Clicks gallery positions 4 to 7, one for each banner.
			gallery.performItemClick(null, i + 4, 0);
			started = shadowOf(home.getActivity()).getNextStartedActivity();
			assertEquals("com.garnodor.ui.activity." + screens[i], started.getComponent().getClassName());
			// Only the pathType 3 banner sends its url and title as extras.
			if (i == 1) {
				assertEquals("http://app.jobsite.example/x.html", started.getStringExtra("url"));
				assertEquals("招工季", started.getStringExtra("title"));
			}
		}

		// 积分明细: each date heads its own records
		store.insert("scoreRecords", row("userId", "1", "scoreTime", "2016-05-12 08:00", "remarks", "签到", "scoreType", "1", "score", "5"));
		// Dated differently from the first record, so each of the two records gets its own date
		// header.
		store.insert("scoreRecords", row("userId", "1", "scoreTime", "2016-04-01 09:00", "remarks", "兑换", "scoreType", "2", "score", "20"));
		// started still holds the intent from the last loop pass, the pathType 2 banner, which is
		// why the loop order matters here.
		IntegalCitySecondActivity points = Robolectric.buildActivity(IntegalCitySecondActivity.class, started).setup().get();
		// The sticky-header view wraps a plain ListView, whose count is the number of records,
		// here 2.
		final ListView records = ((StickyListHeadersListView) points.findViewById(R.id.integal_list)).getWrappedList();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return records.getCount() == 2;
			}
		});
		// The wrapped adapter returns a WrapperView; the second record's date differs from the
		// first's, so it carries a header.
		WrapperView second = (WrapperView) records.getAdapter().getView(1, null, records);
		assertTrue(second.hasHeader());
		assertEquals("2016-04-01", ((TextView) second.getHeader().findViewById(R.id.integal_detailhead_text)).getText().toString());
	}

	@Test
	public void noticesShowInTheTicker() {
		store.insert("notices", row("content", "急招电焊工"));
		store.insert("notices", row("content", "五一正常接单"));
		HomeFragment home = openHome();
		// The ticker lies inside a header of the job list, so it is looked up through the list.
		final ViewGroup ticker = (ViewGroup) ((ListView) home.getView().findViewById(R.id.homeWorkList))
				.findViewById(R.id.ll_global_message_child_content);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// Waits until the first child of the ticker has text, which means the notices have
				// been loaded.
				return ((TextView) ticker.getChildAt(0)).getText().length() > 0;
			}
		});
		String text = ((TextView) ticker.getChildAt(0)).getText().toString();
		// Both notices end up in the text of the same first child, and the text is passed as the
		// failure message.
		assertTrue(text, text.contains("急招电焊工") && text.contains("五一正常接单"));
	}
}
