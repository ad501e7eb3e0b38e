/*
 * Describes a GET request for one page of job listings and turns the reply into a status plus a
 * list of WorkLog beans. The base URL and the five filter fields are URL-tagged request fields
 * whose paramName values match the placeholders in the @Url template. newResp hands the caller an
 * empty QueryWorkBatchResponse, whose parse then reads the reply JSON. TransService.QueryWorkBatch
 * fills the fields through the setters before passing the message to HttpTransfer.
 */
package com.garnodor.msg.impl;

import com.garnodor.bean.WorkLog;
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

/**
 * The template puts no "&" or "name=" text between the query placeholders after "?", so any such
 * text comes from how each placeholder is filled, not from here.
 */
@Url("${webServiceURL}/jobs?${end_id}${region}${position}${salary_min}${salary_max}")
public class QueryWorkBatchMsg extends AbstractHttpMessage<HttpGet> {
	@ReqField(declare = "web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;
	/**
	 * Paging cursor: the annotation declares it as the last id of the page already shown.
	 */
	@ReqField(declare = "当前页面的最后一个id", paramName = "end_id", tag = ReqField.ParamType.URL)
	public String endId;
	@ReqField(declare = "地区", paramName = "region", tag = ReqField.ParamType.URL)
	public String region;
	@ReqField(declare = "地区", paramName = "position", tag = ReqField.ParamType.URL)
	public String position;
	@ReqField(declare = "地区", paramName = "salary_min", tag = ReqField.ParamType.URL)
	public String salaryMin;
	@ReqField(declare = "地区", paramName = "salary_max", tag = ReqField.ParamType.URL)
	public String salaryMax;

	public QueryWorkBatchMsg()
	{
		super();
	}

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

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSalaryMin() {
		return salaryMin;
	}

	public void setSalaryMin(String salaryMin) {
		this.salaryMin = salaryMin;
	}

	public String getSalaryMax() {
		return salaryMax;
	}

	public void setSalaryMax(String salaryMax) {
		this.salaryMax = salaryMax;
	}
	
	/**
	 * TransService.QueryWorkBatch casts the transfer result to QueryWorkBatchResponse, so this
	 * must keep returning exactly that type.
	 */
	public Response newResp() {
		return new QueryWorkBatchResponse();
	}

	/**
	 * Both fields stay null until parse runs.
	 */
	public static class QueryWorkBatchResponse implements Response {
		private String status;
		private List<WorkLog> workLogs;
		
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public List<WorkLog> getWorkLogs() {
			return workLogs;
		}
		public void setWorkLogs(List<WorkLog> workLogs) {
			this.workLogs = workLogs;
		}



		/**
		 * Reads "status" first and then "jobs"; org.json throws on a missing or mistyped key, so
		 * status may already be set when the later step fails.
		 */
		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				status = json.getString("status");
				JSONArray arr = json.getJSONArray("jobs");
				Gson gson = new Gson();
				// Gson needs the TypeToken because List<WorkLog> loses its element type at
				// runtime; each job object is mapped onto WorkLog by field name, and an empty
				// "jobs" array gives an empty list.
				workLogs = gson.fromJson(arr.toString(), new TypeToken<List<WorkLog>>() {}.getType());
			} catch (Exception e) {
				// Every failure, including a null json argument, surfaces as JSONParseException
				// code -1106 naming this class, with the original cause attached.
				throw new JSONParseException(-1106, "parsing "
						+ this.getClass().getName() + " body error", e);
			}
		}
	}
}
