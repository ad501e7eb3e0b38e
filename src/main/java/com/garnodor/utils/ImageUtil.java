/*
 * Copies streams and decodes image files.
 */
package com.garnodor.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具：流复制、从文件解码图片
 */
public class ImageUtil {

	/**
	 * Copies in 4 KB chunks until the end of input, then flushes; it closes neither stream, so the
	 * caller owns both.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		os.flush();
	}

	/** 文件不存在或不是图片时返回null */
	public static Bitmap decodeFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
