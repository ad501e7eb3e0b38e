/*
 * Describes a GET request built from the @Url template, together with the response it yields. The
 * paramName of each URL-tagged field matches a ${...} placeholder in that template. newResp
 * supplies the object whose parse fills status from the reply JSON.
 */
package com.garnodor.msg.impl;

import com.garnodor.util.msg.AbstractHttpMessage;
import com.garnodor.util.msg.JSONParseException;
import com.garnodor.util.msg.ReqField;
import com.garnodor.util.msg.Response;
import com.garnodor.util.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

@Url("${webServiceURL}/getIdentifyCode?phone=${phone}")
public class GetIdentifyCodeMsg extends AbstractHttpMessage<HttpGet> {
	/**
	 * Public so that HttpTransfer can find it by reflection and replace it before rebuilding the
	 * request.
	 */
	@ReqField(declare = "web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;
	@ReqField(declare = "", paramName = "phone", tag = ReqField.ParamType.URL)
	public String phone;

	public String getWebServiceURL() {
		return webServiceURL;
	}

	public void setWebServiceURL(String webServiceURL) {
		this.webServiceURL = webServiceURL;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public Response newResp() {
		return new GetIdentifyCodeResponse();
	}

	public static class GetIdentifyCodeResponse implements Response {

		private String status;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * A missing status key throws inside the try and is rewrapped as -1106 naming the class,
		 * for example com.garnodor.msg.impl.GetIdentifyCodeMsg$GetIdentifyCodeResponse.
		 */
		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				status = json.getString("status");
			} catch (Exception e) {
				throw new JSONParseException(-1106,
						"parsing " + getClass().getName()
								+ " body error", e);
			}
		}

	}
}
