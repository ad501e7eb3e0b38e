package com.garnodor.http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET and POST of a query string; the reply body as text, or "" when the request fails.
 */
public class HttpRequest {

	/** params is a bare query string ("end_id=57&position=..."), appended after "?" when not empty. */
	public static String sendGet(String url, String params) {
		// params is appended exactly as given, so the caller must URL-encode the values. Null and
		// "" both send the bare url.
		String fullUrl = (params == null || params.equals("")) ? url : url + "?" + params;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			// Allows 10 s to connect and 10 s between reads.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			// "" covers every failure, including 4xx/5xx replies, because getInputStream throws
			// for those. An empty reply body cannot be told apart from an error.
			return "";
		}
	}

	/** Sends params as the form body. */
	public static String sendPost(String url, String params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// A null params sends an empty body.
			out.write((params == null ? "" : params).getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String read(HttpURLConnection conn) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null) {
			// readLine drops line breaks, so a multi-line body comes back as one joined line.
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}
}
