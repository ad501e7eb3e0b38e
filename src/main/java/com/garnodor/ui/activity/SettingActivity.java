/*
 * Settings screen that opens other screens, clears cached files and logs the user out. Login state
 * comes from the user_login_info preferences. A non-empty userId enables the logout button and
 * unlocks the change-password and advice screens, while anyone else gets a toast and LoginActivity
 * instead. Logging out wipes those preferences, sets an exit flag, resets the guide flag, posts
 * MyInfoRefreshEvent on EventBus and returns a result code. Cache clearing starts only after the
 * user confirms a dialog, and it deletes whole directory trees.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.MyInfoRefreshEvent;
import com.garnodor.utils.UiTools;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 设置的 Activity
 */
public class SettingActivity extends Activity implements OnClickListener {

	ViewGroup settings_back;
	Button log_out;
	TextView versionNo, current_version;
	ViewGroup versionControl, clear_control, changepassword, adviceViewGroup, aboutUsViewGroup;
	SharedPreferences sharedPreferences;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		UiTools.setWindow(this);
		// This private file holds the login state; this screen reads userId from it and empties it
		// on logout.
		sharedPreferences = getSharedPreferences("user_login_info", MODE_PRIVATE);
		initControls();

	}

	/**
	 * 初始化控件
	 */
	private void initControls() {
		settings_back = (ViewGroup) findViewById(R.id.settings_back);
		settings_back.setOnClickListener(this);
		log_out = (Button) findViewById(R.id.log_out_button);
		log_out.setOnClickListener(this);

		versionNo = (TextView) findViewById(R.id.versionNo);
		// getAppVersionCode returns the version name, or an empty string if the package lookup
		// fails, in which case this label shows just V.
		versionNo.setText("V" + getAppVersionCode());

		current_version = (TextView) findViewById(R.id.current_version);
		String versionName = getAppVersionCode();
		current_version.setText("当前版本" + versionName);

		versionControl = (ViewGroup) findViewById(R.id.version_control);
		versionControl.setOnClickListener(this);

		clear_control = (ViewGroup) findViewById(R.id.clear_control);
		clear_control.setOnClickListener(this);

		// Login state is checked only once, at creation, so the button stays as it was set while
		// the screen remains open.
		if (!qualifyToken())
			log_out.setEnabled(false);
		changepassword = (ViewGroup) findViewById(R.id.change_password);
		adviceViewGroup = (ViewGroup) findViewById(R.id.advice);
		aboutUsViewGroup = (ViewGroup) findViewById(R.id.about_us);
		adviceViewGroup.setOnClickListener(this);
		aboutUsViewGroup.setOnClickListener(this);
		changepassword.setOnClickListener(this);
	}

	/**
	 * 获取程序的版本名称
	 */
	private String getAppVersionCode() {
		String versionName = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 判断用户 id 是否不为空
	 */
	private boolean qualifyToken() {
		// A missing userId defaults to the empty string, so an absent value and an empty value
		// both count as not logged in.
		return !sharedPreferences.getString("userId", "").equals("");
	}

	/**
	 * 跳转到登录界面的方法
	 */
	private void startSignUp() {
		Toast.makeText(this, "请先注册或登陆！", Toast.LENGTH_SHORT).show();
		Intent intent_login = new Intent(this, LoginActivity.class);
		// The activity_relationship extra tells LoginActivity which screen sent the user.
		intent_login.putExtra("activity_relationship", "from_mine_fragment_to_sign_up");
		this.startActivity(intent_login);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.settings_back:
				finish();
				break;

			case R.id.change_password:
				if (qualifyToken()) {
					Intent intent = new Intent(this, ChangePasswordActivity.class);
					startActivity(intent);
				} else
					startSignUp();
				break;

			case R.id.about_us:
				Intent intent1 = new Intent(this, AboutUsActivity.class);
				startActivity(intent1);

				break;

			case R.id.advice:
				if (qualifyToken()) {
					Intent intent2 = new Intent(this, AdviceActivity.class);
					startActivity(intent2);
				} else
					startSignUp();
				break;

			case R.id.version_control:
				Intent intent3 = new Intent(this, VersionActivity.class);
				startActivity(intent3);
				break;

			case R.id.clear_control:
				showDialog();
				break;
			case R.id.log_out_button:
				// The clear is committed first so the isExit flag written next survives it; in the
				// reverse order the clear would erase that flag.
				sharedPreferences.edit().clear().commit();
				// 标记正在注销
				sharedPreferences.edit().putBoolean("isExit", true).commit();
				// 将引导页标记置为 false
				SharedPreferences guider = getSharedPreferences("guider", Context.MODE_PRIVATE);
				Editor editor = guider.edit();
				editor.putBoolean("is_first_open", false).commit();

				EventBus.getDefault().post(new MyInfoRefreshEvent());
				Toast.makeText(SettingActivity.this, "已退出登录！", Toast.LENGTH_SHORT).show();
				// Result code 56789 goes back to the activity that started this one for a result.
				setResult(56789);
				finish();

				break;
		}
	}

	/**
	 * Deletes depth-first, removing children before their directory, because File.delete does not
	 * remove a non-empty directory. A null from listFiles is treated like an empty directory, and
	 * the boolean results of delete are not checked.
	 */
	public void DeleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files == null || files.length == 0) {
					file.delete();
				} else {
					for (File f : files) {
						DeleteFile(f);
					}
					file.delete();
				}
			}
		}
	}

	/**
	 * 清理缓存
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否清除缓存?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// The dialog field is assigned before show, so it is set whenever either button is
				// tapped.
				dialog.dismiss();
				try {
					// Both trees are deleted recursively: the app's cache directory and the
					// external folder.
					File file = getCacheDir();
					DeleteFile(file);

					File file1 = new File("/mnt/sdcard/iOrange/");
					DeleteFile(file1);

					// This toast shows only if both deletions finish without throwing; an
					// exception skips it and is swallowed by the empty catch.
					Toast.makeText(SettingActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						dialog.dismiss();
					}
				});
		// The dialog is kept in a field so both button listeners can dismiss it.
		dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each analytics resume here is matched by a pause in onPause, keeping both SDKs' sessions
		// aligned with this screen's visibility.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
