package org.apache.cordova.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

/**
 * Stand-in for the Cordova 2.x-style host API: the plug-ins' older "ctx", a Context-like view of
 * the host activity; the members the plug-ins call.
 */
public class LegacyContext {
	private final CordovaInterface cordova;

	public LegacyContext(CordovaInterface cordova) {
		this.cordova = cordova;
	}

	public Context getContext() {
		return cordova.getContext();
	}

	public Activity getActivity() {
		return cordova.getActivity();
	}

	public Context getApplicationContext() {
		return cordova.getActivity().getApplicationContext();
	}

	public Object getSystemService(String name) {
		return cordova.getActivity().getSystemService(name);
	}

	public Resources getResources() {
		return cordova.getActivity().getResources();
	}

	public void startActivity(Intent intent) {
		cordova.getActivity().startActivity(intent);
	}
}
