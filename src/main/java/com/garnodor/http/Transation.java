/*
 * Contract for sending a typed message request and returning its parsed response; HttpTransfer
 * implements it over Apache HttpClient.
 */
package com.garnodor.http;

import com.garnodor.CommonException;
import com.garnodor.util.msg.Request;
import com.garnodor.util.msg.Response;

import org.apache.http.client.methods.HttpRequestBase;

public interface Transation<T extends HttpRequestBase> {
	public Response transate(Request<T> request) throws HttpException,
			ResponseException, CommonException;
}
