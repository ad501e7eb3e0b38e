/*
 * Wraps a list of job comments, each with its text, time and author. The list starts as an empty
 * ArrayList, so getJobSet returns null only if the data itself sets it to null.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位评论
 */
public class JobCommentBean {

	@Expose
	private List<JobSet> jobSet = new ArrayList<JobSet>();

	public List<JobSet> getJobSet() {
		return jobSet;
	}

	/**
	 * JobSet is static, so it is created on its own, without a JobCommentBean instance.
	 */
	public static class JobSet {
		@Expose
		private String content;
		@Expose
		private String commentTime;
		@Expose
		private Buser buser;
		/** 无评论时列表里显示的占位行 */
		private boolean nodataView;

		public String getContent() {
			return content;
		}

		public String getCommentTime() {
			return commentTime;
		}

		public Buser getBuser() {
			return buser;
		}

		public boolean isNodataView() {
			return nodataView;
		}

		public void setNodataView(boolean nodataView) {
			this.nodataView = nodataView;
		}
	}

	/** 评论人 */
	public static class Buser {
		@Expose
		private String userName;
		@Expose
		private String icon;

		public String getUserName() {
			return userName;
		}

		public String getIcon() {
			return icon;
		}
	}
}
