/*
 * Tests sign-in, sign-out and the records tab of AttendanceMianActivity. setUp seeds an
 * attendance_user row, stores the login name in the "attdance_user" preferences and sets a Beijing
 * fix on LocationClient. Idling the main looper delivers the current fix to the activity. The sign
 * helper taps a button, checks the dialog's question, confirms it and waits until the table holds
 * the given number of rows.
 */
package com.garnodor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.garnodor.Wait;
import com.garnodor.chuanwugong.R;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Store;

/** On the attendance screen the user signs in and out at the reported position, then reads the day's records. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceMianActivityTest {

	private Store store;

	@Before
	public void setUp() throws Exception {
		store = BackendServer.start(null);
		JsonObject user = new JsonObject();
		user.addProperty("loginname", "zhangsan");
		user.addProperty("password", "123456");
		store.insert("attendance_user", user);
		RuntimeEnvironment.getApplication().getSharedPreferences("attdance_user", Context.MODE_PRIVATE).edit()
				.putString("attdance_name", "zhangsan").commit();
		LocationClient.setLocation(new BDLocation(39.915, 116.404, "北京市东城区东长安街", "北京市"));
	}

	@After
	public void tearDown() {
		// The location is held in a static, so it is cleared here to keep it from carrying over
		// into the next test.
		LocationClient.setLocation(null);
	}

	/** Taps a sign button, confirms the dialog and waits for the stand-in to hold count records. */
	private void sign(AttendanceMianActivity activity, int buttonId, String question, final int count) {
		activity.findViewById(buttonId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) dialog.findViewById(R.id.my_tishi_dialog_title)).getText().toString());
		dialog.findViewById(R.id.my_tishi_dialog_queding).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return store.rows("attendance_sign").size() == count;
			}
		});
	}

	@Test
	public void signingSendsTheLatestPosition() {
		AttendanceMianActivity activity = Robolectric.buildActivity(AttendanceMianActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A second fix replaces the first one after start-up. The row must carry the Shanghai
		// address, which proves signing uses the newest fix.
		LocationClient.setLocation(new BDLocation(31.23, 121.47, "上海市黄浦区人民大道", "上海市"));
		shadowOf(Looper.getMainLooper()).idle();
		sign(activity, R.id.attendance_Sign_in, "是否签到？", 1);
		JsonObject row = store.rows("attendance_sign").get(0);
		assertEquals("上海市黄浦区人民大道", Store.str(row, "address"));
		assertEquals("31.23", Store.str(row, "latidude"));
	}

	@Test
	public void signInAndOutThenDayRecords() {
		final AttendanceMianActivity activity = Robolectric.buildActivity(AttendanceMianActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle(); // the first fix arrives
		sign(activity, R.id.attendance_Sign_in, "是否签到？", 1);
		sign(activity, R.id.attendance_Sign_back, "是否签退？", 2);
		List<JsonObject> rows = store.rows("attendance_sign");
		for (JsonObject row : rows) {
			assertEquals("zhangsan", Store.str(row, "loginname"));
			assertEquals("北京市东城区东长安街", Store.str(row, "address"));
			assertEquals("39.915", Store.str(row, "latidude"));
			assertEquals("116.404", Store.str(row, "longitude"));
		}
		// Characters 11 to 13 of createtime are the hour. A sign-in at 14:05 gives 14, which is at
		// least 12, so signType 2 is expected and 3 for the sign-out; at 09:30 the values are 0
		// and 1.
		int afternoon = Integer.parseInt(Store.str(rows.get(0), "createtime").substring(11, 13)) >= 12 ? 2 : 0;
		assertEquals(String.valueOf(afternoon), Store.str(rows.get(0), "signType"));
		assertEquals(String.valueOf(afternoon + 1), Store.str(rows.get(1), "signType"));

		activity.findViewById(R.id.rb_attendance_record).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) activity.findViewById(R.id.personrecord_listview);
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				// The adapter holds three entries for the day's two sign rows. Further down, a day
				// with no rows gives one entry.
				return list.getAdapter().getCount() == 3;
			}
		});
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The rows were created today, which is the day the records tab queries first.
		assertTrue(Store.str(rows.get(0), "createtime").startsWith(today));
		// A measure and layout pass makes the ListView create its child views, which getChildAt
		// needs.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		TextView status = (TextView) list.getChildAt(1).findViewById(R.id.personrecord_status);
		assertEquals(afternoon == 0 ? "上午签到" : "下午签到 ", status.getText().toString());

		// another day: pick it in the date picker, then 查询
		activity.findViewById(R.id.person_record_choosetime).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 0 is the first month. The chosen date must then
		// appear in the button's text.
		picker.updateDate(2020, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2020-01-15", ((TextView) activity.findViewById(R.id.person_record_choosetime)).getText().toString());
		activity.findViewById(R.id.person_record_find).performClick();
		Wait.until(new Wait.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 1;
			}
		});
	}
}
