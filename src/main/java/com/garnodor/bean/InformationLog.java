/*
 * Maps one information item from JSON and also persists it as a Sugar record. Every field carries
 * @Expose, so each one is still read when Gson is set to require that annotation. SugarRecord
 * already has its own id for the table row, so the JSON key id is stored in info_id instead.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * An information item (JSON "information_group[]", key "id" as info_id); cached by Sugar.
 */
public class InformationLog extends SugarRecord {
	@Expose
	@SerializedName("id")
	private String info_id;
	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String title_pic;
	/**
	 * created_at and updated_at stay as the raw strings from the JSON, and no date parsing happens
	 * here.
	 */
	@Expose
	private String created_at;
	@Expose
	private String updated_at;

	public String getInfo_id() {
		return info_id;
	}

	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle_pic() {
		return title_pic;
	}

	public void setTitle_pic(String title_pic) {
		this.title_pic = title_pic;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
}
