/*
 * Holds a news category's id, name and log string, exposed through plain getters and setters with
 * no validation or defaults.
 */
package com.garnodor.bean;

public class NewsType {

	private String id;
	
	private String  newstypeName;
	
	private String newstypeLog;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewstypeLog() {
		return newstypeLog;
	}

	public void setNewstypeLog(String newstypeLog) {
		this.newstypeLog = newstypeLog;
	}

	public String getNewstypeName() {
		return newstypeName;
	}

	public void setNewstypeName(String newstypeName) {
		this.newstypeName = newstypeName;
	}
	
	
	
}
