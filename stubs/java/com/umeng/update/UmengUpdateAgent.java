package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update check (not served by any registry): it reports no update, so
 * nothing is shown.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
