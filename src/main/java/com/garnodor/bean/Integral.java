/*
 * Describes one redeemable item in the points shop: its id, points cost, description, name, title
 * and image url. Every value is a string, including the points cost.
 */
package com.garnodor.bean;

/**
 * 积分商城的一件商品（findByList.action 的 goodsSet）
 */
public class Integral {

	private String id;
	/**
	 * integral is the cost as text, so a value such as "200" must be parsed before numeric use.
	 */
	private String integral;
	private String description;
	private String sname;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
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
}
