/*
 * Describes a POST to the sign-up path and reads back a status and a token. Only the base URL is
 * URL-tagged; phone, identify_code, password and password_confirmation are ENTITY-tagged, so they
 * stay out of the address template. TransService.Register fills all five fields and sends the
 * message through an HttpPost transfer.
 */
package com.garnodor.msg.impl;

import com.garnodor.util.msg.AbstractHttpMessage;
import com.garnodor.util.msg.JSONParseException;
import com.garnodor.util.msg.ReqField;
import com.garnodor.util.msg.Response;
import com.garnodor.util.msg.Url;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * webServiceURL is the only placeholder, so the four ENTITY fields never appear in the address.
 */
@Url("${webServiceURL}/sign_up")
public class RegisterMsg extends AbstractHttpMessage<HttpPost> {
	@ReqField(declare = "web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;
	@ReqField(declare = "", paramName = "phone", tag = ReqField.ParamType.ENTITY)
	public String phone;
	@ReqField(declare = "", paramName = "identify_code", tag = ReqField.ParamType.ENTITY)
	public String identify_code;
	@ReqField(declare = "", paramName = "password", tag = ReqField.ParamType.ENTITY)
	public String password;
	@ReqField(declare = "", paramName = "password_confirmation", tag = ReqField.ParamType.ENTITY)
	public String password_confirmation;
	
	public RegisterMsg()
	{
		super();
	}
	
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

	public String getIdentify_code() {
		return identify_code;
	}

	public void setIdentify_code(String identify_code) {
		this.identify_code = identify_code;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword_confirmation() {
		return password_confirmation;
	}

	public void setPassword_confirmation(String password_confirmation) {
		this.password_confirmation = password_confirmation;
	}

	/**
	 * TransService.Register casts the transfer result to RegisterResponse, so this must return
	 * that type.
	 */
	@Override
	public Response newResp() {
		return new RegisterResponse();
	}

	/**
	 * Status and token stay null until parse reads them.
	 */
	public static class RegisterResponse implements Response  {
		private String status;
		private String token;
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		
		/**
		 * Both keys are required; if "token" is missing, status has already been set when the
		 * exception is thrown.
		 */
		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				status = json.getString("status");
				token = json.getString("token");
			} catch (Exception e) {
				// The failure reaches TransService as a CommonException only if JSONParseException
				// is one; it carries code -1106, this class's name and the cause.
				throw new JSONParseException(-1106, "parsing "
						+ this.getClass().getName() + " body error", e);
			}
			
		}
	}
}
