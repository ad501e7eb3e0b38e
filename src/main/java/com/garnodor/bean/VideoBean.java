/*
 * Carries one uploaded video's id, title, text, address and creation time as read-only strings.
 * The @Expose marks only matter when Gson is built with excludeFieldsWithoutExposeAnnotation;
 * otherwise every field is read anyway.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;

/**
 * 用户上传的一个视频（getVideos.action 的 videoSet 一项）。
 */
public class VideoBean {

	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String url;
	@Expose
	private String createTime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getCreateTime() {
		return createTime;
	}
}
