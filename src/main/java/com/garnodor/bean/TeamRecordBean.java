/*
 * Adds a member's login name to PersonRecordBean, so each team record is a sign-in record plus the
 * member who made it.
 */
package com.garnodor.bean;

/**
 * 班级成员的签到记录
 */
public class TeamRecordBean extends PersonRecordBean {

	private String loginname;

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
}
