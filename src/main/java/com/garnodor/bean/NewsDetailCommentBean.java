/*
 * Holds one comment: its id, reply text and creation time string, the NewsDetailBean.Buser who
 * wrote it and the one it addresses, plus an isChildren flag that starts false.
 */
package com.garnodor.bean;

public class NewsDetailCommentBean {

	private String replayContent;
	private NewsDetailBean.Buser buser;
	private String createTime;
	private String id;
	private NewsDetailBean.Buser toBuser;
	private boolean isChildren=false;
	public NewsDetailCommentBean() {
		super();
	}



	public String getReplayContent() {
		return replayContent;
	}

	public void setReplayContent(String replayContent) {
		this.replayContent = replayContent;
	}

	public NewsDetailBean.Buser getBuser() {
		return buser;
	}

	public void setBuser(NewsDetailBean.Buser buser) {
		this.buser = buser;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public NewsDetailBean.Buser getToBuser() {
		return toBuser;
	}

	public void setToBuser(NewsDetailBean.Buser toBuser) {
		this.toBuser = toBuser;
	}



	/**
	 * The boolean accessors are named isChildren and setChildren, so bean-style tools see a
	 * property called children.
	 */
	public boolean isChildren() {
		return isChildren;
	}



	public void setChildren(boolean children) {
		isChildren = children;
	}
}
