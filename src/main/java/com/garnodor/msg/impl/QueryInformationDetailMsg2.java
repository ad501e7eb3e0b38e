/*
 * Same request and URL template as QueryInformationDetailMsg, but parsed into an InformationLog2
 * together with a top-level page_url. The record's content key is not read here. id goes to setId
 * rather than setInfo_id.
 */
package com.garnodor.msg.impl;

import com.garnodor.bean.InformationLog2;
import com.garnodor.util.msg.AbstractHttpMessage;
import com.garnodor.util.msg.JSONParseException;
import com.garnodor.util.msg.ReqField;
import com.garnodor.util.msg.Response;
import com.garnodor.util.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

@Url("${webServiceURL}/information/${id}")
public class QueryInformationDetailMsg2 extends AbstractHttpMessage<HttpGet>{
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
		return new QueryInformationDetailResponse2();
	}
	
	public static class QueryInformationDetailResponse2 implements Response {
		private String status;

		private InformationLog2 informationLog2;
		
		/**
		 * Read from the top level of the reply, beside status, not from inside the information
		 * object.
		 */
		private String page_url;
		
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
		
		public InformationLog2 getInformationLog2() {
			return informationLog2;
		}

		public void setInformationLog2(InformationLog2 informationLog2) {
			this.informationLog2 = informationLog2;
		}
		
		public String getPage_url() {
			return page_url;
		}

		public void setPage_url(String page_url) {
			this.page_url = page_url;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				// Keys are read in the order status, page_url, information; a reply lacking
				// page_url fails before the information object is touched, which leaves
				// informationLog2 unchanged.
				status = json.getString("status");
				page_url = json.getString("page_url");
				// Four keys are required inside information: id, created_at, title and updated_at;
				// any missing one is rewrapped as JSONParseException -1106.
				JSONObject information = json.getJSONObject("information");
				informationLog2 = new InformationLog2();
				informationLog2.setId(information.getString("id"));
				informationLog2.setCreated_at(information.getString("created_at"));
				informationLog2.setTitle(information.getString("title"));
				informationLog2.setUpdated_at(information.getString("updated_at"));
			} catch (Exception e) {
				throw new JSONParseException(-1106,
						"parsing " + getClass().getName() + " body error", e);
			}
		}
	}
}
