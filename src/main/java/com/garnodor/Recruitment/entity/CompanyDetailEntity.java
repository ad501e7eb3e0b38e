/*
 * Carries one company's details as read back from the server: name, scale, industry, province,
 * city, address, description, phone, a picture with its qiniuKey, and three image slots, each with
 * an img and an imgPath value. The outer class offers getters only, so its values can be read here
 * but not changed. The nested Images type holds one photo's path and qiniuKey.
 */
package com.garnodor.Recruitment.entity;

import java.io.Serializable;

/**
 * getCompany.action返回的公司详情（company），照片列表是images
 */
public class CompanyDetailEntity {

	private String id;
	private String companyName;
	private String companyScale;
	private String companyIndustry;
	private String province;
	private String city;
	private String companyAddr;
	private String companyDesc;
	private String telephone;
	private String pic;
	private String qiniuKey;
	private String img1;
	private String img2;
	private String img3;
	private String img1Path;
	private String img2Path;
	private String img3Path;

	public String getId() {
		return id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyScale() {
		return companyScale;
	}

	public String getCompanyIndustry() {
		return companyIndustry;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCompanyAddr() {
		return companyAddr;
	}

	public String getCompanyDesc() {
		return companyDesc;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getPic() {
		return pic;
	}

	public String getQiniuKey() {
		return qiniuKey;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}

	public String getImg1Path() {
		return img1Path;
	}

	public String getImg2Path() {
		return img2Path;
	}

	public String getImg3Path() {
		return img3Path;
	}

	/** 企业照片（images），随CompanyRegisterEntity传到下一页 */
	public static class Images implements Serializable {

		/**
		 * A fixed version id keeps the serialized form stable; Images must stay Serializable
		 * because CompanyRegisterEntity carries a list of them and is itself serialized into an
		 * Intent.
		 */
		private static final long serialVersionUID = 1L;

		private String imgPath;
		private String qiniuKey;

		public String getImgPath() {
			return imgPath;
		}

		public String getQiniuKey() {
			return qiniuKey;
		}
	}
}
