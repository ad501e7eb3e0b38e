/*
 * Pairs a work type's id with the station name shown for it; both are plain strings that are set
 * and read as they are.
 */
package com.garnodor.bean;

/**
 * 工种
 */
public class TypeEntity {

	private String id;
	private String stationName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
}
