/*
 * Holds one dictionary entry returned by the server: its id, display name, number and color, read
 * through getters only.
 */
package com.garnodor.Recruitment.entity;

/**
 * getDictsByType.action返回的字典项（dicts）
 */
public class DictByTypeEntity {

	private String id;
	private String dictName;
	private String dictNo;
	private String color;

	public String getId() {
		return id;
	}

	public String getDictName() {
		return dictName;
	}

	public String getDictNo() {
		return dictNo;
	}

	public String getColor() {
		return color;
	}
}
