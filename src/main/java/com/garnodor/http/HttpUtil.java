/*
 * Builds a new Apache HttpClient on each call with fixed timeouts; nothing is shared or reused
 * between calls.
 */
package com.garnodor.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The HttpClient that HttpTransfer sends the messages with.
 */
public class HttpUtil {

	public static HttpClient getDefaultClient() {
		HttpParams params = new BasicHttpParams();
		// Allows ten seconds to open the connection.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		// Allows fifteen seconds of silence while waiting for data before the read fails.
		HttpConnectionParams.setSoTimeout(params, 15000);
		return new DefaultHttpClient(params);
	}
}
