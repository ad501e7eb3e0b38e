/*
 * Keeps Bitmaps in static fields shared by the whole process: one general slot, one user head
 * image and a map keyed by String. Nothing removes map entries except clearBitmaps, and adding an
 * existing key replaces its bitmap.
 */
package com.garnodor.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapCache {

	private static Bitmap bitmap;

	private static Bitmap UserHeadImg;

	private static Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void setBitmap(Bitmap bitmap) {
		BitmapCache.bitmap = bitmap;
	}

	public static void addBitmap(String key, Bitmap bitmap) {
		if (bitmaps == null) {
			bitmaps = new HashMap<String, Bitmap>();
		}
		bitmaps.put(key, bitmap);
	}

	/**
	 * Returns the map itself, so any change a caller makes also changes the cache.
	 */
	public static Map<String, Bitmap> getListBitmap() {
		return bitmaps;
	}

	public static Bitmap getUserHeadImg() {
		return UserHeadImg;
	}

	public static void setUserHeadImg(Bitmap userHeadImg) {
		UserHeadImg = userHeadImg;
	}
	
	public static void  clearBitmaps(){
		if (bitmaps != null) {
			bitmaps.clear();
		}
	}

}
