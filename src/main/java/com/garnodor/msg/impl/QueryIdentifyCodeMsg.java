/*
 * GET message on the same URL template as GetIdentifyCodeMsg, but its response also carries a list
 * of InformationLog beans. newResp returns a QueryBatchTransDetailsResponse. Its parse reads
 * status first and then converts the information_group array with Gson.
 */
package com.garnodor.msg.impl;

import com.garnodor.bean.InformationLog;
import com.garnodor.util.msg.AbstractHttpMessage;
import com.garnodor.util.msg.JSONParseException;
import com.garnodor.util.msg.ReqField;
import com.garnodor.util.msg.Response;
import com.garnodor.util.msg.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

@Url("${webServiceURL}/getIdentifyCode?phone=${phone}")
public class QueryIdentifyCodeMsg extends AbstractHttpMessage<HttpGet>{
	/**
	 * Kept public because HttpTransfer finds webServiceURL with getField, which sees only public
	 * fields.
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
		return new QueryBatchTransDetailsResponse();
	}
	
	public static class QueryBatchTransDetailsResponse implements Response {
		private String status;

		private List<InformationLog> informationLogs;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public List<InformationLog> getInformationLogs() {
			return informationLogs;
		}

		public void setInformationLogs(List<InformationLog> informationLogs) {
			this.informationLogs = informationLogs;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			// Status is assigned before the array is read, so a reply lacking information_group
			// leaves status set on this object even though parse throws.
			try {
				status = json.getString("status");
				JSONArray array = json.getJSONArray("information_group");
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps List<InformationLog> at runtime; with a
				// plain List class, Gson would build untyped maps instead of InformationLog
				// objects.
				informationLogs = gson.fromJson(array.toString(), new TypeToken<List<InformationLog>>() {
				}.getType());
			} catch (Exception e) {
				throw new JSONParseException(-1106,
						"parsing " + getClass().getName() + " body error", e);
			}
		}
	}
}
