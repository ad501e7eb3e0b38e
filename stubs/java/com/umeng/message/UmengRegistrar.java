package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push registration (not served by any registry): no push service is reached
 * here, so the device has no registration id yet and the app sends an empty device token.
 */
public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
