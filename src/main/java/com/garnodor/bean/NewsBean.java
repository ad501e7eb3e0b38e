/*
 * Holds a news list payload as Gson-annotated fields: a code, a message, a total count and a list
 * of NewsSet items. Each NewsSet carries one article's id, titles, content, label and log strings,
 * its comment, read and support counts, an isSupport string and a commentPersons string. Every
 * field is reached through a plain getter and setter, with no validation or defaults beyond Java's
 * own.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization compatible while the fields stay
	 * compatible; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 130913L;

	@Expose
	private String code;
	@Expose
	private List<NewsSet> newsSet;
	@Expose
	private String message;
	/**
	 * A primitive int, so an instance that was never assigned a count reads 0 rather than null.
	 */
	@Expose
	private int totalCount;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public void setNewsSet(List<NewsSet> newsSet) {
		this.newsSet = newsSet;
	}

	public List<NewsSet> getNewsSet() {
		return this.newsSet;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalCount() {
		return this.totalCount;
	}

	/**
	 * Non-static, so every NewsSet holds a hidden reference to an enclosing NewsBean, and Java
	 * serialization of a NewsSet writes that NewsBean along with it.
	 */
	public class NewsSet implements Serializable {

		private static final long serialVersionUID = 138793L;

		@Expose
		private String id;
		@Expose
		private String littleTitle;
		@Expose
		private int newsComment;
		@Expose
		private String newsContent;
		@Expose
		private String newsLable;
		@Expose
		private String newsLog;
		@Expose
		private int newsRead;
		@Expose
		private int newsSupport;
		@Expose
		private String newsTitle;

		/**
		 * A String, unlike the int newsSupport count above.
		 */
		@Expose 
		private String isSupport;

		@Expose
		private String commentPersons;

		/**
		 * Being an inner class, this constructor needs an enclosing instance: create items as
		 * bean.new NewsSet(), not new NewsSet() from outside NewsBean.
		 */
		public NewsSet() {
			super();
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return this.id;
		}

		public void setLittleTitle(String littleTitle) {
			this.littleTitle = littleTitle;
		}

		public String getLittleTitle() {
			return this.littleTitle;
		}

		public void setNewsComment(int newsComment) {
			this.newsComment = newsComment;
		}

		public int getNewsComment() {
			return this.newsComment;
		}

		public void setNewsContent(String newsContent) {
			this.newsContent = newsContent;
		}

		public String getNewsContent() {
			return this.newsContent;
		}

		public void setNewsLable(String newsLable) {
			this.newsLable = newsLable;
		}

		public String getNewsLable() {
			return this.newsLable;
		}

		public void setNewsLog(String newsLog) {
			this.newsLog = newsLog;
		}

		public String getNewsLog() {
			return this.newsLog;
		}

		public void setNewsRead(int newsRead) {
			this.newsRead = newsRead;
		}

		public int getNewsRead() {
			return this.newsRead;
		}

		public void setNewsSupport(int newsSupport) {
			this.newsSupport = newsSupport;
		}

		public int getNewsSupport() {
			return this.newsSupport;
		}

		public void setNewsTitle(String newsTitle) {
			this.newsTitle = newsTitle;
		}

		public String getNewsTitle() {
			return this.newsTitle;
		}

		public String getIsSupport() {
			return isSupport;
		}

		public void setIsSupport(String isSupport) {
			this.isSupport = isSupport;
		}

		public String getCommentPersons() {
			return commentPersons;
		}

		public void setCommentPersons(String commentPersons) {
			this.commentPersons = commentPersons;
		}
	}

}
