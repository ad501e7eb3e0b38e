/*
 * Maps one page of course comments. Each reply carries its text, time, author and, for an answer,
 * the user it answers. The same User type serves both ends of a reply.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * getReply.action 的返回：课程的一页评论。toUser 为被回复的人，评论时为空。
 */
public class VideoDetailCommentBean {

	@Expose
	private List<ReplySet> replySet;

	public List<ReplySet> getReplySet() {
		return replySet;
	}

	public static class ReplySet {
		@Expose
		private String id;
		@Expose
		private String content;
		@Expose
		private String createTime;
		@Expose
		private User fromUser;
		/**
		 * For a plain comment this stays null, so callers must check getToUser before reading a
		 * name from it.
		 */
		@Expose
		private User toUser;

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public User getFromUser() {
			return fromUser;
		}

		public User getToUser() {
			return toUser;
		}
	}

	/**
	 * A user here is only an id and a display name; nothing else about the person is mapped.
	 */
	public static class User {
		@Expose
		private String id;
		@Expose
		private String userName;

		public String getId() {
			return id;
		}

		public String getUserName() {
			return userName;
		}
	}
}
