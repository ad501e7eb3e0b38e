/*
 * Read-only holder of one life post: its id, title, text, an image path and int praise and
 * no-praise counts. With private fields and no setters, its values can only be filled by
 * reflection.
 */
package com.garnodor.bean;

/**
 * 生活趣事：一条图文（getPhotos.action 的 photoSet，Gson 解析，字段名即 JSON 键）
 */
public class Life {

	private String id;
	private String phototitle;
	private String photocontent;
	private String photolog;
	private int praise;
	private int nopraise;

	public String getId() {
		return id;
	}

	public String getPhototitle() {
		return phototitle;
	}

	public String getPhotocontent() {
		return photocontent;
	}

	public String getPhotolog() {
		return photolog;
	}

	public int getPraise() {
		return praise;
	}

	public int getNopraise() {
		return nopraise;
	}
}
