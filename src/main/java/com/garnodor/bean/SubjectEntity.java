package com.garnodor.bean;

/**
 * One row of a practice set list, e.g. "第一套多选题".
 */
public class SubjectEntity {

	/**
	 * Display text of one practice set.
	 */
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
