/*
 * A lazily created single instance that wraps text in a SpannableString without changing it.
 */
package com.garnodor.utils;

import android.content.Context;
import android.text.SpannableString;

/**
 * 把文字转成可显示的SpannableString（表情文字原样显示：应用里没有表情图片）
 */
public class FaceConversionUtil {

	private static FaceConversionUtil mFaceConversionUtil;

	private FaceConversionUtil() {
	}

	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	public SpannableString getExpressionString(Context context, String str) {
		// The context is not used, and null text becomes an empty span.
		return new SpannableString(str == null ? "" : str);
	}
}
