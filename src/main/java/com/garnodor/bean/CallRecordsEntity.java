/*
 * Holds one row of free-call history: the number called, how long the call lasted and when it
 * started. The start time is kept as an unparsed string.
 */
package com.garnodor.bean;

/**
 * 一条免费电话的通话记录（free/getHistory.action 的 hisList）
 */
public class CallRecordsEntity {

	private String calleeAccessE164;// 被叫号码
	/**
	 * holdTime is an int, so a missing value reads as 0 rather than null.
	 */
	private int holdTime;// 通话时长（分钟）
	private String start;// 开始时间

	public String getCalleeAccessE164() {
		return calleeAccessE164;
	}

	public void setCalleeAccessE164(String calleeAccessE164) {
		this.calleeAccessE164 = calleeAccessE164;
	}

	public int getHoldTime() {
		return holdTime;
	}

	public void setHoldTime(int holdTime) {
		this.holdTime = holdTime;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}
}
