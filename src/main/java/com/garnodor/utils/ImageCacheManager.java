/*
 * Holds a bitmap memory cache shared by all instances, plus a per-instance file cache under the
 * app's cache directory.
 */
package com.garnodor.utils;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存：内存缓存（按占用字节计）和图片文件缓存（应用缓存目录下的placard目录）
 */
public class ImageCacheManager {

	private static LruCache<String, Bitmap> memoryCache;
	private final FileCache placardFileCache;

	public ImageCacheManager(Context context) {
		// The lock means only the first constructor creates the shared cache. Its capacity is an
		// eighth of the heap limit in bytes, for example 32 MB of a 256 MB limit, the same unit
		// sizeOf reports.
		synchronized (ImageCacheManager.class) {
			if (memoryCache == null) {
				memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
					@Override
					protected int sizeOf(String key, Bitmap value) {
						return value.getRowBytes() * value.getHeight();
					}
				};
			}
		}
		placardFileCache = new FileCache(new File(context.getCacheDir(), "placard"));
	}

	public LruCache<String, Bitmap> getMemoryCache() {
		return memoryCache;
	}

	public FileCache getPlacardFileCache() {
		return placardFileCache;
	}

	/** 一个url对应缓存目录下的一个文件 */
	public static class FileCache {

		private final File dir;

		public FileCache(File dir) {
			this.dir = dir;
			dir.mkdirs();
		}

		public File getFile(String url) {
			// Each file is named by the URL's hashCode written in decimal.
			return new File(dir, String.valueOf(url.hashCode()));
		}
	}
}
