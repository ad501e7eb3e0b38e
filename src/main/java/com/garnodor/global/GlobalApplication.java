package com.garnodor.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnodor.chuanwugong.R;
import com.orm.SugarContext;
import com.galdeno.dao.DaoMaster;
import com.galdeno.dao.DaoSession;

/**
 * The app's Application: it extends the web plug-ins' Application class, so their casts of
 * getApplicationContext() stay valid, and keeps the state the screens share.
 */
public class GlobalApplication extends com.zendetro.jszx.GlobalApplication {

	/**
	 * Set only in onCreate. Static calls that use it, such as getUserId_2, throw
	 * NullPointerException if they run before that.
	 */
	private static GlobalApplication mInstance;

	// the search filters SearchActivity remembers while the app runs
	private static String cityId;
	/**
	 * These filters live only in static fields. They are never saved, so they are gone once the
	 * process ends.
	 */
	private static String cityName;
	private static String moneyId;
	private static String moneyName;
	private static String workId;
	private static String workName;

	// the question bank's database session, one per application
	private DaoSession daoSession;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// Must run before any SugarRecord, such as WorkLog, is saved or queried.
		SugarContext.init(this);
		// the layout, view, sound and colour ids that WebPageActivity and the scanner look up by name
		resourceMap.put("webpage", R.layout.webpage);
		resourceMap.put("webpage_webview", R.id.webpage_webview);
		resourceMap.put("webpage_btn", R.id.webpage_btn);
		resourceMap.put("webpage_title", R.id.webpage_title);
		resourceMap.put("pre_btn", R.id.pre_btn);
		resourceMap.put("next_btn", R.id.next_btn);
		resourceMap.put("refresh_btn", R.id.refresh_btn);
		resourceMap.put("zoom_btn", R.id.zoom_btn);
		resourceMap.put("narrow_btn", R.id.narrow_btn);
		resourceMap.put("webpage_pb", R.id.webpage_pb);
		resourceMap.put("toollayout", R.id.toollayout);
		resourceMap.put("headerlayout", R.id.headerlayout);
		resourceMap.put("code_main", R.layout.code_main);
		resourceMap.put("preview_view", R.id.preview_view);
		resourceMap.put("viewfinder_view", R.id.viewfinder_view);
		resourceMap.put("beep", R.raw.beep);
		// Keys are matched by plain string. A mistyped key is not caught at compile time and only
		// fails when that name is looked up.
		resourceMap.put("viewfinder_mask", R.color.coral);
		resourceMap.put("result_view", R.color.lavenderblush);
		resourceMap.put("viewfinder_frame", R.color.lightsalmon);
		resourceMap.put("viewfinder_laser", R.color.darkorange);
		resourceMap.put("possible_result_points", R.color.snow);
	}

	public static Context getmInstance() {
		return mInstance;
	}

	/** The id of the logged-in user, which LoginActivity keeps; "" when nobody is logged in. */
	public static String getUserId_2() {
		// The same preference file and "userId" key that AdviceActivity also reads directly.
		SharedPreferences sharedPreferences = mInstance.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		return sharedPreferences.getString("userId", "");
	}

	/** The one greenDAO session over the app's database, opened on first use. */
	public static synchronized DaoSession getDaoSession(Context context) {
		// Throws ClassCastException if the manifest names a different Application class.
		GlobalApplication app = (GlobalApplication) context.getApplicationContext();
		if (app.daoSession == null) {
			// greenDAO's DevOpenHelper drops and recreates every table when the schema version
			// rises, so stored data is lost on upgrade.
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(app, "chuanwugong.db", null);
			app.daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
		}
		return app.daoSession;
	}

	public static boolean isLogin() {
		// Both a missing key and an empty stored id count as logged out.
		return !TextUtils.isEmpty(getUserId_2());
	}

	public static String getCityId() {
		return cityId;
	}

	public static void setCityId(String cityId) {
		GlobalApplication.cityId = cityId;
	}

	public static String getCityName() {
		return cityName;
	}

	public static void setCityName(String cityName) {
		GlobalApplication.cityName = cityName;
	}

	public static String getMoneyId() {
		return moneyId;
	}

	public static void setMoneyId(String moneyId) {
		GlobalApplication.moneyId = moneyId;
	}

	public static String getMoneyName() {
		return moneyName;
	}

	public static void setMoneyName(String moneyName) {
		GlobalApplication.moneyName = moneyName;
	}

	public static String getWorkId() {
		return workId;
	}

	public static void setWorkId(String workId) {
		GlobalApplication.workId = workId;
	}

	public static String getWorkName() {
		return workName;
	}

	public static void setWorkName(String workName) {
		GlobalApplication.workName = workName;
	}
}
