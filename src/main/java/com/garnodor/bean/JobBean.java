/*
 * Holds one job row with a salary range, an enrolment count, a company, a city and a station. The
 * company is the local Bcompany, which extends NewJobBean.Bcompany with a score, while the city
 * and the station reuse NewJobBean's classes.
 */
package com.garnodor.bean;

/**
 * 职位（旧版职位列表的一行）
 */
public class JobBean {

	private int salaryMin;
	private int salaryMax;
	private int enrollCount;
	private Bcompany bcompany;
	private NewJobBean.Bcity bcity;
	private NewJobBean.Bstation bstation;

	public int getSalaryMin() {
		return salaryMin;
	}

	public int getSalaryMax() {
		return salaryMax;
	}

	public int getEnrollCount() {
		return enrollCount;
	}

	public Bcompany getBcompany() {
		return bcompany;
	}

	public NewJobBean.Bcity getBcity() {
		return bcity;
	}

	public NewJobBean.Bstation getBstation() {
		return bstation;
	}

	/** 公司，带评分 */
	public static class Bcompany extends NewJobBean.Bcompany {
		/**
		 * companyScore is an int, so it reads as 0 when the data has no score.
		 */
		private int companyScore;

		public int getCompanyScore() {
			return companyScore;
		}
	}
}
