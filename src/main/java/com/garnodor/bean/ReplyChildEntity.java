/*
 * Holds six private reply fields and declares no methods or accessors.
 */
package com.garnodor.bean;

public class ReplyChildEntity {
	
	private String Id;
	private String rcontent;
	private String userid;
	private String userName;
	private String username;
    private String rTime;
    
}
