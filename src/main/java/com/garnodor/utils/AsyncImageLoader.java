/*
 * Loads a bitmap for an ImageView in three steps: the LruCache passed in is checked at once on the
 * caller's thread, then one of three shared pool threads tries the file cache and finally an HTTP
 * download. A loaded bitmap is put into the memory cache and posted to the main looper. There it
 * is shown only if the view's tag still equals the url, so a view that was later asked for another
 * url is left alone.
 */
package com.garnodor.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * 异步加载图片：先查内存缓存，再查文件缓存，最后从网络下载；加载完后显示在ImageView上
 */
public class AsyncImageLoader {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private final LruCache<String, Bitmap> memoryCache;
	private final ImageCacheManager.FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context, LruCache<String, Bitmap> memoryCache, ImageCacheManager.FileCache fileCache) {
		this.memoryCache = memoryCache;
		this.fileCache = fileCache;
	}

	/**
	 * 内存里有就直接返回；否则返回null，在后台加载，加载到后显示在imageView上（imageView已换成别的url时不显示）
	 *
	 * @param cacheToFile 下载的图片是否存入文件缓存
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String url, final boolean cacheToFile) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// The tag records the latest url asked of this view, so a background load for an earlier
		// url fails the equals check in the posted runnable.
		imageView.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url, cacheToFile);
				if (loaded == null) {
					return;
				}
				// Put in memory from the worker thread, so a later call for the same url returns
				// it at once, even when this view no longer wants it.
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
		return null;
	}

	private Bitmap load(String url, boolean cacheToFile) {
		File file = fileCache.getFile(url);
		if (file.exists()) {
			Bitmap bitmap = ImageUtil.decodeFile(file);
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			InputStream is = conn.getInputStream();
			// The download is always written to the cache file and decoded from there; cacheToFile
			// only decides whether the file is deleted afterwards.
			OutputStream os = new FileOutputStream(file);
			try {
				ImageUtil.copyStream(is, os);
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			Bitmap bitmap = ImageUtil.decodeFile(file);
			if (!cacheToFile) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			// On any failure the partly written file is removed and null is returned, so nothing
			// is posted to the view.
			file.delete();
			return null;
		}
	}
}
