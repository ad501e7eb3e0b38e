/*
 * Sends a message's HTTP request with the client from HttpUtil.getDefaultClient and turns the
 * reply into that message's Response. transate builds the request from the message and stamps a
 * UTF-8 Content-Type. It then executes the request, retrying once after a connect timeout or a
 * refused host connection. It accepts only status 200 or 500 as a JSON body and passes the parsed
 * object to createResponse. I/O failures all become an HttpException whose code separates
 * timeouts, protocol errors and other I/O errors.
 */
package com.garnodor.http;

import com.garnodor.CommonException;
import com.garnodor.log.Logger;
import com.garnodor.log.LoggerFactory;
import com.garnodor.util.msg.Request;
import com.garnodor.util.msg.Response;

import java.io.IOException;
import java.lang.reflect.Field;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpTransfer<T extends HttpRequestBase> implements Transation<T> {
	private Logger logger = LoggerFactory.getLogger(HttpTransfer.class);

	@Override
	public Response transate(Request<T> request) throws HttpException,
			ResponseException, CommonException {
		T httpRequest = request.createRequest();
		addCharsetToHeader(httpRequest);
		JSONObject ret;
		// Taken before the first attempt, so the logged duration includes any retry.
		long reqTime = System.currentTimeMillis();
		logger.info("sending http request...");
		try {
			HttpClient httpClient = HttpUtil.getDefaultClient();
			
			HttpResponse httpResp;
			try {
				httpResp = httpClient.execute(httpRequest);
			} catch (ConnectTimeoutException e) {
				// retry once against the fallback server
				try {
					// getField finds only public fields, so the target can change only for
					// messages that declare webServiceURL public; if the lookup fails, the stack
					// trace is printed and the retry goes to the unchanged URL.
					Field f = request.getClass().getField("webServiceURL");
					f.set(request, "http://203.0.113.1");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The request is rebuilt and restamped because the first request object was built
				// before the field changed; a failure on this second attempt falls through to the
				// outer catches.
				httpRequest = request.createRequest();
				addCharsetToHeader(httpRequest);
				httpResp = httpClient.execute(httpRequest);
			} catch (HttpHostConnectException e) {
				// retry once against the fallback server
				try {
					Field f = request.getClass().getField("webServiceURL");
					f.set(request, "http://203.0.113.1");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				httpRequest = request.createRequest();
				addCharsetToHeader(httpRequest);
				httpResp = httpClient.execute(httpRequest);
			}
			long duration = System.currentTimeMillis() - reqTime;
			logger.info("receiver the response from Server duration "
					+ duration + " ms");
			logger.info("the Server response code = "
					+ httpResp.getStatusLine().getStatusCode());
			int statusCode = httpResp.getStatusLine().getStatusCode();

			logger.debug("http status:" + statusCode);
			if (statusCode == HttpStatus.SC_OK
					|| statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				String retString = EntityUtils.toString(httpResp.getEntity());
				// A 200 with an empty body yields an empty JSONObject, but a 500 body is always
				// parsed, so an empty 500 body fails parsing and becomes ResponseException -1101.
				if (statusCode != HttpStatus.SC_OK || !"".equals(retString)) {
					try {
						ret = new JSONObject(retString);
					} catch (JSONException e) {
						throw new ResponseException(
								-1101,
								"parsing json which returns by Server error");
					}

					logger.info("response json string = " + ret.toString());

				} else {
					ret = new JSONObject();
					logger.info("response json string = " + ret.toString());
				}

			} else {
				// Any other status, for example 404, aborts the request and throws an
				// HttpException with code 404 and the reason phrase.
				try {
					httpRequest.abort();
				} catch (UnsupportedOperationException f) {
					// 释放
				}
				throw new HttpException(statusCode, httpResp.getStatusLine()
						.getReasonPhrase());
			}
		} catch (ConnectTimeoutException e) {
			// Connect timeouts and refused connections map to -1011, protocol errors to -1005, and
			// any other IOException, including one while reading the body, to -1007.
			logger.debug("http:connect time out");
			throw new HttpException(-1011, "Http连接超时:"
					+ e.getMessage());
		} catch (ClientProtocolException e) {
			logger.debug("http1:" + e.getLocalizedMessage());
			throw new HttpException(-1005,
					"Http请求出错:" + e.getMessage());
		} catch (HttpHostConnectException e) {
			logger.debug("http:" + e.getLocalizedMessage());
			throw new HttpException(-1011, "Http连接超时:"
					+ e.getMessage());
		} catch (IOException e) {
			logger.debug("http2:" + e.getLocalizedMessage());
			throw new HttpException(-1007, "Http请求超时:"
					+ e.getMessage());
		}

		return request.createResponse(ret);
	}

	/**
	 * For an entity-carrying request with content type application/json, the header becomes
	 * application/json;charset=UTF-8; for GET, or an entity without a type, it is just
	 * ;charset=UTF-8.
	 */
	private void addCharsetToHeader(T request) {
		Header ht = null;
		if (HttpEntityEnclosingRequestBase.class.isAssignableFrom(request.getClass())) {
			HttpEntityEnclosingRequestBase hp = (HttpEntityEnclosingRequestBase) request;
			if (hp.getEntity() != null) {
				ht = hp.getEntity().getContentType();
			}
		}
		String contentType = "";
		if (ht != null) {
			contentType = ht.getValue();
		}
		contentType += ";charset=UTF-8";
		request.setHeader("Content-Type", contentType);
		
	}
}
