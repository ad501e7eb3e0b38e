/*
 * Hosts two tabs, the sign-in map and the sign-in record, in one container. The radio group picks
 * which tab shows. Each tab's fragment is created once under the tag "tab" plus its index and then
 * only hidden or shown. A title-bar button opens the settings screen.
 */
package com.garnodor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.garnodor.chuanwugong.R;

/**
 * 考勤主界面：签到（地图）和签到记录两个标签，标题栏右边进入考勤设置
 */
public class AttendanceMianActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	private static final int[] TAB_IDS = { R.id.rb_attendance_sign, R.id.rb_attendance_record };
	private RadioGroup rg_attendance_tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attendance_main_layout);
		findViewById(R.id.work_back).setOnClickListener(this);
		findViewById(R.id.attendance_setting).setOnClickListener(this);
		rg_attendance_tabs = (RadioGroup) findViewById(R.id.rg_attendance_tabs);
		// The first tab is checked before the listener is attached, so checking it does not
		// trigger a second transaction.
		rg_attendance_tabs.check(R.id.rb_attendance_sign);
		rg_attendance_tabs.setOnCheckedChangeListener(this);
		// The first tab's fragment is built by an explicit call, since the listener did not fire
		// for the initial check.
		onCheckedChanged(rg_attendance_tabs, R.id.rb_attendance_sign);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			String tag = "tab" + i;
			// After the activity is recreated, restored fragments are found here under their tags,
			// so they are shown or hidden again instead of being added twice.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (TAB_IDS[i] != checkedId) {
				if (fragment != null) {
					transaction.hide(fragment);
				}
			} else if (fragment != null) {
				transaction.show(fragment);
			} else {
				// Index 0 builds AttendanceActivity and every other index builds
				// PersonalRecordActivity; both are added as fragments into the container.
				fragment = i == 0 ? new AttendanceActivity() : new PersonalRecordActivity();
				transaction.add(R.id.attendance_content, fragment, tag);
			}
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.attendance_setting:
			startActivity(new Intent(this, AttenceSettingActivity.class));
			break;
		}
	}
}
