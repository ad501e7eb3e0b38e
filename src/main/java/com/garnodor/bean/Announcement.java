/*
 * Carries only the text of one notice, with no field for anything else.
 */
package com.garnodor.bean;

/**
 * 公告（jsp/notice/getList.action 的一行）
 */
public class Announcement {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
