/*
 * Carries a company's id, name, picture, creation time and status as an Intent extra; it has
 * getters for the first four and only a setter for status.
 */
package com.garnodor.Recruitment.entity;

import java.io.Serializable;

/**
 * checkCompany.action返回的公司信息（company），经Intent传给企业页面
 */
public class CompanyInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String companyName;
	private String pic;
	private String createTime;
	private String status;

	public String getId() {
		return id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getPic() {
		return pic;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
