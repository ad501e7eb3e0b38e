/*
 * Holds one province or city: its id, full name, short name and merged name, all read through
 * getters, with no setters.
 */
package com.garnodor.Recruitment.entity;

/**
 * getProvinces.action / getCitys.action返回的省份、城市
 */
public class ProvinceCityEntity {

	private String id;
	private String cityName;
	private String shortName;
	private String mergerName;

	public String getId() {
		return id;
	}

	public String getCityName() {
		return cityName;
	}

	public String getShortName() {
		return shortName;
	}

	public String getMergerName() {
		return mergerName;
	}
}
