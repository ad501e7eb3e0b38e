/*
 * Gives the rest of the program one method per server call, each following the same steps. A
 * method builds the matching message object, copies its arguments in through setters and sets the
 * same fixed base URL. It then sends the message through a new HttpTransfer and casts the result
 * to that message's response class. A CommonException is printed and wrapped, so callers check
 * ServiceReturn.hasException instead of catching.
 */
package com.garnodor.service;

import com.garnodor.CommonException;
import com.garnodor.http.HttpTransfer;
import com.garnodor.msg.impl.GetIdentifyCodeMsg;
import com.garnodor.msg.impl.QueryInformationBatchMsg;
import com.garnodor.msg.impl.QueryInformationDetailMsg;
import com.garnodor.msg.impl.QueryInformationDetailMsg2;
import com.garnodor.msg.impl.QueryWorkBatchMsg;
import com.garnodor.msg.impl.QueryWorkDetailMsg;
import com.garnodor.msg.impl.RegisterMsg;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class TransService {
	/**
	 * Lazily created shared instance; the object holds no other state.
	 */
	private static TransService instance = null;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static TransService getInstance() {
		if (instance == null) {
			instance = new TransService();
		}
		return instance;
	}

	private TransService() {
	}

	/**
	 * Pages information entries by cursor, the same way QueryWorkBatch pages jobs.
	 */
	public ServiceReturn QueryInformationBatch(String end_id) {
		QueryInformationBatchMsg msg = new QueryInformationBatchMsg();
		msg.setEndId(end_id);
		// Every method sets the same fixed base URL, which fills the webServiceURL placeholder of
		// each message's @Url template.
		msg.setWebServiceURL("http://203.0.113.10");

		// A new transfer for each call, with the type parameter matching the message's request
		// class.
		HttpTransfer<HttpGet> transfer = new HttpTransfer<HttpGet>();
		ServiceReturn sr = null;
		try {
			QueryInformationBatchMsg.QueryInformationBatchResponse resp = (QueryInformationBatchMsg.QueryInformationBatchResponse) transfer
					.transate(msg);
			sr = new ServiceReturn(resp);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}
	
	
	/**
	 * Fetches one information entry by id.
	 */
	public ServiceReturn QueryInformationDetail(String id) {
		QueryInformationDetailMsg msg = new QueryInformationDetailMsg();
		msg.setId(id);
		msg.setWebServiceURL("http://203.0.113.10");

		HttpTransfer<HttpGet> transfer = new HttpTransfer<HttpGet>();
		ServiceReturn sr = null;
		try {
			QueryInformationDetailMsg.QueryInformationDetailResponse resp = (QueryInformationDetailMsg.QueryInformationDetailResponse) transfer
					.transate(msg);
			sr = new ServiceReturn(resp);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}

	/**
	 * Same steps as QueryInformationDetail, but with QueryInformationDetailMsg2 and its own
	 * response class.
	 */
	public ServiceReturn QueryInformationDetail2(String id) {
		QueryInformationDetailMsg2 msg = new QueryInformationDetailMsg2();
		msg.setId(id);
		msg.setWebServiceURL("http://203.0.113.10");

		HttpTransfer<HttpGet> transfer = new HttpTransfer<HttpGet>();
		ServiceReturn sr = null;
		try {
			QueryInformationDetailMsg2.QueryInformationDetailResponse2 resp = (QueryInformationDetailMsg2.QueryInformationDetailResponse2) transfer
					.transate(msg);
			sr = new ServiceReturn(resp);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}

	/**
	 * 获取招募信息
	 */
	public ServiceReturn QueryWorkBatch(String end_id, String region,
			String position, String salaryMin, String salaryMax) {
		// All five arguments are copied as given, null included; how a null value shows up in the
		// query depends on how the message's placeholders are filled.
		QueryWorkBatchMsg msg = new QueryWorkBatchMsg();
		msg.setEndId(end_id);
		msg.setPosition(position);
		msg.setRegion(region);
		msg.setSalaryMax(salaryMax);
		msg.setSalaryMin(salaryMin);
		msg.setWebServiceURL("http://203.0.113.10");

		HttpTransfer<HttpGet> transfer = new HttpTransfer<HttpGet>();
		ServiceReturn sr = null;
		try {
			// The cast holds because QueryWorkBatchMsg.newResp returns a QueryWorkBatchResponse; a
			// different type there would throw ClassCastException, and this method does not catch
			// that.
			QueryWorkBatchMsg.QueryWorkBatchResponse resp = (QueryWorkBatchMsg.QueryWorkBatchResponse) transfer
					.transate(msg);
			sr = new ServiceReturn(resp);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}
	//获取招募详情
	public ServiceReturn QueryWorkDetail(String id) {
		// The id fills the "${id}" path placeholder of QueryWorkDetailMsg.
		QueryWorkDetailMsg msg = new QueryWorkDetailMsg();
		msg.setId(id);
		msg.setWebServiceURL("http://203.0.113.10");

		HttpTransfer<HttpGet> transfer = new HttpTransfer<HttpGet>();
		ServiceReturn sr = null;
		try {
			QueryWorkDetailMsg.QueryWorkDetailResponse resp = (QueryWorkDetailMsg.QueryWorkDetailResponse) transfer
					.transate(msg);
			sr = new ServiceReturn(resp);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}

	/**
	 * 获取验证码
	 */
	public ServiceReturn GetIdentidyCode(String phone) {
		// The phone number is the only argument; the reply is cast to GetIdentifyCodeResponse.
		GetIdentifyCodeMsg msg = new GetIdentifyCodeMsg();
		msg.setPhone(phone);
		msg.setWebServiceURL("http://203.0.113.10");

		HttpTransfer<HttpGet> transfer = new HttpTransfer<HttpGet>();
		ServiceReturn sr = null;
		try {
			GetIdentifyCodeMsg.GetIdentifyCodeResponse resp = (GetIdentifyCodeMsg.GetIdentifyCodeResponse) transfer
					.transate(msg);
			sr = new ServiceReturn(resp);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}
	//注册
	public ServiceReturn Register(String phone, String identifyCode,
			String password, String password_confirmation) {
		// The identifyCode argument goes into the identify_code field; all four values are ENTITY
		// fields of RegisterMsg.
		RegisterMsg msg = new RegisterMsg();
		msg.setPhone(phone);
		msg.setIdentify_code(identifyCode);
		msg.setPassword(password);
		msg.setPassword_confirmation(password_confirmation);
		msg.setWebServiceURL("http://203.0.113.10");

		// HttpPost here, unlike every other method, because RegisterMsg extends
		// AbstractHttpMessage<HttpPost> and the transfer's type parameter must match the
		// message's.
		HttpTransfer<HttpPost> transfer = new HttpTransfer<HttpPost>();
		ServiceReturn sr = null;
		try {
			RegisterMsg.RegisterResponse resp = (RegisterMsg.RegisterResponse) transfer
					.transate(msg);
			sr = new ServiceReturn(resp);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}
}
