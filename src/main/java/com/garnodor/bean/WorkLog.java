/*
 * Holds one job from the jobs list as read by Gson and, through SugarRecord, as a stored table
 * row. It is also Serializable, so it can be passed whole between screens. Only the fields marked
 * @Expose are read from JSON when Gson filters on that mark. Every value is kept as text except
 * the picture index.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A job of the older jobs list (JSON "jobs[]", key "id" as work_id); cached by Sugar, passed to WorkDetailActivity as an extra.
 */
public class WorkLog extends SugarRecord implements Serializable {
	/**
	 * A fixed stream id, so instances written before a field change can still be read back.
	 * Changing the fields without reconsidering this value can make old serialized data load with
	 * wrong or missing fields.
	 */
	private static final long serialVersionUID = 2361708524518893402L;

	/**
	 * The JSON key "id" is mapped onto work_id, so the server's job id does not land on the row id
	 * that SugarRecord defines for itself.
	 */
	@Expose
	@SerializedName("id")
	private String work_id;
	@Expose
	private String title;
	@Expose
	private String company;
	@Expose
	private String position;
	@Expose
	private String region;
	@Expose
	private String salary_min;
	@Expose
	private String salary_max;
	@Expose
	private String created_at;
	@Expose
	private String age_min;
	@Expose
	private String age_max;
	@Expose
	private String experience_min;
	@Expose
	private String experience_max;
	@Expose
	private String qualification;
	@Expose
	private String company_description;
	private int img_id;

	public String getWork_id() {
		return work_id;
	}

	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSalary_min() {
		return salary_min;
	}

	public void setSalary_min(String salary_min) {
		this.salary_min = salary_min;
	}

	public String getSalary_max() {
		return salary_max;
	}

	public void setSalary_max(String salary_max) {
		this.salary_max = salary_max;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getAge_min() {
		return age_min;
	}

	public void setAge_min(String age_min) {
		this.age_min = age_min;
	}

	public String getAge_max() {
		return age_max;
	}

	public void setAge_max(String age_max) {
		this.age_max = age_max;
	}

	public String getExperience_min() {
		return experience_min;
	}

	public void setExperience_min(String experience_min) {
		this.experience_min = experience_min;
	}

	public String getExperience_max() {
		return experience_max;
	}

	public void setExperience_max(String experience_max) {
		this.experience_max = experience_max;
	}

	public String getQualification() {
		return qualification;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public String getCompany_description() {
		return company_description;
	}

	public void setCompany_description(String company_description) {
		this.company_description = company_description;
	}

	public int getImg_id() {
		return img_id;
	}

	public void setImg_id(int img_id) {
		this.img_id = img_id;
	}
}
