/*
 * Collects what a company registration or edit form holds: name, scale, industry, province and
 * city, address, description, phone, three image slots, a picture with its qiniuKey, the company
 * and creator ids, the images text, and a photo list of CompanyDetailEntity.Images. The isEdit
 * flag travels with the form, so the receiving step can branch on it. The whole object is
 * serialized into an Intent, so every field type must stay serializable. String, boolean and the
 * Images elements all are.
 */
package com.garnodor.Recruitment.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 企业注册/编辑的填写内容，第一步经Intent（"argument"）传给第二步
 */
public class CompanyRegisterEntity implements Serializable {

	/**
	 * Fixed version id, so the serialized form keeps the same id when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private String companyName;
	private String companyScale;
	private String companyIndustry;
	private String province;
	private String city;
	private String companyAddr;
	private String companyDesc;
	private String telephone;
	private String img1;
	private String img2;
	private String img3;
	private String img1Path;
	private String img2Path;
	private String img3Path;
	private String qiniuKey;
	private String pic;
	private String id;
	private String createUserID;
	/**
	 * Kept as a single String, separate from imgList; this class never converts between the two.
	 */
	private String images;
	/**
	 * The field is named isEdit, but it is exposed as isEdit() and setEdit(boolean), the usual
	 * bean naming for a boolean property called edit.
	 */
	private boolean isEdit;
	/**
	 * Elements are CompanyDetailEntity.Images, which implement Serializable; the list object
	 * passed in must also be a serializable implementation such as ArrayList, or writing this
	 * entity into an Intent fails.
	 */
	private List<CompanyDetailEntity.Images> imgList;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyScale() {
		return companyScale;
	}

	public void setCompanyScale(String companyScale) {
		this.companyScale = companyScale;
	}

	public String getCompanyIndustry() {
		return companyIndustry;
	}

	public void setCompanyIndustry(String companyIndustry) {
		this.companyIndustry = companyIndustry;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompanyAddr() {
		return companyAddr;
	}

	public void setCompanyAddr(String companyAddr) {
		this.companyAddr = companyAddr;
	}

	public String getCompanyDesc() {
		return companyDesc;
	}

	public void setCompanyDesc(String companyDesc) {
		this.companyDesc = companyDesc;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg1Path() {
		return img1Path;
	}

	public void setImg1Path(String img1Path) {
		this.img1Path = img1Path;
	}

	public String getImg2Path() {
		return img2Path;
	}

	public void setImg2Path(String img2Path) {
		this.img2Path = img2Path;
	}

	public String getImg3Path() {
		return img3Path;
	}

	public void setImg3Path(String img3Path) {
		this.img3Path = img3Path;
	}

	public String getQiniuKey() {
		return qiniuKey;
	}

	public void setQiniuKey(String qiniuKey) {
		this.qiniuKey = qiniuKey;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateUserID() {
		return createUserID;
	}

	public void setCreateUserID(String createUserID) {
		this.createUserID = createUserID;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
	}

	public List<CompanyDetailEntity.Images> getImgList() {
		return imgList;
	}

	public void setImgList(List<CompanyDetailEntity.Images> imgList) {
		this.imgList = imgList;
	}
}
