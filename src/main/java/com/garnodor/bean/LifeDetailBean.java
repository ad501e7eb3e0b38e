/*
 * Holds one reply under a life post: its time, its text and its author. The author reuses
 * JobCommentBean.Buser for the name and icon.
 */
package com.garnodor.bean;

/**
 * 生活帖子下的回复
 */
public class LifeDetailBean {

	private String createTime;
	private String replayContent;
	private JobCommentBean.Buser buser;

	public String getCreateTime() {
		return createTime;
	}

	public String getReplayContent() {
		return replayContent;
	}

	public JobCommentBean.Buser getBuser() {
		return buser;
	}
}
