/*
 * GET message for one information record addressed by id under information/. Its response copies
 * the nested information object field by field into an InformationLog instead of using Gson, so
 * each JSON key is paired with its bean setter by hand.
 */
package com.garnodor.msg.impl;

import com.garnodor.bean.InformationLog;
import com.garnodor.util.msg.AbstractHttpMessage;
import com.garnodor.util.msg.JSONParseException;
import com.garnodor.util.msg.ReqField;
import com.garnodor.util.msg.Response;
import com.garnodor.util.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

@Url("${webServiceURL}/information/${id}")
public class QueryInformationDetailMsg extends AbstractHttpMessage<HttpGet>{
	@ReqField(declare = "web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;
	@ReqField(declare = "", paramName = "id", tag = ReqField.ParamType.URL)
	public String id;
	
	public String getWebServiceURL() {
		return webServiceURL;
	}

	public void setWebServiceURL(String webServiceURL) {
		this.webServiceURL = webServiceURL;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public Response newResp() {
		return new QueryInformationDetailResponse();
	}
	
	public static class QueryInformationDetailResponse implements Response {
		private String status;

		private InformationLog informationLog;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
		
		public InformationLog getInformationLog() {
			return informationLog;
		}

		public void setInformationLog(InformationLog informationLog) {
			this.informationLog = informationLog;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				status = json.getString("status");
				// information must be a JSON object; all five keys id, content, created_at, title
				// and updated_at are required, and the first missing one aborts parsing with
				// -1106.
				JSONObject information = json.getJSONObject("information");
				// The bean is created before its keys are read, so after a failure informationLog
				// may hold a partly filled object.
				informationLog = new InformationLog();
				// The JSON key id is stored through setInfo_id, so the bean's identifier property
				// has a different name from the one in the reply.
				informationLog.setInfo_id(information.getString("id"));
				informationLog.setContent(information.getString("content"));
				informationLog.setCreated_at(information.getString("created_at"));
				informationLog.setTitle(information.getString("title"));
				informationLog.setUpdated_at(information.getString("updated_at"));
			} catch (Exception e) {
				throw new JSONParseException(-1106,
						"parsing " + getClass().getName() + " body error", e);
			}
		}
	}
}
