package com.garnodor.bean;

import com.orm.SugarRecord;

/**
 * A banner picture URL; the last fetched banners are cached by Sugar.
 */
public class Banner extends SugarRecord {
	private String banner_url;

	/**
	 * Sugar needs this no-argument constructor to build records when loading them from the
	 * database.
	 */
	public Banner() {
	}

	public Banner(String banner_url) {
		this.banner_url = banner_url;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}
}
