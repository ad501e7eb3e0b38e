/*
 * Converts dp to pixels with the screen density, rounding half up: 3 dp at density 1.5 gives 5 px.
 */
package com.garnodor.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
