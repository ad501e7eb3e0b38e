/*
 * Two network helpers. One builds a URL-encoded query string from a map. The other encodes a
 * bitmap as JPEG, uploads it in a hand-built multipart POST on a new thread, and reports the
 * server's key to a listener on the main thread.
 */
package com.garnodor.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具
 */
public class HttpUtil {

	/** 请求结果回调 */
	public interface OnDataCallbackListener<T> {
		void onSuccess(T data);

		void onError(String error);
	}

	/** 参数拼成 k1=v1&k2=v2（值按UTF-8编码），接在url的?后面 */
	public static String ConversionMapToString(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// Pairs follow the map's iteration order, and keys are not encoded; a null value becomes
		// empty, so {a: "x y", b: null} gives a=x+y&b=.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			sb.append(entry.getKey()).append('=').append(value);
		}
		return sb.toString();
	}

	/** 七牛表单上传地址 */
	private static final String UPLOAD_URL = "http://up.qiniu.example/";

	/** 用上传凭证token把图片（JPEG）表单上传到七牛，在主线程回调七牛返回的key */
	public static void uploadBitmap(final String token, Bitmap bitmap, final OnDataCallbackListener<String> listener) {
		// Compression runs on the calling thread; only the upload runs on the new thread.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		final byte[] data = jpeg.toByteArray();
		// Posting to the main looper lets the listener touch views.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String key = null;
				try {
					String boundary = "----qiniu" + System.currentTimeMillis();
					HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream os = conn.getOutputStream();
					// The body is the token part, then the file part carrying the JPEG bytes, then
					// the closing boundary with its trailing "--".
					os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n--"
							+ boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"\r\n"
							+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
					os.write(data);
					os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					os.close();
					// Only status 200 is read. Any other status, like any exception, leaves key
					// null, so the listener gets onError.
					if (conn.getResponseCode() == 200) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int n;
						while ((n = in.read(buffer)) != -1) {
							body.write(buffer, 0, n);
						}
						in.close();
						key = new JSONObject(body.toString("UTF-8")).getString("key");
					}
					conn.disconnect();
				} catch (Exception e) {
					Log.e("HttpUtil", "uploadBitmap: " + e);
				}
				final String result = key;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							listener.onSuccess(result);
						} else {
							listener.onError("图片上传失败");
						}
					}
				});
			}
		}).start();
	}
}
