/*
 * Holds the user ID string, set once at construction.
 */
package com.bravalio.platform.android.model;

/**
 * The signed-in user.
 */
public class User {

	private String userID;

	public User(String userID){
		this.userID = userID;
	}

	public String getUserID(){
		return userID;
	}
}
