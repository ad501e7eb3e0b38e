package com.garnodor.utils;

import com.garnodor.chuanwugong.R;

import org.json.JSONObject;

/**
 * Small helpers of the older screens.
 */
public class ComponentTools {

	/** The value of key as text; "" when the server left it out. */
	public static String getMessageFromServer(JSONObject json, String key) {
		// A null json and an absent key both give "", never null. Numbers come back as text.
		if (json == null || !json.has(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	/** The picture a job row shows. */
	public static int getPositionImage() {
		return R.drawable.main_circle;
	}
}
