/*
 * Holds one entry of the news list: its id, title and image path, plus int comment and read counts
 * that read as 0 when absent. The setters let a screen change any of these values on the object it
 * already holds.
 */
package com.garnodor.bean;

/**
 * 资讯列表的一条：标题、图片、评论数、阅读数（getNewsPage.action 的 newsSet）
 */
public class Popular {

	private String id;
	private String newsTitle;
	private String newsLog;
	private int newsComment;
	private int newsRead;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsLog() {
		return newsLog;
	}

	public void setNewsLog(String newsLog) {
		this.newsLog = newsLog;
	}

	public int getNewsComment() {
		return newsComment;
	}

	public void setNewsComment(int newsComment) {
		this.newsComment = newsComment;
	}

	public int getNewsRead() {
		return newsRead;
	}

	public void setNewsRead(int newsRead) {
		this.newsRead = newsRead;
	}
}
