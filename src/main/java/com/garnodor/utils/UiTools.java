/*
 * Static UI helpers for activity windows, dialogs, toasts, the camera permission and dp
 * conversion.
 */
package com.garnodor.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 界面工具：窗口、加载框、提示、对话框
 */
public class UiTools {

	/**
	 * The request code the activity receives in onRequestPermissionsResult after
	 * checkCameraPermission asks for the camera.
	 */
	public static final int REQUEST_CAMERA_PERMISSION = 100;

	/** 窗口随软键盘调整大小 */
	public static void setWindow(Activity activity) {
		// The window shrinks above the soft keyboard so inputs stay visible, and the keyboard
		// starts hidden.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/** 加载框：转圈和提示文字，由调用者show()/dismiss() */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = dip2px(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView tvMsg = new TextView(context);
		tvMsg.setText(msg);
		tvMsg.setPadding(padding, 0, 0, 0);
		layout.addView(tvMsg);
		Dialog loadingDialog = new Dialog(context);
		// The title feature must be requested before setContentView. The dialog is not cancelable,
		// so the back key cannot close it.
		loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout);
		return loadingDialog;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 只有确定键的提示框 */
	public static void showComfirmDialog(Context context, String msg) {
		// The OK button has no listener; pressing it just closes the dialog.
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
	}

	/** 确定、取消两个键的对话框，按哪个键就回调listener的哪个方法 */
	public static void showCommonDialog(Context context, String msg, final CommonDialogClickListener listener) {
		// Because it is not cancelable, back presses and outside touches do not close it, and the
		// user leaves through a button that calls onOk or onCancel.
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onOk();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).show();
	}

	/** 有相机权限时返回true，没有时申请权限并返回false */
	public static boolean checkCameraPermission(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// The answer arrives later in the activity's onRequestPermissionsResult, so false means
		// the caller should wait for it.
		ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA },
				REQUEST_CAMERA_PERMISSION);
		return false;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5,
		// so 28 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
