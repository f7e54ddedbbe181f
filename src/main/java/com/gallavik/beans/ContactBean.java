/*
 * Carries one contact's display name and number, friend id, friendship and messenger states,
 * latitude, longitude and time text as a mutable bean with one getter and setter per field. The
 * text fields start empty, not null, so they can be read before any setter runs.
 */
package com.gallavik.beans;

public class ContactBean {
	
	/**
	 * Friendship states as int codes; INVITED is 5 and PENDING_REQUEST is 4, so the order of
	 * declaration does not follow numeric order, and a status should be compared against these
	 * constants rather than by rank.
	 */
	public static int friend_STATUS_FRIEND = 0;
	public static int friend_STATUS_ADD = 1;
	public static int friend_STATUS_ADDED = 2;
	public static int friend_STATUS_INVITE = 3;
	public static int friend_STATUS_INVITED=5;
	public static int friend_STATUS_PENDING_REQUEST=4;
	/**
	 * The messenger codes are 19 and 20, so an unset friendMessengerStatus of 0 matches neither of
	 * them.
	 */
	public static int friend_MESSENGER_ON = 19;
	public static int friend_MESSENGER_OFF = 20;

	private String displayName	=	"";
	private String displayNumber	=	"";	
	/**
	 * Left unset, this is 0, which equals friend_STATUS_FRIEND.
	 */
	private	int		friendStatus	;
	private	String	friendId	=	"";
	private	String	latitude	=	"";
	private	String 	longitude	=	"";
	private	String  dateTime	=	"";
	private	int	friendMessengerStatus	;
	private	String tracktime	=	"";
	public int getFriendMessengerStatus() {
		return friendMessengerStatus;
	}

	public void setFriendMessengerStatus(int friendMessengerStatus) {
		this.friendMessengerStatus = friendMessengerStatus;
	}

	public String getTracktime() {
		return tracktime;
	}

	public void setTracktime(String tracktime) {
		this.tracktime = tracktime;
	}

	public String getCurrentUserName() {
		return currentUserName;
	}

	public void setCurrentUserName(String currentUserName) {
		this.currentUserName = currentUserName;
	}

	/**
	 * Declared below its accessors, but Java runs this initializer at construction, so
	 * getCurrentUserName returns an empty string before any set.
	 */
	private	String currentUserName	=	"";
	
	public int getfriendStatus() {
		return friendStatus;
	}

	public void setfriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
	}

	public String getfriendId() {
		return friendId;
	}

	public void setfriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayNumber() {
		return displayNumber;
	}

	public void setDisplayNumber(String displayNumber) {
		this.displayNumber = displayNumber;
	}


	

}
