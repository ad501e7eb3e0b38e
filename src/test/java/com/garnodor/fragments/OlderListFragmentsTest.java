/*
 * Checks the older information and jobs lists, which show their Sugar cache while every request is
 * answered locally by FixedIpGuard. Each test saves cached rows and hosts its fragment in a bare
 * FragmentActivity. It then polls until the list holds the cached rows and the guard has logged
 * the list request. A tap starts the detail screen with the item's id, and for jobs a salary
 * filter turns into query parameters on the next request.
 */
package com.garnodor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.FixedIpGuard;
import com.garnodor.Wait;
import com.garnodor.bean.InformationLog;
import com.garnodor.bean.WorkLog;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.InfoDetailActivity2;
import com.garnodor.ui.activity.WorkDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older jobs and information lists: the Sugar cache is shown while the fixed-IP server is out
 * of reach (FixedIpGuard answers every request locally), a tap opens the detail, a filter builds
 * the query.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderListFragmentsTest {
	/**
	 * The guard's requests list records each request the app sends, which the waits check for.
	 */
	private FixedIpGuard guard;

	@Before
	public void setUp() throws Exception {
		// Started before each test and stopped after it, so one test's guard does not outlive that
		// test.
		guard = new FixedIpGuard().start();
	}

	@After
	public void tearDown() {
		guard.stop();
	}

	/**
	 * commitNow runs the transaction at once, so the fragment's views exist when this returns.
	 */
	private FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}

	/**
	 * Builds a cache row with a fixed created_at, so only id and title differ between rows.
	 */
	private static InformationLog info(String id, String title) {
		InformationLog i = new InformationLog();
		i.setInfo_id(id);
		i.setTitle(title);
		i.setCreated_at("2016-03-01T08:00:00");
		return i;
	}

	@Test
	public void informationListShowsTheCacheAndOpensAnItem() {
		InformationLog.saveInTx(Arrays.asList(info("31", "焊工证考试通知"), info("30", "安全培训")));
		FragmentActivity a = host(new InfoFragment());
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.zx_list)).getRefreshableView();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// The count is one more than the two cached rows, and the request must already be
				// logged, so the cache is checked after the fetch has been tried.
				return list.getCount() == 3 && guard.requests.contains("GET http://203.0.113.10/information");
			}
		});
		// Measure and layout create the child row views that getChildAt reads below.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("焊工证考试通知", ((TextView) list.getChildAt(1).findViewById(R.id.f_title)).getText().toString());
		// Child 2 is the second cached row, id 30, which the intent's INFORMATION_ID must carry.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoDetailActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("30", next.getStringExtra(InfoFragment.INFORMATION_ID));
	}

	@Test
	public void jobListShowsTheCacheOpensTheDetailAndFiltersBySalary() {
		WorkLog w = new WorkLog();
		w.setWork_id("12");
		w.setPosition("电焊工");
		w.setCompany("南通船舶重工有限公司");
		w.setSalary_min("3000");
		WorkLog.saveInTx(Arrays.asList(w));
		FragmentActivity a = host(new WorkFragment());
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.f_fycx_list)).getRefreshableView();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getCount() == 2 && guard.requests.contains("GET http://203.0.113.10/jobs");
			}
		});
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// The long company name is cut short and ends in "..", and the salary shows only the
		// minimum, since just salary_min was set.
		assertEquals("南通船舶重工有限..", ((TextView) list.getChildAt(1).findViewById(R.id.w_company)).getText().toString());
		assertEquals("最低3000元", ((TextView) list.getChildAt(1).findViewById(R.id.w_salary)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WorkDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra(WorkFragment.WORK_ID));
		// WORK_DETAIL carries the whole WorkLog as a Serializable, not only its id.
		assertEquals("电焊工", ((WorkLog) next.getSerializableExtra(WorkFragment.WORK_DETAIL)).getPosition());

		// The clicked view opens a dialog with the salary choices; the one at position 2 must give
		// the 3000 to 5000 range.
		a.findViewById(0x10002).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listviewdialog_listview);
		items.performItemClick(null, 2, 2);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return guard.requests.contains("GET http://203.0.113.10/jobs?salary_max=5000&salary_min=3000");
			}
		});
		// The chosen range is also shown in the filter's label.
		assertEquals("3000-5000", ((TextView) a.findViewById(R.id.work_money_tv)).getText().toString());
	}
}
