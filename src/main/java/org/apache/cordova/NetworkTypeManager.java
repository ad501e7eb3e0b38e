/*
 * A Cordova plugin that reads and switches the device's preferred mobile access point between two
 * carrier entries. It finds each entry in the system APN table by its user and password columns,
 * and the WAP entry also by its proxy. execute dispatches on the action string. The phone-number
 * action moves the preferred APN to the WAP entry, fetches a URL through the WAP proxy using
 * process-wide proxy properties and a default Authenticator, then switches back to the net entry.
 * Each APN lookup queries the carriers provider again, and "-1" serves throughout as the not-found
 * id, which setPreferAPN refuses to apply.
 */
package org.apache.cordova;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.garnodor.chuanwugong.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class NetworkTypeManager extends Plugin {

	public static final String strNet = "ctnet";

	public static final String strWap = "ctwap";

	public static final String preferApnUri = "content://telephony/carriers/preferapn";

	public static final String allApnUri = "content://telephony/carriers";

	public static final String ctnetUser = "ctnet@mycdma.cn";

	public static final String ctwapUser = "ctwap@mycdma.cn";

	public static final String ctpassWord = "vnet.mobi";

	public static final String ctWapProxy = "10.0.0.200";

	public static final String ctWapPort = "80";

	/**
	 * Ids cached by getNET_WAP_ID, where "-1" means not yet found; a cached id is never
	 * overwritten once set.
	 */
	private String ctnetID = "-1";

	private String ctwapID = "-1";

	/**
	 * WAPFIELDS and WAPVALUES are parallel lists: a column's value sits at the same index as its
	 * name, which insertWapItemValue relies on.
	 */
	private final List<String> WAPFIELDS = Arrays.asList("name", "apn", "user",
			"password", "proxy", "port");

	private final List<String> WAPVALUES = Arrays.asList("ctwap", "ctwap",
			ctwapUser, ctpassWord, ctWapProxy, ctWapPort);

	/**
	 * Same parallel layout as the WAP lists, without proxy and port.
	 */
	private final List<String> NETFIELDS = Arrays.asList("name", "apn", "user",
			"password");

	private final List<String> NETVALUES = Arrays.asList("ctnet", "ctnet",
			ctnetUser, ctpassWord);

	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		PluginResult.Status status = PluginResult.Status.OK;
		String result = "";

		try {

			// Only a session already on the net or WAP entry is handled; with any other preferred
			// APN, result stays empty and ERROR is returned below.
			if (action.equals("getPhoneNumber")) {
				String currenttype = getPreferAPN();
				if (strNet.equals(currenttype)) {
					// The switch fails when no WAP entry exists (id "-1") or the provider updates
					// no row, and the call then ends with ERROR before any fetch.
					if (!setPreferAPN(getWapId())) {
						return new PluginResult(
								PluginResult.Status.ERROR, result);
					}
					// Waits 2 s for the new APN to come up, then makes up to 10 fetches one second
					// apart, so the worst case is about 12 s plus the fetch timeouts.
					int times = 10;
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
					}
					for (int i = 0; i < times; i++) {
						// 每次重试前等待1秒
						try {
							Thread
									.sleep(1000);
						} catch (Exception e) {
						}
						result = getPhoneNumber(args.getString(0));
						if (!"".equals(result)) {
							break;
						}
					}
					// The net entry is restored whether or not a number was read, and the result
					// of that switch is ignored.
					setPreferAPN(getNetId());
				} else if (strWap.equals(currenttype)) {
					result = getPhoneNumber(args.getString(0));
					// Even a session that started on WAP is left on the net entry afterwards.
					setPreferAPN(getNetId());
				}
				// An empty body, from failed fetches or an unrecognised APN, is reported as ERROR.
				if (result.equals(""))
					return new PluginResult(
							PluginResult.Status.ERROR, result);
			} else if (action.equals("setPreferAPN")) {
				if (strNet.equals(args.getString(0))) {
					boolean setr = setPreferAPN(getNetId());
					// A failed switch still returns status OK, with false as the message.
					if (!setr)
						return new PluginResult(
								status, setr);
					else {
						boolean netState = false;
						// Polls ping() up to 10 times, sleeping 1 s after each failure, to confirm
						// that the new APN reaches the network, and stops at the first success.
						for (int i = 0; i < 10; i++) {
							try {
								if (ping()) {
									netState = true;
									break;
								} else {
									Thread
											.sleep(1000);
								}
							} catch (Exception e) {
							}
						}
						// The APN switch stays in place, but IO_EXCEPTION is returned with an
						// empty message.
						if (!netState) {
							return new PluginResult(
									PluginResult.Status.IO_EXCEPTION,
									result);
						}
						return new PluginResult(
								status, setr);
					}
				} else if (strWap.equals(args.getString(0))) {
					// The WAP switch is returned at once, with no connectivity check.
					return new PluginResult(status,
							setPreferAPN(getWapId()));
				}
			} else if (action.equals("getPreferAPN")) {
				result = getPreferAPN();
			} else if (action.equals("checkNetWifi")) {
				return new PluginResult(status, checkNetWifi());
			} else if (action.equals("insertWapItemValue")) {
				return new PluginResult(status, insertWapItemValue().toString());
			} else if (action.equals("insertNetItemValue")) {
				return new PluginResult(status, insertNetItemValue().toString());
			} else if (action.equals("insertNetItemValue")) {
				return new PluginResult(status, insertNetItemValue().toString());
			} else if (action.equals("getMobileType")) {
				return new PluginResult(status, getMobileType(ctx.getApplicationContext()));
			}
			// getPreferAPN's name string returns here, as do unknown actions and a setPreferAPN
			// argument that is neither name, both with OK and an empty string.
			return new PluginResult(status, result);
		} catch (JSONException e) {
			return new PluginResult(PluginResult.Status.JSON_EXCEPTION);
		}
	}

	@Override
	public boolean isSynch(String action) {
		// None of the actions execute handles is listed, so isSynch returns false for all of them.
		if (action.equals("alert") || action.equals("confirm")
				|| action.equals("activityStart")
				|| action.equals("activityStop")
				|| action.equals("progressStart")
				|| action.equals("progressValue")
				|| action.equals("progressStop")) {
			return true;
		}
		return false;
	}

	/**
	 * Scans the APN rows once to fill both cached ids. The net entry matches on user and password.
	 * The WAP entry also needs a proxy that is not the empty string. The scan stops once both ids
	 * are known. A row with a null user throws inside the try and is skipped.
	 */
	private void getNET_WAP_ID() {
		Uri uri = Uri.parse(allApnUri);
		Cursor cursor = ctx.getActivity().getContentResolver().query(uri, null,
				null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			String proxy = cursor.getString(cursor.getColumnIndex("proxy"));
			String user = cursor.getString(cursor.getColumnIndex("user"));
			String passWord = cursor.getString(cursor.getColumnIndex("password"));
			try {
				if ("-1".equals(ctnetID) && user.equals(ctnetUser)
						&& ctpassWord.equals(passWord)) {
					ctnetID = cursor.getString(cursor.getColumnIndex("_id"));
					if (!"-1".equals(ctnetID) && !"-1".equals(ctwapID))
						break;
					continue;
				}
				if ("-1".equals(ctwapID) && !"".equals(proxy)
						&& user.equals(ctwapUser) && ctpassWord.equals(passWord)) {
					ctwapID = cursor.getString(cursor.getColumnIndex("_id"));
					if (!"-1".equals(ctnetID) && !"-1".equals(ctwapID))
						break;
					continue;
				}
			} catch (Exception e) {
				continue;
			}
		}
		cursor.close();
	}

	/**
	 * Returns the _id of the first row whose user and password match the net entry, or "-1" when
	 * none does; the provider is queried again on every call.
	 */
	private String getNetId() {
		String netId = "-1";
		Uri uri = Uri.parse(allApnUri);
		Cursor cursor = ctx.getActivity().getContentResolver().query(uri, null,
				null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			String proxy = cursor.getString(cursor.getColumnIndex("proxy"));
			String user = cursor.getString(cursor.getColumnIndex("user"));
			String passWord = cursor.getString(cursor.getColumnIndex("password"));
			try {
				if (user.equals(ctnetUser)
						&& ctpassWord.equals(passWord)) {
					netId = cursor.getString(cursor.getColumnIndex("_id"));
					break;
				} else {
					continue;
				}
			} catch (Exception e) {
				continue;
			}

		}
		cursor.close();
		return netId;
	}

	/**
	 * Like getNetId, but the proxy column must also equal the WAP proxy, so a row with the WAP
	 * user but a different proxy is not chosen.
	 */
	private String getWapId() {
		String wapId = "-1";
		Uri uri = Uri.parse(allApnUri);
		Cursor cursor = ctx.getActivity().getContentResolver().query(uri, null,
				null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			String proxy = cursor.getString(cursor.getColumnIndex("proxy"));
			String user = cursor.getString(cursor.getColumnIndex("user"));
			String passWord = cursor.getString(cursor.getColumnIndex("password"));
			try {
				if (user.equals(ctwapUser)
						&& ctpassWord.equals(passWord) && ctWapProxy.equals(proxy)) {
					wapId = cursor.getString(cursor.getColumnIndex("_id"));
					break;
				} else {
					continue;
				}
			} catch (Exception e) {
				continue;
			}
		}
		cursor.close();
		return wapId;
	}

	/**
	 * Reads the _id of the current preferred APN and maps it to strNet or strWap by comparing it
	 * with fresh lookups; any other id, or no preferred row, yields "unknown".
	 */
	private String getPreferAPN() {
		String strAPN = "unknown";
		Uri uri = Uri.parse(preferApnUri);
		Cursor cr = ctx.getActivity().getContentResolver().query(uri, null,
				null, null, null);
		if (cr.moveToFirst()) {
			String preferAPN = cr.getString(cr.getColumnIndex("_id"));
			if (preferAPN.equals(getNetId())) {
				strAPN = strNet;
			}
			if (preferAPN.equals(getWapId())) {
				strAPN = strWap;
			}
		}
		cr.close();
		return strAPN;
	}

	// 设置使用手机默认APN
	public boolean setPreferAPN(String apn_id) {
		boolean success = false;
		// An id of "-1" means a lookup failed; it is never written, and false is returned without
		// touching the provider.
		if (!"-1".equals(apn_id)) {
			Uri uri = Uri.parse(preferApnUri);
			ContentValues value = new ContentValues();
			value.put("apn_id", apn_id);
			int updateCount = ctx.getActivity().getContentResolver().update(
					uri, value, null, null);
			// Success means the provider reported at least one updated row.
			if (updateCount > 0)
				success = true;
		}
		return success;
	}

	// 插入ctwap接入点
	public Uri insertWapItemValue() {
		Uri uri = Uri.parse(allApnUri);
		ContentValues values = new ContentValues();

		// Each column takes the value at its own index in the parallel list.
		for (String field : WAPFIELDS) {
			values.put(field, WAPVALUES.get(WAPFIELDS.indexOf(field)));
		}
		Uri r = ctx.getActivity().getContentResolver().insert(uri, values);
		// The new row's id is the last path segment of the returned Uri, and that entry becomes
		// preferred; when insert returns null the id is "-1" and setPreferAPN does nothing.
		String id = parseUri2Id(r);
		setPreferAPN(id);
		return r;
	}

	// 插入ctnet接入点
	public Uri insertNetItemValue() {
		Uri uri = Uri.parse(allApnUri);
		ContentValues values = new ContentValues();

		for (String field : NETFIELDS) {
			values.put(field, NETVALUES.get(NETFIELDS.indexOf(field)));
		}
		// Unlike the WAP insert, the new net entry is not made preferred.
		Uri r = ctx.getActivity().getContentResolver().insert(uri, values);
		return r;
	}

	private String parseUri2Id(Uri uri) {
		if (uri == null) {
			return "-1";
		}
		String s = uri.toString();
		return s.substring(s.lastIndexOf("/") + 1);
	}

	/**
	 * Routes HTTP through the WAP proxy by setting process-wide system properties and a default
	 * Authenticator that supplies the WAP user and password. It then reads the whole response
	 * body, joining lines without separators. These settings affect every connection in the
	 * process while they are set, and the finally block clears them all. Any failure is logged and
	 * returns whatever was read so far, often the empty string that execute treats as failure.
	 */
	public String getPhoneNumber(String hostUrl) {
		System.getProperties().setProperty("proxySet", "true");
		System.getProperties().setProperty("http.proxyHost", ctWapProxy);
		System.getProperties().setProperty("http.proxyPort", ctWapPort);
		Authenticator.setDefault(new MyAuthenticator(ctwapUser,
				ctpassWord));

		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		try {

			URL url = new URL(hostUrl);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// The 5 s connect and read limits keep each retry in execute bounded.
			urlConn.setConnectTimeout(5000);
			urlConn.setReadTimeout(5000);
			buffer = new BufferedReader(new InputStreamReader(urlConn
					.getInputStream()));
			String line = null;
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.clearProperty("proxySet");
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			Authenticator.setDefault(null);
			try {
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	// 验证当前网络类型
	public String checkNetWifi() {
		ConnectivityManager cmgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is checked first, so with both connected the APN name ("ctnet", "ctwap" or
		// "unknown") is returned rather than "wifi"; "-1" means neither is connected.
		if (cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
			return getPreferAPN();
		else if (cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
			return "wifi";
		return "-1";
	}

	/**
	 * Gives its fixed credentials to whatever asks, host or proxy, while it is the default
	 * Authenticator.
	 */
	class MyAuthenticator extends Authenticator {
		private String user = "";

		private String password = "";

		public MyAuthenticator(String user, String password) {
			this.user = user;
			this.password = password;
		}

		protected PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(user, password.toCharArray());
		}
	}

	// 联网检测
	private boolean ping() {

		// The network counts as up when a GET reads to the end within 1 s connect and read limits.
		// It fetches the PhoneNumberServer URL from the raw local properties resource, or a fixed
		// fallback URL when that key is missing or empty. Any exception, including an unreadable
		// resource, yields false.
		boolean success = false;
		URL url = null;
		
		try {
			Properties perperties = new Properties();
			perperties.load(ctx.getResources().openRawResource(R.raw.local));
			
			
			String temUrl = perperties.getProperty("PhoneNumberServer");
			if(temUrl==null || "".equals(temUrl))
			{
				temUrl = "http://www.baidu.com";
			}
			url = new URL(temUrl);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(1000);
			urlConn.setReadTimeout(1000);
			BufferedReader buffer = null;
			StringBuffer sb = null;
			buffer = new BufferedReader(new InputStreamReader(urlConn
					.getInputStream()));
			String line = null;
			sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
			return true;
		} catch (Exception e) {
		}
		return success;
	}

	/**
	 * 获取本机运营商
	 */
	private int getMobileType(Context context)
	{
		// Maps the SIM operator code to 2, 1 or 3 for the listed codes (two codes give 2); an
		// empty code or any other value gives 0.
		int mobileType = 0;
		TelephonyManager iPhoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String iNumeric = iPhoneManager.getSimOperator();
		if (iNumeric.length() > 0) 
		{ 
			if (iNumeric.equals("46000") || iNumeric.equals("46002")) 
			{ 
		    //中国移动   
				mobileType = 2;
			} 
			else if (iNumeric.equals("46001")) 
			{ 
		   //中国联通  
				mobileType = 1;
			} 
			else if (iNumeric.equals("46003")) 
			{ 
		    //中国电信  
				mobileType = 3;
			} 
		} 
		return mobileType;
	}
}
