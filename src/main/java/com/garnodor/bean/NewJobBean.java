/*
 * Models one job-list reply: the jobs and a total count, with each job's station, company, city
 * and pay dictionary entry as nested types. Every field carries @Expose, so these classes work
 * with a Gson instance that skips unannotated fields. JobBean and MyJobType reuse these nested
 * classes, so changing one of them also changes those beans.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位列表（service/getJobList.action 的返回）
 */
public class NewJobBean {

	/**
	 * The list starts empty, so a reply without jobSet still gives a non-null, empty list.
	 */
	@Expose
	private List<JobSet> jobSet = new ArrayList<JobSet>();
	/**
	 * totalCount is an int, so it reads as 0 when the reply leaves it out.
	 */
	@Expose
	private int totalCount;

	public List<JobSet> getJobSet() {
		return jobSet;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public static class JobSet {
		@Expose
		private String id;
		@Expose
		private String pubDate;
		@Expose
		private String welfare;
		@Expose
		private Bstation bstation;
		@Expose
		private Bcompany bcompany;
		@Expose
		private Bcity bcity;
		/**
		 * dict carries the pay level as a dictionary entry, read through getDictName.
		 */
		@Expose
		private Dict dict;

		public String getId() {
			return id;
		}

		public String getPubDate() {
			return pubDate;
		}

		public String getWelfare() {
			return welfare;
		}

		public Bstation getBstation() {
			return bstation;
		}

		public Bcompany getBcompany() {
			return bcompany;
		}

		public Bcity getBcity() {
			return bcity;
		}

		public Dict getDict() {
			return dict;
		}
	}

	/** 工种 */
	public static class Bstation {
		@Expose
		private String stationName;

		public String getStationName() {
			return stationName;
		}
	}

	/** 公司 */
	public static class Bcompany {
		/**
		 * Bcompany is not final, and JobBean.Bcompany extends it to add a score, so any field
		 * added here also appears on that subclass.
		 */
		@Expose
		private String id;
		@Expose
		private String companyName;
		@Expose
		private String pic;

		public String getId() {
			return id;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getPic() {
			return pic;
		}
	}

	/** 城市 */
	public static class Bcity {
		@Expose
		private String shortName;

		public String getShortName() {
			return shortName;
		}
	}

	/** 薪资待遇 */
	public static class Dict {
		@Expose
		private String dictName;

		public String getDictName() {
			return dictName;
		}
	}
}
