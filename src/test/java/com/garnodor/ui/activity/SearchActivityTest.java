/*
 * Drives the job search from the Home tab against an in-process backend seeded with stations,
 * cities, companies, wage and welfare dictionary rows and four jobs. Each picker is its own
 * activity. The helpers open it from a row of its caller, tap an entry once the adapter has loaded
 * it, and pass its result back to the caller through the shadow's receiveResult. search then opens
 * the results screen and returns its count text and the job ids in list order. Global picks and
 * the static device location are cleared so that one test does not carry into the next.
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

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.garnodor.Wait;
import com.garnodor.bean.NewJobBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.global.GlobalApplication;
import com.garnodor.fragments.HomeFragment;

import backend.BackendServer;
import backend.Store;

/** Job search from the Home tab: work type, city (picked, or the device's) and pay pickers, then the paged results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private Store store;

	@Before
	public void setUp() throws Exception {
		// GlobalApplication keeps the picked work, city and pay ids behind static setters that
		// outlive a single test, so they are cleared before each one.
		GlobalApplication.setWorkId(null);
		GlobalApplication.setCityId(null);
		GlobalApplication.setMoneyId(null);
		store = BackendServer.start(null);
		store.insert("stations", row("id", "101", "stationName", "电焊工", "isHot", "1"));
		store.insert("stations", row("id", "102", "stationName", "木工", "isHot", "0"));
		store.insert("cities", row("id", "201", "cityName", "南通市", "isHot", "1"));
		store.insert("cities", row("id", "202", "cityName", "盐城市", "isHot", "0"));
		store.insert("companies", row("id", "301", "companyName", "南通建工", "city", "201"));
		store.insert("companies", row("id", "302", "companyName", "盐城造船", "city", "202"));
		store.insert("dicts", row("dictTypeNo", "Wages_Code", "dictNo", "W1", "dictName", "3000-5000/月"));
		store.insert("dicts", row("dictTypeNo", "Wages_Code", "dictNo", "W2", "dictName", "5000-8000/月"));
		store.insert("dicts", row("dictTypeNo", "Welfare_Code", "dictNo", "F1", "dictName", "包吃住"));
		store.insert("dicts", row("dictTypeNo", "Welfare_Code", "dictNo", "F2", "dictName", "五险一金"));
		// The welfare text holds semicolon-separated entries that each start with a welfare code.
		// Job 402 is the only one carrying both F1 and F2.
		job("401", "101", "301", "W1", "F1,f08000,包吃住");
		job("402", "101", "302", "W1", "F1,f08000,包吃住;F2,2a8ce6,五险一金");
		job("403", "102", "302", "W2", "F2,2a8ce6,五险一金");
		job("404", "101", "302", "W2", "F2,2a8ce6,五险一金");
	}

	private void job(String id, String station, String company, String salary, String welfare) {
		// The day comes from the id: "401".substring(1) is "01", so jobs 401 to 404 get days 01 to
		// 04 and a higher id is newer.
		store.insert("jobs", row("id", id, "stationId", station, "companyId", company, "salaryDesc", salary,
				"welfare", welfare, "pubDate", "2016-05-" + id.substring(1)));
	}

	/** Opens SearchActivity from the Home tab's search button. */
	private static SearchActivity openSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Running the main looper lets the fragment transactions finish, so the tab0 fragment
		// exists when it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
		home.getView().findViewById(R.id.selectCity).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/** Taps a picker row of the caller and opens the screen it starts. */
	private static <T extends Activity> T open(Activity caller, int rowId, Class<T> type) {
		// rowId 0 means the caller has already started the screen, for example through a grid tap,
		// so only its pending intent is read.
		if (rowId != 0) {
			caller.findViewById(rowId).performClick();
		}
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the grid shows the name, then taps it. */
	private static void tap(final AdapterView<?> grid, final String name) {
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// The adapter fills asynchronously, and position returns -1 until the name
				// appears.
				return position(grid, name) >= 0;
			}
		});
		int position = position(grid, name);
		// A new row view is built from the adapter for the click, so the grid need not be laid
		// out.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static int position(AdapterView<?> grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			// Adapter items are either plain Strings or WorkTypeBean; any other item type would
			// throw ClassCastException.
			String text = item instanceof String ? (String) item : ((com.garnodor.bean.WorkTypeBean) item).getName();
			if (name.equals(text)) {
				return i;
			}
		}
		return -1;
	}

	/** Hands the picker's result back to the screen that started it. */
	private static void returnResult(Activity picker, Activity caller) {
		// The picker must have finished itself, meaning it has set the result that is passed on.
		assertEquals(true, picker.isFinishing());
		// Gives the caller's result handler the picker's own start intent together with its result
		// code and data.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	/** Taps 搜索 and waits for the results; returns the job ids shown. */
	private static String search(SearchActivity search, String expectedCount) {
		final SearchResultActivity result = open(search, R.id.tv_search, SearchResultActivity.class);
		final TextView count = (TextView) result.findViewById(R.id.tv_result_num);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return count.getText().length() > 0;
			}
		});
		assertEquals(expectedCount, count.getText().toString());
		ListView list = (ListView) result.findViewById(R.id.list_view);
		StringBuilder ids = new StringBuilder();
		// Footer rows are left out so that only job rows are read.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			ids.append(((NewJobBean.JobSet) list.getItemAtPosition(i)).getId()).append(' ');
		}
		// The trim drops the trailing space, so an empty result gives "".
		return ids.toString().trim();
	}

	@Test
	public void workTypeAndCityNarrowTheResultsAndNoMatchShowsNone() {
		SearchActivity search = openSearch();

		WorkTypeSelectActivity workTypes = open(search, R.id.rl_worke_type, WorkTypeSelectActivity.class);
		tap((GridView) workTypes.findViewById(R.id.gv_first), "电焊工");
		returnResult(workTypes, search);
		assertEquals("电焊工", ((TextView) search.findViewById(R.id.tv_worke_type)).getText().toString());

		WorkTypeSelectActivity cities = open(search, R.id.rl_address, WorkTypeSelectActivity.class);
		tap((GridView) cities.findViewById(R.id.gv_second), "其他城市...");
		CitySelectActivity allCities = open(cities, 0, CitySelectActivity.class);
		tap((ListView) allCities.findViewById(R.id.city_list), "盐城市");
		returnResult(allCities, cities);
		returnResult(cities, search);
		assertEquals("盐城市", ((TextView) search.findViewById(R.id.tv_address)).getText().toString());

		// Station 101 in city 202 means company 302, which matches jobs 402 and 404 (403 is
		// station 102). Newest first gives "404 402".
		assertEquals("404 402", search(search, "2条搜索结果"));

		((EditText) search.findViewById(R.id.et_search_content)).setText("木工");
		// With the same picks, a keyword naming the other station leaves no matching job, so the
		// id string is empty.
		assertEquals("", search(search, "0条搜索结果"));
	}

	@Test
	public void payAndWelfareNarrowTheResults() {
		SearchActivity search = openSearch();
		WorkTypeSelectActivity pay = open(search, R.id.rl_money, WorkTypeSelectActivity.class);
		tap((GridView) pay.findViewById(R.id.gv_first), "3000-5000/月");
		tap((GridView) pay.findViewById(R.id.gv_second), "五险一金");
		// The back button closes the pay picker with both picks, which then show joined by "+".
		pay.findViewById(R.id.settings_back).performClick();
		returnResult(pay, search);
		assertEquals("3000-5000/月+五险一金", ((TextView) search.findViewById(R.id.tv_money)).getText().toString());

		// Wage W1 matches 401 and 402, and welfare F2 keeps only 402.
		assertEquals("402", search(search, "1条搜索结果"));
	}

	@Test
	public void relocatingFillsTheCurrentCityWithTheDevicesCityAndTwoCitiesShowBoth() {
		// Sets a static location on the location client for the city picker to read, and it is
		// cleared at the end of the test.
		LocationClient.setLocation(new BDLocation(33.35, 120.16, "江苏省盐城市亭湖区", "盐城市"));
		SearchActivity search = openSearch();
		WorkTypeSelectActivity cities = open(search, R.id.rl_address, WorkTypeSelectActivity.class);
		View root = cities.getWindow().getDecorView();
		// Measuring and laying out the decor view makes the GridView create child views; without
		// this, getChildAt returns null.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		GridView current = (GridView) cities.findViewById(R.id.gv_first);
		TextView first = (TextView) current.getChildAt(0).findViewById(R.id.tv);
		// the first fix fills the current city at once, before any relocate
		assertEquals("盐城市", first.getText().toString());

		// Tapping the second entry and running the looper must leave the first entry's city
		// unchanged.
		current.performItemClick(current.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("盐城市", first.getText().toString());
		// Picks the current city, which becomes the first of the joined names.
		current.performItemClick(current.getChildAt(0), 0, 0);
		// a second city, from the hot ones, joins with "+"
		tap((GridView) cities.findViewById(R.id.gv_second), "南通市");
		cities.findViewById(R.id.settings_back).performClick();
		returnResult(cities, search);
		assertEquals("盐城市+南通市", ((TextView) search.findViewById(R.id.tv_address)).getText().toString());
		// Clears the static location so that later tests see none.
		LocationClient.setLocation(null);
	}
}
