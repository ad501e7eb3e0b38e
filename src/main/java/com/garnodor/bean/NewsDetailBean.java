/*
 * Holds the detail reply for a news item: a code and a message, whether the current user has liked
 * it, the like count and the comment list. isSupport is a string flag, and replaySet has no
 * initial value, so it is null when the data has none.
 */
package com.garnodor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情（getNewsDetail.action）：当前用户是否已赞、点赞数和评论列表
 */
public class NewsDetailBean {

	private String code;
	private String message;
	private String isSupport;
	private int newsSupport;
	private List<NewsDetailCommentBean> replaySet;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getIsSupport() {
		return isSupport;
	}

	public int getNewsSupport() {
		return newsSupport;
	}

	public List<NewsDetailCommentBean> getReplaySet() {
		return replaySet;
	}

	/** 评论人 */
	public static class Buser implements Serializable {
		/**
		 * Buser is Serializable with a fixed serialVersionUID, so it can be written with Java
		 * serialization, and older serialized forms stay readable while the fields remain
		 * compatible.
		 */
		private static final long serialVersionUID = 1L;
		private String id;
		private String userName;
		private String icon;

		public String getId() {
			return id;
		}

		public String getUserName() {
			return userName;
		}

		public String getIcon() {
			return icon;
		}
	}
}
