/*
 * Holds one entry of an information list as an int icon plus five strings, all set together
 * through the constructor and changeable afterwards through setters.
 */
package com.garnodor.data;

/**
 * A row of the information lists.
 */
public class FwjfListData {
	private int icon;
	private String title;
	private String content;
	private String id;
	private String titlePic;
	private String createdAt;

	/**
	 * The arguments are positional: icon, title, content, then id fourth, then titlePic and
	 * createdAt. Five of them are strings, so misplacing one still compiles.
	 */
	public FwjfListData(int icon, String title, String content, String id, String titlePic, String createdAt) {
		this.icon = icon;
		this.title = title;
		this.content = content;
		this.id = id;
		this.titlePic = titlePic;
		this.createdAt = createdAt;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitlePic() {
		return titlePic;
	}

	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
