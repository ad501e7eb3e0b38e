/*
 * Models one page of square posts: a code and a message for the result, a count of new messages
 * and the posts themselves. Each post holds its text, its time, its reply and click counts as
 * strings, the poster and a list of images. Every field carries @Expose for a Gson instance that
 * maps only annotated fields. Unlike in NewJobBean, jobSet has no initial value, so it is null
 * when absent.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 广场帖子列表（findScList.action）：帖子、总数之外还带新消息个数 count
 */
public class SquareBean {

	@Expose
	private String code;
	@Expose
	private String message;
	/**
	 * count is the number of new messages, separate from the number of posts, and reads 0 when
	 * absent.
	 */
	@Expose
	private int count;
	@Expose
	private List<JobSet> jobSet;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getCount() {
		return count;
	}

	public List<JobSet> getJobSet() {
		return jobSet;
	}

	/** 一条帖子 */
	public static class JobSet {
		@Expose
		private String id;
		@Expose
		private String content;
		@Expose
		private String createTime;
		/**
		 * replaynum and clicknum are strings, so a value such as "12" must be parsed before any
		 * arithmetic.
		 */
		@Expose
		private String replaynum;
		@Expose
		private String clicknum;
		@Expose
		private User user;
		/**
		 * imgs has no default, so a post without pictures may give null rather than an empty list.
		 */
		@Expose
		private List<Imgs> imgs;

		public String getId() {
			return id;
		}

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getReplaynum() {
			return replaynum;
		}

		public String getClicknum() {
			return clicknum;
		}

		public User getUser() {
			return user;
		}

		public List<Imgs> getImgs() {
			return imgs;
		}
	}

	/** 发帖人 */
	public static class User {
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

	/** 帖子图片 */
	public static class Imgs {
		@Expose
		private String id;
		@Expose
		private String url;
		@Expose
		private String createTime;
		@Expose
		private String status;

		public String getId() {
			return id;
		}

		public String getUrl() {
			return url;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getStatus() {
			return status;
		}
	}
}
