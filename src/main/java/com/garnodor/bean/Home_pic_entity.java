/*
 * Describes one home-page carousel slide: its image path, a title and a target url. The string
 * fields pathType and isShare are never checked by the class itself.
 */
package com.garnodor.bean;

/**
 * 首页轮播图
 */
public class Home_pic_entity {

	private String id;
	private String imgPath;
	/**
	 * pathType and isShare are plain strings, so code that reads them must compare string values
	 * rather than booleans or ints.
	 */
	private String pathType;
	private String title;
	private String url;
	private String isShare;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getPathType() {
		return pathType;
	}

	public void setPathType(String pathType) {
		this.pathType = pathType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
}
