/*
 * A plain holder for a titled text item with praise and no-praise counts. The counts are kept as
 * strings.
 */
package com.garnodor.bean;

/**
 * 趣闻
 */
public class AnecdotesBean {

	private String phototitle;
	private String photocontent;
	/**
	 * Unlike Life, which reads praise as an int, these counts are strings and must be parsed
	 * before any arithmetic.
	 */
	private String praise;
	private String nopraise;

	public String getPhototitle() {
		return phototitle;
	}

	public void setPhototitle(String phototitle) {
		this.phototitle = phototitle;
	}

	public String getPhotocontent() {
		return photocontent;
	}

	public void setPhotocontent(String photocontent) {
		this.photocontent = photocontent;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getNopraise() {
		return nopraise;
	}

	public void setNopraise(String nopraise) {
		this.nopraise = nopraise;
	}
}
