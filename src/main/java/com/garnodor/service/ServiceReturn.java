/*
 * Carries the outcome of one TransService call: the parsed Response, a CommonException, or both as
 * built by the two-argument constructor.
 */
package com.garnodor.service;

import com.garnodor.CommonException;
import com.garnodor.util.msg.Response;

public class ServiceReturn {
	private Response response;
	private CommonException exception;

	public ServiceReturn(Response response) {
		this(response, null);
	}

	public ServiceReturn(CommonException exception) {
		this(null, exception);
	}

	public ServiceReturn(Response response, CommonException exception) {
		super();
		this.response = response;
		this.exception = exception;
	}

	/**
	 * Only the exception decides the result: with both fields null this reports no exception while
	 * getResponse still returns null.
	 */
	public boolean hasException() {
		return exception != null;
	}

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public CommonException getException() {
		return exception;
	}

	public void setException(CommonException exception) {
		this.exception = exception;
	}

}
