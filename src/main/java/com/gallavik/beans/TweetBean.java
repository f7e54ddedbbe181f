/*
 * Mutable holder of one tweet: its text, author name, id, two profile picture links (one for http,
 * one for https), creation time and language. All are strings that start empty.
 */
package com.gallavik.beans;

public class TweetBean {

	private String tweetText	=	"";
	private String userName	=	"";
	private String id	=	"";
	private String profilePicHttp	=	"";
	private String profilePicHttps	=	"";
	/**
	 * The creation time is kept as text as received; nothing here parses it or compares times.
	 */
	private String createdTime	=	"";
	private String lang	=	"";

	public String getTweetText() {
		return tweetText;
	}

	public void setTweetText(String tweetText) {
		this.tweetText = tweetText;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProfilePicHttp() {
		return profilePicHttp;
	}

	public void setProfilePicHttp(String profilePicHttp) {
		this.profilePicHttp = profilePicHttp;
	}

	public String getProfilePicHttps() {
		return profilePicHttps;
	}

	public void setProfilePicHttps(String profilePicHttps) {
		this.profilePicHttps = profilePicHttps;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

}
