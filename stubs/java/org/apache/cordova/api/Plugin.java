package org.apache.cordova.api;

import android.content.Intent;

import org.json.JSONArray;

/**
 * Stand-in for the Cordova 2.x-style host API: the base of a plug-in. The host calls setContext
 * once, then execute(action, args, callbackId) for each call from the page and reads the returned
 * PluginResult; a plug-in that answers later calls success or error, which go to the host.
 */
public abstract class Plugin {
	public LegacyContext ctx;
	public CordovaInterface cordova;

	public void setContext(CordovaInterface cordova) {
		this.cordova = cordova;
		this.ctx = new LegacyContext(cordova);
	}

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	/** true when the host must run the action on its own thread and wait for the result. */
	public boolean isSynch(String action) {
		return false;
	}

	/** The result of an activity the plug-in started through cordova.startActivityForResult. */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void success(PluginResult pluginResult, String callbackId) {
		cordova.sendPluginResult(pluginResult, callbackId);
	}

	public void error(PluginResult pluginResult, String callbackId) {
		cordova.sendPluginResult(pluginResult, callbackId);
	}
}
