/*
 * Re-encodes bitmaps as JPEG at falling quality until the encoded size fits a KB limit, either
 * directly or on a new thread per call with a callback.
 */
package com.garnodor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩工具
 */
public class BitmapUtil {

	/** 后台压缩的目标大小（KB） */
	private static final int DEFAULT_TARGET_SIZE = 100;

	/** 压缩完成回调（在后台线程里回调） */
	public interface OnCompressinterCallback {
		void onFinish(Bitmap bitmap);
	}

	/** 在后台线程里把图片压缩到DEFAULT_TARGET_SIZE KB以内，完成后回调 */
	public static void compressBitmap(final Bitmap bitmap, final OnCompressinterCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onFinish(compressBitmapToTargetSize(bitmap, DEFAULT_TARGET_SIZE));
			}
		}).start();
	}

	/** 逐步降低JPEG质量，直到压缩后的大小不超过targetSize KB（最低质量10） */
	public static Bitmap compressBitmapToTargetSize(Bitmap bitmap, int targetSize) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Sizes are counted in whole KB, so 100 KB plus 1023 bytes still passes a limit of 100.
		// For example, 150, 120 and then 95 KB at qualities 100, 90 and 80 stops at 80.
		while (out.size() / 1024 > targetSize && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
