/*
 * Holds the full details of one job as plain strings named like the reply's snake_case keys, plus
 * a list of welfare items and a picture. It can be built empty and filled through the setters, or
 * built in one call through the all-fields constructor. No value is parsed or checked: salary,
 * experience and age bounds stay text, and the dates are never read as times.
 */
package com.garnodor.bean;

import java.util.List;

/**
 * The details of a job (JSON "job" of jobs/{id}).
 */
public class WorkDetailLog {
	private String id;
	private String title;
	private String region;
	private String company;
	private String company_description;
	private String description;
	private String position;
	/**
	 * Salary, experience and age come as separate min and max strings. An open bound arrives
	 * however the server sends it, and comparing two bounds needs parsing first.
	 */
	private String salary_min;
	private String salary_max;
	private String experience_min;
	private String experience_max;
	private String age_min;
	private String age_max;
	private String qualification;
	/**
	 * Creation and update times are stored as received. Sorting these strings sorts by text, not
	 * by time, unless the format happens to make the two agree.
	 */
	private String created_at;
	private String updated_at;
	private String address;
	/**
	 * Welfare is the only list field; the setter and the constructor store the caller's list
	 * reference itself, so later changes to that list show through here.
	 */
	private List<String> welfare;
	private String pic;

	/**
	 * Lets an empty instance be made and then filled field by field through the setters.
	 */
	public WorkDetailLog() {
	}

	/**
	 * Takes all nineteen fields by position in declaration order, seventeen of them strings
	 * followed by the welfare list and then pic. Swapping two adjacent string arguments, such as
	 * salary_min and salary_max, still compiles and silently stores wrong values.
	 */
	public WorkDetailLog(String id, String title, String region, String company, String company_description, String description, String position, String salary_min, String salary_max, String experience_min, String experience_max, String age_min, String age_max, String qualification, String created_at, String updated_at, String address, List<String> welfare, String pic) {
		this.id = id;
		this.title = title;
		this.region = region;
		this.company = company;
		this.company_description = company_description;
		this.description = description;
		this.position = position;
		this.salary_min = salary_min;
		this.salary_max = salary_max;
		this.experience_min = experience_min;
		this.experience_max = experience_max;
		this.age_min = age_min;
		this.age_max = age_max;
		this.qualification = qualification;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.address = address;
		this.welfare = welfare;
		this.pic = pic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany_description() {
		return company_description;
	}

	public void setCompany_description(String company_description) {
		this.company_description = company_description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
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

	public String getQualification() {
		return qualification;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getWelfare() {
		return welfare;
	}

	public void setWelfare(List<String> welfare) {
		this.welfare = welfare;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
