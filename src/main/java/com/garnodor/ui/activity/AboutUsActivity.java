/*
 * Shows a titled page whose only content is a fixed string resource, using a text-page layout.
 */
package com.garnodor.ui.activity;

import android.widget.TextView;

import com.garnodor.chuanwugong.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends MyBaseActivity {

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.text_page_activity);
	}

	@Override
	protected void initView() {
		// The fixed text from the string resource is put into the page's single text view.
		setTitle("关于我们", true, true, false);
		((TextView) findViewById(R.id.tv_text)).setText(R.string.about_us_text);
	}
}
