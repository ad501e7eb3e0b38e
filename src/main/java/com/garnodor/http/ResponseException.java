/*
 * Exception for a server reply that could not be used: getCode returns errCode from the
 * constructor, so callers see HttpTransfer's -1101 for unparsable JSON, not the -1006 given to the
 * base class.
 */
package com.garnodor.http;

import com.garnodor.CommonException;

public class ResponseException extends CommonException {

	private static final long serialVersionUID = -604276868153637286L;
	public int errCode;

	public ResponseException(int errCode, String message) {
		super(-1006, message);
		this.errCode = errCode;
	}

	public ResponseException(int errCode, String message, Throwable cause) {
		super(-1006, message, cause);
		this.errCode = errCode;
	}

	public ResponseException(int errCode) {
		super(-1006);
		this.errCode = errCode;
	}

	@Override
	public int getCode() {
		return this.errCode;
	}

}
