package org.apache.cordova.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Cordova 2.x-style host API (org.apache.cordova.api, not served by a registry):
 * what the host (the activity holding the web view) gives its plug-ins. Written from the plug-ins'
 * calls: the host starts activities for a plug-in, hands their results to the plug-in's
 * onActivityResult, and takes the results the plug-ins send back later.
 */
public interface CordovaInterface {
	Activity getActivity();

	Context getContext();

	void startActivityForResult(Plugin command, Intent intent, int requestCode);

	void sendPluginResult(PluginResult result, String callbackId);
}
