package com.garnodor.util.msg;

import org.json.JSONObject;

/**
 * A message's reply, filled from the server's JSON.
 */
public interface Response {
	/**
	 * Throws JSONParseException when the reply lacks a value this response reads.
	 */
	void parse(JSONObject json) throws JSONParseException;
}
