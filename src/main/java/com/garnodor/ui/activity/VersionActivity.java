/*
 * Shows the package's versionName prefixed with "V"; if the package lookup fails, the text ends
 * with an empty version.
 */
package com.garnodor.ui.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

/**
 * 版本信息：当前版本号
 */
public class VersionActivity extends MyBaseActivity {

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.text_page_activity);
	}

	@Override
	protected void initView() {
		setTitle("版本信息", true, true, false);
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_text)).setText("当前版本 V" + versionName);
	}
}
