/*
 * A plain, non-persisted form of an information item that keeps only the id, the title and the two
 * timestamps. Unlike InformationLog, it has no content or picture.
 */
package com.garnodor.bean;

/**
 * An information item as QueryInformationDetailMsg2 reads it.
 */
public class InformationLog2 {
	/**
	 * Here the JSON id maps straight onto id, because no superclass owns that name.
	 */
	private String id;
	private String title;
	private String created_at;
	private String updated_at;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
