/*
 * Exception for a failed HTTP exchange: getCode returns the code given to the constructor, such as
 * a response status like 404, rather than the fixed -1005 handed to the base class.
 */
package com.garnodor.http;

import com.garnodor.CommonException;

public class HttpException extends CommonException {

	private static final long serialVersionUID = -2596236331450614524L;
	public int code;

	public HttpException(int code, String message) {
		super(-1005, message);
		this.code = code;
	}

	public HttpException(int code, String message, Throwable cause) {
		super(-1005, message, cause);
		this.code = code;
	}

	public HttpException(int code) {
		super(-1005);
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}

}
