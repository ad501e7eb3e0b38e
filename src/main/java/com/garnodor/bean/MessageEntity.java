/*
 * Holds one message: an int type and a read state that callers branch on, the id it came from, a
 * title, text and a time. With no setters, its values can only be filled by reflection.
 */
package com.garnodor.bean;

/**
 * 一条消息（getMessage.action）：type 1 帖子回复（fromId 为帖子id），type 2 兑换记录；readStatus 1 已读
 */
public class MessageEntity {

	private String id;
	private int type;
	/**
	 * readStatus is an int, so a missing value reads as 0, which is not the read value 1.
	 */
	private int readStatus;
	private String fromId;
	private String title;
	private String content;
	private String createTime;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public String getFromId() {
		return fromId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
