/*
 * Turns a message object into an Apache HTTP request, and the server's JSON reply into the
 * message's Response. createRequest reads the concrete class's @Url template and each public field
 * marked @ReqField. URL fields replace their ${paramName} placeholders, and ENTITY fields go into
 * a JSON object. The request is built by passing the URL to the String constructor of the class
 * named as the type argument. createResponse takes an empty Response from newResp() and fills it
 * with parse.
 */
package com.garnodor.util.msg;

import com.garnodor.CommonException;
import com.garnodor.ExceptionCode;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Base of the messages: builds the request from the class's @Url template and its @ReqField fields
 * (read anew on every call), and parses the reply through newResp().
 */
public abstract class AbstractHttpMessage<T extends HttpRequestBase> implements Request<T> {

	public AbstractHttpMessage() {
	}

	public abstract Response newResp();

	@Override
	public T createRequest() throws CommonException {
		try {
			// A class without @Url throws here, and that failure also becomes the CommonException
			// below.
			String url = getClass().getAnnotation(Url.class).value();
			JSONObject entity = new JSONObject();
			for (Field f : getClass().getFields()) {
				ReqField rf = f.getAnnotation(ReqField.class);
				if (rf == null) {
					continue;
				}
				Object value = f.get(this);
				if (rf.tag() == ReqField.ParamType.URL) {
					// raw substitution: the caller gives the pieces ("?end_id=5"), null gives ""
					url = url.replace("${" + rf.paramName() + "}", value == null ? "" : value.toString());
				} else {
					entity.put(rf.paramName(), value == null ? "" : value);
				}
			}
			// The concrete message must extend this class directly with a type argument, such as
			// AbstractHttpMessage<HttpPost>; otherwise this cast fails and is reported as the
			// CommonException below.
			Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			@SuppressWarnings("unchecked")
			T request = ((Class<T>) t).getConstructor(String.class).newInstance(url);
			// Other requests such as GET get no body, so their ENTITY fields are collected and
			// then dropped.
			if (request instanceof HttpEntityEnclosingRequestBase) {
				StringEntity se = new StringEntity(entity.toString(), "UTF-8");
				se.setContentType("application/json");
				((HttpEntityEnclosingRequestBase) request).setEntity(se);
			}
			return request;
		} catch (Exception e) {
			throw new CommonException(ExceptionCode.URL_PARSE_ERROR, "building request of " + getClass().getName() + " error", e);
		}
	}

	@Override
	public Response createResponse(JSONObject json) throws CommonException {
		Response r = newResp();
		r.parse(json);
		return r;
	}
}
