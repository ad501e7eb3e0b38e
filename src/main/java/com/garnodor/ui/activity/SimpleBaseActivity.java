/*
 * Template base for simple screens: onCreate removes the title bar, then calls setMyContentView
 * and initView in that fixed order, and showToast shows a short toast.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

/**
 * Activity基类：onCreate()里先调用setMyContentView()，再调用initView()
 */
public abstract class SimpleBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setMyContentView();
		initView();
	}

	/** 在这里调用setContentView() */
	protected abstract void setMyContentView();

	/**
	 * Called right after setMyContentView, so findViewById can reach the layout's views here.
	 */
	protected abstract void initView();

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
