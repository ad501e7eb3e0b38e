package com.garnodor.util.msg;

import com.garnodor.CommonException;

/**
 * A reply whose JSON lacks what the message reads.
 */
public class JSONParseException extends CommonException {

	private static final long serialVersionUID = -5128473392816240193L;

	/**
	 * Takes the same code, message and cause as CommonException.
	 */
	public JSONParseException(int code, String msg, Throwable cause) {
		super(code, msg, cause);
	}
}
