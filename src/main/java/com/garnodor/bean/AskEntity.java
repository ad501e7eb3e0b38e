/*
 * Holds one question asked about a job, the reply to it if there is one, and the asking user as a
 * nested User. isreplay is a string flag and rcontent is the reply text, and the class does not
 * tie the two together.
 */
package com.garnodor.bean;

/**
 * 职位问问：提问及回复
 */
public class AskEntity {

	private String id;
	private String content;
	private String createTime;
	/**
	 * isreplay is a string rather than a boolean, so callers compare its text value.
	 */
	private String isreplay;
	private String rcontent;
	private User user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsreplay() {
		return isreplay;
	}

	public void setIsreplay(String isreplay) {
		this.isreplay = isreplay;
	}

	public String getRcontent() {
		return rcontent;
	}

	public void setRcontent(String rcontent) {
		this.rcontent = rcontent;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/** 提问人 */
	public static class User {
		/**
		 * Because User is static, it can be created without an enclosing AskEntity instance.
		 */
		private String userName;
		private String icon;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}
	}
}
