/*
 * Drives the Mine tab of MainActivity under Robolectric against the Store that BackendServer.start
 * returns, seeding rows before each test and reading rows back to check what the screens sent.
 * Each test logs in through the support helper (or stays logged out) and then calls openMine. Taps
 * go through Wait.opened, which captures the started Intent, and build checks that Intent's target
 * before building the screen. Wait.until polls for the results of background requests.
 */
package com.garnodor.fragments;

import static com.garnodor.fragments.DiscoverTestSupport.login;
import static com.garnodor.fragments.DiscoverTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.MVP.myIntegral.IntegralHistoryActivity;
import com.garnodor.MVP.myIntegral.MyIntegralActivity;
import com.garnodor.Recruitment.CompanyRegisterActivity;
import com.garnodor.Recruitment.CompanyRegisterStatesActivity;
import com.garnodor.Recruitment.PushRecruitmentActivity;
import com.garnodor.Recruitment.entity.CompanyInfoEntity;
import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.*;
import com.google.gson.JsonObject;

import org.junit.Before;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Store;

/** The Mine tab: user info and check-in, its rows, the points mall, free call. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	/**
	 * Runs after every test and waits until background work has finished before the next setUp
	 * creates a fresh store.
	 */
	@After
	public void drainAsyncTasks() throws InterruptedException {
		Wait.asyncTasksDone();
	}

	private Store store;
	private JsonObject user;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		// Seeded first in users, so the id "1" passed to login in the tests refers to this row.
		// Its score of 120 is the balance that the points mall test spends down.
		user = row(store, "users", "mobilephone", "13800000001", "pwd", "123456", "userName", "张师傅", "sex", "男",
				"stationId", "101", "score", "120");
		// Links user 1's stationId 101 to the name that the info-edit screen must show.
		row(store, "stations", "id", "101", "stationName", "电焊工");
	}

	private MineFragment openMine() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking the radio button switches tabs. Idling the main looper lets the fragment
		// transaction run before the fragment is looked up by its tag "tab3".
		main.findViewById(R.id.rb_main_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
	}

	/**
	 * Unwraps a HeaderViewListAdapter so that header and footer views are not counted, leaving
	 * only the data rows.
	 */
	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a.getCount();
	}

	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		// Checks the Intent's target first, so a tap that opens the wrong screen fails here rather
		// than building an unrelated activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void userInfoAndDailyCheckIn() {
		login("1", "13800000001");
		MineFragment mine = openMine();
		final ImageView photo = (ImageView) mine.getView().findViewById(R.id.photo_id);
		final TextView sign = (TextView) mine.getView().findViewById(R.id.my_sign);
		// The photo is loaded in the background, so the test polls until it shows the upload
		// drawable before touching the check-in button.
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.upload;
			}
		});
		assertTrue(sign.isClickable());

		sign.performClick();
		Wait.toast("签到成功");
		assertFalse(sign.isClickable());
		assertEquals(1, store.rows("checkins").size());
		// performClick runs the listener even on a view that is no longer clickable, so this
		// checks that a second check-in on the same day is refused and adds no row.
		sign.performClick();
		Wait.toast("今天已经签到过了");
		assertEquals(1, store.rows("checkins").size());

		final MyInfoEditActivity info = build(MyInfoEditActivity.class, Wait.opened(main, photo));
		final EditText name = (EditText) info.findViewById(R.id.et_user_name);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return name.getText().toString().equals("张师傅");
			}
		});
		assertEquals("电焊工", ((TextView) info.findViewById(R.id.tv_station)).getText().toString());
		name.setText("张工");
		info.findViewById(R.id.title_tv_ok).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return info.isFinishing();
			}
		});
		// user is the row object the store holds, so reading it after saving shows whether the
		// edit screen updated it.
		assertEquals("张工", Store.str(user, "userName"));
	}

	@Test
	public void viewMadeAgainStillChecksIn() {
		login("1", "13800000001");
		MineFragment mine = openMine();
		FragmentManager fm = main.getSupportFragmentManager();
		// Detaching and attaching again destroys and recreates the fragment's view. The check-in
		// button on the new view must still work, so its listener has to be set up again with each
		// view.
		fm.beginTransaction().detach(mine).commitNow();
		fm.beginTransaction().attach(mine).commitNow();
		mine.getView().findViewById(R.id.my_sign).performClick();
		Wait.toast("签到成功");
	}

	@Test
	public void loggedOutRowsOpenLogin() {
		// There is no login call here, so both rows must send the user to LoginActivity, and no
		// check-in may be recorded.
		MineFragment mine = openMine();
		assertEquals(LoginActivity.class.getName(),
				Wait.opened(main, mine.getView().findViewById(R.id.photo_id)).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(),
				Wait.opened(main, mine.getView().findViewById(R.id.my_sign)).getComponent().getClassName());
		assertEquals(0, store.rows("checkins").size());
	}

	@Test
	public void eachRowOpensItsScreen() {
		// The company was created by user 1 with status "513", which the tab shows as under
		// review. Further down, 514 gives the rejection toast, 0 opens PushRecruitmentActivity,
		// and a deleted company opens CompanyRegisterActivity.
		row(store, "companies", "id", "301", "companyName", "南通建工集团", "pic", "", "createUserID", "1", "status", "513");
		// The job and the myJobs row tie user 1 to job 401 at company 301, so the job list has one
		// row carrying that company's name.
		row(store, "jobs", "id", "401", "stationId", "101", "companyId", "301");
		row(store, "myJobs", "userId", "1", "jobId", "401");
		login("1", "13800000001");
		MineFragment mine = openMine();
		View v = mine.getView();
		final TextView status = (TextView) v.findViewById(R.id.tv_company_register_status);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return status.getText().toString().equals("企业信息审核中！");
			}
		});

		final MyResumeActivity resume = build(MyResumeActivity.class, Wait.opened(main, v.findViewById(R.id.my_resume)));
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return ((TextView) resume.findViewById(R.id.tv_user_name)).getText().toString().equals("姓名：张师傅");
			}
		});
		final MyJobInfosActivity jobs = build(MyJobInfosActivity.class, Wait.opened(main, v.findViewById(R.id.my_job_infos)));
		final ListView jobList = (ListView) jobs.findViewById(R.id.list_view);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return rows(jobList) == 1;
			}
		});
		View job = jobList.getAdapter().getView(0, null, jobList);
		assertEquals("南通建工集团", ((TextView) job.findViewById(R.id.myjob_info_companyName)).getText().toString());
		final WeiQuanActivity weiquan = build(WeiQuanActivity.class, Wait.opened(main, v.findViewById(R.id.my_weiquan)));
		((EditText) weiquan.findViewById(R.id.et_content)).setText("工地欠薪三个月");
		weiquan.findViewById(R.id.btn_submit).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return weiquan.isFinishing();
			}
		});
		assertEquals("工地欠薪三个月", Store.str(store.find("weiquans", "userId", "1"), "content"));

		assertEquals(MyInviteCodeActivity.class.getName(), Wait.opened(main, v.findViewById(R.id.my_invite_code)).getComponent().getClassName());
		Intent messages = Wait.opened(main, v.findViewById(R.id.messageCenter));
		assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
		// The default is true, so this passes only if the Intent carries isSquare explicitly set
		// to false.
		assertFalse(messages.getBooleanExtra("isSquare", true));
		assertEquals(ChoiceWorkActivity.class.getName(), Wait.opened(main, v.findViewById(R.id.test_system)).getComponent().getClassName());
		assertEquals(AttendanceLoginActivity.class.getName(), Wait.opened(main, v.findViewById(R.id.mine_award)).getComponent().getClassName());
		assertEquals(EditPostsActivity.class.getName(), Wait.opened(main, v.findViewById(R.id.my_posts)).getComponent().getClassName());

		// 按公司状态：审核中、未通过、可发布、未创建
		Intent review = Wait.opened(main, v.findViewById(R.id.ll_recruitment));
		assertEquals(CompanyRegisterStatesActivity.class.getName(), review.getComponent().getClassName());
		CompanyInfoEntity company = (CompanyInfoEntity) review.getSerializableExtra("CompanyInfoEntity");
		assertEquals("南通建工集团", company.getCompanyName());
		// The same view v is tapped again without reopening the tab, so each outcome below follows
		// the company status at the moment of that tap.
		store.find("companies", "id", "301").addProperty("status", "514");
		v.findViewById(R.id.ll_recruitment).performClick();
		Wait.toast("企业信息审核不通过");
		store.find("companies", "id", "301").addProperty("status", "0");
		assertEquals(PushRecruitmentActivity.class.getName(), Wait.opened(main, v.findViewById(R.id.ll_recruitment)).getComponent().getClassName());
		store.delete("companies", "301");
		assertEquals(CompanyRegisterActivity.class.getName(), Wait.opened(main, v.findViewById(R.id.ll_recruitment)).getComponent().getClassName());
	}

	@Test
	public void pointsMallExchangesWithinTheScore() {
		row(store, "goods", "id", "901", "integral", "50", "description", "一副", "sname", "劳保手套", "title", "手套", "url", "");
		row(store, "goods", "id", "903", "integral", "500", "description", "一套", "sname", "工具箱", "title", "工具箱", "url", "");
		login("1", "13800000001");
		MineFragment mine = openMine();
		final MyIntegralActivity mall = build(MyIntegralActivity.class, Wait.opened(main, mine.getView().findViewById(R.id.my_integral)));
		final TextView count = (TextView) mall.findViewById(R.id.tv_integral_count);
		final RecyclerView goods = (RecyclerView) mall.findViewById(R.id.recycler_view);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return count.getText().toString().equals("共有 120 积分") && goods.getAdapter().getItemCount() == 2;
			}
		});
		// Without measuring and laying out, the RecyclerView binds no view holders, and
		// findViewHolderForAdapterPosition would return null.
		goods.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		goods.layout(0, 0, 480, 800);
		View first = goods.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("劳保手套", ((TextView) first.findViewById(R.id.tv_goods_name)).getText().toString());

		first.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.my_tishi_dialog_queding).performClick();
		Wait.toast("兑换成功");
		// 120 minus the 50 points for the gloves leaves 70.
		assertEquals("70", Store.str(user, "score"));
		// the screen shows the lower score
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return count.getText().toString().equals("共有 70 积分");
			}
		});

		goods.findViewHolderForAdapterPosition(1).itemView.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.my_tishi_dialog_queding).performClick();
		// The toolbox costs 500, which is more than the 70 left, so the exchange is refused and
		// the score stays at 70.
		Wait.toast("积分不足，无法兑换");
		assertEquals("70", Store.str(user, "score"));

		IntegralHistoryActivity history = build(IntegralHistoryActivity.class, Wait.opened(mall, mall.findViewById(R.id.integal_history)));
		final ListView list = (ListView) history.findViewById(R.id.list_view);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// Only the one successful exchange is listed; the refused one leaves no history
				// record.
				return rows(list) == 1;
			}
		});
		View record = list.getAdapter().getView(0, null, list);
		assertEquals("兑换了劳保手套", ((TextView) record.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void freeCallListsTheUsersCalls() {
		// One record belongs to the user's phone and one to another phone. After the new call the
		// table holds three rows, but the user's list shows two: the new call first, then the
		// older three-minute call.
		row(store, "callRecords", "mobile", "13800000001", "called", "13900000009", "times", "3", "beginTime", "2026-12-10 19:20:00");
		row(store, "callRecords", "mobile", "13800000002", "called", "13700000007", "times", "5", "beginTime", "2026-12-10 20:00:00");
		login("1", "13800000001");
		MineFragment mine = openMine();
		FreeCallActivity call = build(FreeCallActivity.class, Wait.opened(main, mine.getView().findViewById(R.id.mine_call)));
		((EditText) call.findViewById(R.id.et_called)).setText("13600000006");
		call.findViewById(R.id.btn_call).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return store.rows("callRecords").size() == 3;
			}
		});

		CallRecordsActivity records = build(CallRecordsActivity.class, Wait.opened(call, call.findViewById(R.id.ll_call_records)));
		final ListView list = (ListView) records.findViewById(R.id.callrecords_listview);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return rows(list) == 2;
			}
		});
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("13600000006", ((TextView) newest.findViewById(R.id.callrecords_calleeAccessE164)).getText().toString());
		View older = list.getAdapter().getView(1, null, list);
		assertEquals("3 分钟", ((TextView) older.findViewById(R.id.callrecords_holdTime)).getText().toString());
	}
}
