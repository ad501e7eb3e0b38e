/*
 * Read-only holder of a comment's text, its float star score and its author, reusing
 * NewsDetailBean.Buser. With private fields and no setters, its values can only be filled by
 * reflection.
 */
package com.garnodor.bean;

/**
 * 一条带星级评分的评论
 */
public class Comment {

	private String content;
	private float score;
	private NewsDetailBean.Buser buser;

	public String getContent() {
		return content;
	}

	public float getScore() {
		return score;
	}

	public NewsDetailBean.Buser getBuser() {
		return buser;
	}
}
