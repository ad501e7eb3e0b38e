/*
 * Holds one points record: when it was scored, remarks, a score type string and the int score. The
 * score reads as 0 when unset, and nothing here limits its sign.
 */
package com.garnodor.bean;

/**
 * 积分记录
 */
public class RecordEntity {

	private String scoreTime;
	private String remarks;
	private String scoreType;
	private int score;

	public String getScoreTime() {
		return scoreTime;
	}

	public void setScoreTime(String scoreTime) {
		this.scoreTime = scoreTime;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getScoreType() {
		return scoreType;
	}

	public void setScoreType(String scoreType) {
		this.scoreType = scoreType;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
