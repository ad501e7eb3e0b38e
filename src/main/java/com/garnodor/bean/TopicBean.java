/*
 * Holds one community post as read from a reply: its text, time, click and reply counts, author
 * and pictures. Only the click count and the clicked flag have setters, so they are the two fields
 * a screen can change after loading. The other fields have no setter in this class.
 */
package com.garnodor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区帖子；图片类 imgs 是非静态内部类（topic.new imgs()），随外部对象一起序列化
 */
public class TopicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String createId;
	private String content;
	private String createTime;
	/**
	 * Both counts are kept as text, so a caller that bumps the click count must parse it, add one
	 * and pass the formatted text back to setClicknum.
	 */
	private String clicknum;
	private String replaynum;
	private String isClick;
	private User user;
	/**
	 * No initializer, so getImgs returns null until the field is filled, not an empty list.
	 */
	private ArrayList<imgs> imgs;

	public String getId() {
		return id;
	}

	public String getCreateId() {
		return createId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getClicknum() {
		return clicknum;
	}

	public void setClicknum(String clicknum) {
		this.clicknum = clicknum;
	}

	public String getReplaynum() {
		return replaynum;
	}

	public String getIsClick() {
		return isClick;
	}

	public void setIsClick(String isClick) {
		this.isClick = isClick;
	}

	public User getUser() {
		return user;
	}

	public ArrayList<imgs> getImgs() {
		return imgs;
	}

	public static class User implements Serializable {
		private static final long serialVersionUID = 1L;
		private String userName;
		private String icon;

		public String getUserName() {
			return userName;
		}

		public String getIcon() {
			return icon;
		}
	}

	/**
	 * Each imgs instance holds a hidden reference to the TopicBean it was created from.
	 * Serializing an imgs element therefore also writes that post, which is why TopicBean must
	 * stay Serializable too.
	 */
	public class imgs implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String url;
		private String createTime;
		private String status;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
