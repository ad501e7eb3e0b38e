/*
 * Holds one followed person: the id of the follow entry and a nested User with that user's own id
 * and name. Only fields marked @Expose are mapped when Gson is set to require that annotation.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;

/**
 * 我关注的一个人（getPersons.action 的 attentionSet 一项）。
 */
public class PersonsBean {

	@Expose
	private String id;
	@Expose
	private User user;

	public User getUser() {
		return user;
	}

	public static class User {
		@Expose
		private String id;
		@Expose
		private String userName;

		public String getId() {
			return id;
		}

		public String getUserName() {
			return userName;
		}
	}
}
