/*
 * Sets up a shared title bar in the subclass's layout: setTitle shows or hides the back area, the
 * title text and the OK button according to its flags, and returns the OK view. The layout must
 * already contain settings_back, title_tv_title and title_tv_ok when setTitle runs.
 */
package com.garnodor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

/**
 * Activity基类<br/>
 * 在onCreate()方法中，必须添加setContentView(int res)方法
 *
 */
public abstract class MyBaseActivity extends SimpleBaseActivity {

	private LinearLayout backLinearLayout;

	/**
	 * This flag is read only inside setTitle, so dontSetBackViewOnClickListener must be called
	 * before setTitle to leave the back area without its finish() handler.
	 */
	private boolean dontSetBackBtnOnClickListener = false;

	/**
	 * 设置标题条
	 *
	 * @param title
	 *            标题str
	 * @param needToGoBack
	 *            是否需要返回键
	 * @param needToSetTitle
	 *            是否需要标题
	 * @param needToShowOKBtn
	 *            是否需要确定键
	 * @return 确定键，不显示时为null
	 */
	protected TextView setTitle(final String title, boolean needToGoBack,
							   boolean needToSetTitle, boolean needToShowOKBtn) {
		TextView okTV = null;
		if (needToGoBack) {
			backLinearLayout = (LinearLayout) findViewById(R.id.settings_back);
			if (!dontSetBackBtnOnClickListener)
				backLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MyBaseActivity.this.finish();
					}
				});
		} else
			findViewById(R.id.settings_back).setVisibility(View.GONE);
		if (needToSetTitle) {
			TextView tvTitle = (TextView) findViewById(R.id.title_tv_title);
			tvTitle.setText(title);
		} else {
			findViewById(R.id.title_tv_title).setVisibility(View.GONE);
		}
		if (needToShowOKBtn) {
			okTV = (TextView) findViewById(R.id.title_tv_ok);
		} else {
			findViewById(R.id.title_tv_ok).setVisibility(View.GONE);
		}
		return okTV;
	}

	/**
	 * 取消 返回键的默认点击事件（finish()）<br/>
	 *
	 */
	protected void dontSetBackViewOnClickListener() {
		this.dontSetBackBtnOnClickListener = true;
	}

	/**
	 * This is null until setTitle has run with needToGoBack true.
	 */
	protected View getBackView() {
		return backLinearLayout;
	}
}
