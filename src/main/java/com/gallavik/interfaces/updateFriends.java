package com.gallavik.interfaces;

/**
 * Callback used to update the friends list.
 */
public interface  updateFriends {
	public void updateContactList();
}
