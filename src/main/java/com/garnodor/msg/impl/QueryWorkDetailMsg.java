/*
 * Describes a GET request for one job by id and copies the reply's "job" object into a
 * WorkDetailLog. The id and base URL fill the path template. parse reads each detail key through
 * ComponentTools.getMessageFromServer one at a time, then turns the "welfare" array into a list of
 * strings. TransService.QueryWorkDetail sets the fields, sends the message and casts the result to
 * QueryWorkDetailResponse.
 */
package com.garnodor.msg.impl;

import com.garnodor.bean.WorkDetailLog;
import com.garnodor.util.msg.AbstractHttpMessage;
import com.garnodor.util.msg.JSONParseException;
import com.garnodor.util.msg.ReqField;
import com.garnodor.util.msg.Response;
import com.garnodor.util.msg.Url;
import com.garnodor.utils.ComponentTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The id goes into the path rather than the query string, so each job has its own address.
 */
@Url("${webServiceURL}/jobs/${id}")
public class QueryWorkDetailMsg extends AbstractHttpMessage<HttpGet> {
	@ReqField(declare = "web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;
	@ReqField(declare = "", paramName = "id", tag = ReqField.ParamType.URL)
	public String id;

	public QueryWorkDetailMsg() {
		super();
	}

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

	/**
	 * The cast in TransService.QueryWorkDetail depends on this returning a
	 * QueryWorkDetailResponse.
	 */
	public Response newResp() {
		return new QueryWorkDetailResponse();
	}

	/**
	 * Holds the parsed status and one job; both are null until parse succeeds far enough to set
	 * them.
	 */
	public static class QueryWorkDetailResponse implements Response {
		private String status;
		private WorkDetailLog workDetailLog;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public WorkDetailLog getWorkDetailLog() {
			return workDetailLog;
		}

		public void setWorkDetailLog(WorkDetailLog workDetailLog) {
			this.workDetailLog = workDetailLog;
		}

		/**
		 * "status" and "job" use org.json getters that throw when a key is absent, while each
		 * detail field goes through ComponentTools.getMessageFromServer, which decides how absent
		 * keys are handled.
		 */
		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				status = json.getString("status");
				JSONObject workDetail = json.getJSONObject("job");
				// A new WorkDetailLog is made on each call, so a second parse keeps no fields from
				// the first.
				workDetailLog = new WorkDetailLog();
				workDetailLog.setId(ComponentTools.getMessageFromServer(workDetail, "id"));
				workDetailLog.setAddress(ComponentTools.getMessageFromServer(workDetail,
						"address"));
				workDetailLog.setAge_max(ComponentTools.getMessageFromServer(workDetail,
						"age_max"));
				workDetailLog.setAge_min(ComponentTools.getMessageFromServer(workDetail,
						"age_min"));
				workDetailLog.setPosition(ComponentTools.getMessageFromServer(workDetail,
						"position"));
				workDetailLog.setQualification(ComponentTools.getMessageFromServer(workDetail,
						"qualification"));
				workDetailLog.setCreated_at(ComponentTools.getMessageFromServer(workDetail,
						"created_at"));
				workDetailLog.setDescription(ComponentTools.getMessageFromServer(workDetail,
						"description"));
				workDetailLog.setExperience_max(ComponentTools.getMessageFromServer(
						workDetail, "experience_max"));
				workDetailLog.setExperience_min(ComponentTools.getMessageFromServer(
						workDetail, "experience_min"));
				workDetailLog.setRegion(ComponentTools.getMessageFromServer(workDetail,
						"region"));
				workDetailLog.setAge_max(ComponentTools.getMessageFromServer(workDetail,
						"age_max"));
				workDetailLog.setSalary_max(ComponentTools.getMessageFromServer(workDetail,
						"salary_max"));
				workDetailLog.setSalary_min(ComponentTools.getMessageFromServer(workDetail,
						"salary_min"));
				workDetailLog.setTitle(ComponentTools.getMessageFromServer(workDetail, "title"));
				workDetailLog.setUpdated_at(ComponentTools.getMessageFromServer(workDetail,
						"updated_at"));
				workDetailLog.setCompany(ComponentTools.getMessageFromServer(workDetail,
						"company"));
				workDetailLog
						.setPic(ComponentTools.getMessageFromServer(workDetail, "pic"));
				workDetailLog.setCompany_description(ComponentTools.getMessageFromServer(
						workDetail, "company_description"));

				// "welfare" must be present as an array; otherwise getJSONArray throws and the
				// whole parse fails through the catch even though the earlier fields were already
				// set. An empty array yields an empty list.
				JSONArray welfareArr = workDetail.getJSONArray("welfare");
				List<String> welfare = new ArrayList<String>();
				// Elements are copied in array order, so the list keeps the server's ordering.
				for (int i = 0; i < welfareArr.length(); i++) {
					welfare.add(welfareArr.getString(i));
				}
				workDetailLog.setWelfare(welfare);
			} catch (Exception e) {
				// Any exception, including a NullPointerException from a null json argument,
				// becomes JSONParseException code -1106 with this class's name and the cause.
				throw new JSONParseException(-1106, "parsing "
						+ this.getClass().getName() + " body error", e);
			}
		}
	}
}
