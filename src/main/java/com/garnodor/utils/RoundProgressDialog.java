/*
 * Shows a spinner in a dialog for one activity, creating the dialog on the first show and reusing
 * it afterwards; closing does nothing unless it is showing.
 */
package com.garnodor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.garnodor.chuanwugong.R;

/**
 * 圆形进度对话框
 */
public class RoundProgressDialog {

	private Activity activity;
	private Dialog dialog;

	public RoundProgressDialog(Activity activity) {
		this.activity = activity;
	}

	public void showProgressDialog() {
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.MyDialog);
			dialog.setContentView(new ProgressBar(activity));
		}
		dialog.show();
	}

	public void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
