/*
 * Holds one reply to a video with its text, time and author, where the author reuses
 * ReplyEntity.User.
 */
package com.garnodor.bean;

/**
 * 视频的一条回复
 */
public class ReplyVideo {

	private String content;
	private String createTime;
	private ReplyEntity.User user;

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public ReplyEntity.User getUser() {
		return user;
	}
}
