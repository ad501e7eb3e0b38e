/*
 * GET message for a batch of information records, whose template places ${end_id} right after the
 * text information. The endId field is exposed under the placeholder name end_id. newResp supplies
 * a response whose parse reads status and converts the information_group array into InformationLog
 * beans.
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

@Url("${webServiceURL}/information${end_id}")
public class QueryInformationBatchMsg extends AbstractHttpMessage<HttpGet>{
	@ReqField(declare = "web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;
	/**
	 * paramName differs from the Java field name; end_id is the placeholder the template uses.
	 */
	@ReqField(declare = "", paramName = "end_id", tag = ReqField.ParamType.URL)
	public String endId;
	
	public String getWebServiceURL() {
		return webServiceURL;
	}

	public void setWebServiceURL(String webServiceURL) {
		this.webServiceURL = webServiceURL;
	}

	public String getEndId() {
		return endId;
	}

	public void setEndId(String endId) {
		this.endId = endId;
	}

	@Override
	public Response newResp() {
		return new QueryInformationBatchResponse();
	}
	
	public static class QueryInformationBatchResponse implements Response {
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
			// Any failure, whether a missing status or information_group key or a Gson mapping
			// error, is wrapped as JSONParseException -1106 with the nested class name in the
			// message.
			try {
				status = json.getString("status");
				JSONArray array = json.getJSONArray("information_group");
				Gson gson = new Gson();
				// A new Gson is made on each call; the TypeToken subclass carries the generic
				// element type, so each array entry becomes an InformationLog rather than a map.
				informationLogs = gson.fromJson(array.toString(), new TypeToken<List<InformationLog>>() {
				}.getType());
			} catch (Exception e) {
				throw new JSONParseException(-1106,
						"parsing " + getClass().getName() + " body error", e);
			}
		}
	}
}
