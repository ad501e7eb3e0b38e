/*
 * Holds one reply to a post with its id, text, time and author. The nested User, with a name and
 * an icon, is also reused by ReplyVideo.
 */
package com.garnodor.bean;

/**
 * 帖子的一条回复（getReplayList.action）
 */
public class ReplyEntity {

	private String id;
	private String content;
	private String createTime;
	private User user;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public User getUser() {
		return user;
	}

	/** 回复人 */
	public static class User {
		private String userName;
		private String icon;

		public String getUserName() {
			return userName;
		}

		public String getIcon() {
			return icon;
		}
	}
}
