package com.garnodor.utils;

import java.io.UnsupportedEncodingException;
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
}
