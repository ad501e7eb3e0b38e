/*
 * Drives the app's Cordova plug-ins under Robolectric in the same way a web-view host does. Each
 * test builds a plug-in, hands it the anonymous CordovaInterface, calls execute through call(),
 * and checks the returned PluginResult. Activities a plug-in starts through the host are captured
 * in startedForResult, and results it delivers later collect in sent. setUp builds a fresh
 * activity before every test, and the host returns it as both activity and context. A last test
 * only checks that WXEntryActivity is finishing right after setup.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;
import com.garnodor.chuanwugong.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part, as a web-view host does it: it gives each plug-in its context, calls
 * execute(action, args, callbackId), reads the PluginResult, starts the activities a plug-in asks
 * for and hands their results back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {
	/**
	 * Replaced in setUp for each test; the host's methods read it at call time, so they always see
	 * the current test's activity.
	 */
	private Activity activity;
	/**
	 * Results a plug-in delivers after execute has returned, in arrival order; the scan test reads
	 * them by index.
	 */
	private final List<PluginResult> sent = new ArrayList<PluginResult>();
	/**
	 * The last intent a plug-in passed to the host's startActivityForResult; it stays null until a
	 * plug-in asks for one.
	 */
	private Intent startedForResult;

	private final CordovaInterface host = new CordovaInterface() {
		public Activity getActivity() {
			return activity;
		}

		public Context getContext() {
			return activity;
		}

		public void startActivityForResult(Plugin command, Intent intent, int requestCode) {
			startedForResult = intent;
			// Also forwarded to the real activity, so Robolectric records the start as it would
			// for a real host.
			activity.startActivityForResult(intent, requestCode);
		}

		public void sendPluginResult(PluginResult result, String callbackId) {
			System.out.println(callbackId + " later -> " + result);
			sent.add(result);
		}
	};

	/** The host's call: the page's action and arguments to the plug-in; prints its answer. */
	private static PluginResult call(Plugin plugin, String action, JSONArray args, String callbackId) {
		// This is the immediate answer; an asynchronous action returns NO_RESULT here and sends
		// its real answer later through sendPluginResult.
		PluginResult result = plugin.execute(action, args, callbackId);
		System.out.println(plugin.getClass().getSimpleName() + " " + action + " " + args + " -> " + result);
		return result;
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void networkTypeReportsWifiAndTheCarrier() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is disconnected and Wi-Fi is connected, so checkNetWifi is expected to answer
		// "wifi".
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Set on the application context's telephony manager; for this operator code the test
		// expects getMobileType to answer "3".
		shadowOf((TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46003");
		Plugin plugin = new NetworkTypeManager();
		plugin.setContext(host);
		PluginResult r = call(plugin, "checkNetWifi", new JSONArray(), "cb1");
		assertEquals(PluginResult.Status.OK, r.getStatus());
		assertEquals("wifi", r.getMessage());
		assertEquals("3", call(plugin, "getMobileType", new JSONArray(), "cb2").getMessage());
	}

	@Test
	public void browserOpensThePageInWebPageActivity() throws Exception {
		Plugin plugin = new BrowserManager();
		plugin.setContext(host);
		PluginResult r = call(plugin, "openBrowser",
				new JSONArray("[\"http://app.service.example/notice.html\",\"公告\",true,120]"), "cb3");
		assertEquals(PluginResult.Status.OK, r.getStatus());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
		// The page is built from the captured intent, so its extras reach WebPageActivity; the
		// page must stay open, show the title and load the URL.
		WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
		assertFalse(page.isFinishing());
		assertEquals("公告", ((TextView) page.findViewById(R.id.webpage_title)).getText().toString());
		assertEquals("http://app.service.example/notice.html",
				shadowOf((WebView) page.findViewById(R.id.webpage_webview)).getLastLoadedUrl());
		// Called with no arguments, openBrowser answers ERROR rather than throwing.
		assertEquals(PluginResult.Status.ERROR, call(plugin, "openBrowser", new JSONArray(), "cb4").getStatus());
	}

	@Test
	public void pictureIsCompressedToTheGivenSize() throws Exception {
		File src = new File(activity.getCacheDir(), "src.jpg");
		File dest = new File(activity.getCacheDir(), "dest.jpg");
		FileOutputStream out = new FileOutputStream(src);
		// A 400 by 200 source JPEG, wider than the 100 by 100 limit passed below.
		Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Plugin plugin = new PictureFileManager();
		plugin.setContext(host);
		// Arguments are the source path, destination path, maximum width and maximum height.
		PluginResult r = call(plugin, "compressBySize",
				new JSONArray().put(src.getPath()).put(dest.getPath()).put(100).put(100), "cb5");
		assertEquals(PluginResult.Status.OK, r.getStatus());
		assertEquals("true", r.getMessage());
		assertTrue(BitmapFactory.decodeFile(dest.getPath()).getWidth() <= 100);
		// already small enough: nothing written, ERROR
		r = call(plugin, "compressBySize", new JSONArray().put(src.getPath()).put(dest.getPath()).put(800).put(800), "cb6");
		// An 800 by 800 limit is larger than the source, so the plug-in reports ERROR.
		assertEquals(PluginResult.Status.ERROR, r.getStatus());
	}

	@Test
	public void scanReturnsTheDecodedTextLater() throws Exception {
		Plugin plugin = new ZebraScaner();
		plugin.setContext(host);
		// Scanning is asynchronous: NO_RESULT with keepCallback set, so the page's callback stays
		// open for the later answer.
		PluginResult r = call(plugin, "scanZebra", new JSONArray(), "cb7");
		assertEquals(PluginResult.Status.NO_RESULT, r.getStatus());
		assertTrue(r.getKeepCallback());
		assertEquals(ZebraCaptureActivity.class.getName(), startedForResult.getComponent().getClassName());

		ZebraCaptureActivity capture = Robolectric.buildActivity(ZebraCaptureActivity.class, startedForResult).setup().get();
		assertTrue(capture.findViewById(R.id.viewfinder_view) instanceof ZebraScanViewer);
		// The decoded text becomes the capture activity's result; the next line hands that result
		// code and intent to the plug-in, as the host would.
		capture.handleDecode("6901234567892");
		plugin.onActivityResult(0, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals(1, sent.size());
		assertEquals(PluginResult.Status.OK, sent.get(0).getStatus());
		assertEquals("6901234567892", sent.get(0).getMessage());

		// A cancelled scan with no data sends a second result, an ERROR.
		plugin.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertEquals(PluginResult.Status.ERROR, sent.get(1).getStatus());
	}

	@Test
	public void weChatCallbackOpens() {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
