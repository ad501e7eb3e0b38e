package com.garnodor;

/**
 * The app's checked exception: an error code from ExceptionCode with its message.
 */
public class CommonException extends Exception {

	private static final long serialVersionUID = 4318713052347162313L;
	private int code;

	public CommonException(int code) {
		// The message is looked up from ExceptionCode for this code; getCode still returns the
		// code itself.
		this(code, ExceptionCode.getInstance().getErrMsg(code));
	}

	public CommonException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public CommonException(int code, String msg, Throwable cause) {
		super(msg, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
