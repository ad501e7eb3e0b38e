/*
 * Carries the id of a news item that was liked, read back by whoever receives the event.
 */
package com.garnodor.event;

/**
 * 资讯点赞成功后发出，资讯列表据此把该条标为已赞
 */
public class NewsLikeEvent {

	private String newsId;

	public NewsLikeEvent(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsId() {
		return newsId;
	}
}
