/*
 * Holds one attendance sign-in: the place, the start and end times, an id, a location string, a
 * sign type and an int tag. TeamRecordBean extends it with a login name for each class member.
 */
package com.garnodor.bean;

/**
 * 考勤签到记录
 */
public class PersonRecordBean {

	private String address;
	private String createtime;
	private String endTime;
	private int id;
	private String latidude;
	private String signType;
	/**
	 * id and tag are ints, so they read as 0 when unset.
	 */
	private int tag;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLatidude(String latidude) {
		this.latidude = latidude;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
