package com.garnodor.util.msg;

import com.garnodor.CommonException;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * A message that builds its HTTP request and parses the reply into its Response.
 */
public interface Request<T extends HttpRequestBase> {
	T createRequest() throws CommonException;

	/**
	 * Turns the server's JSON reply into this message's Response.
	 */
	Response createResponse(JSONObject json) throws CommonException;
}
