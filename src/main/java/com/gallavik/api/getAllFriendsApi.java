/*
 * Downloads the user's active friends on a background thread and matches each friend's mobile
 * number against the locally stored phone contacts to pick a display name. The result replaces the
 * "activefriends" table. doInBackground loads the phone contacts first, because getFriendName
 * reads them while addDataToDatabase parses each element. A "5012" status or an empty token
 * triggers one TokenRefreshApi refresh and a repeated request. onPostExecute then runs on the main
 * thread: it notifies the updateFriends callback when isManual is set, shows a toast on "5012" and
 * clears the friends table on "5111".
 */
package com.gallavik.api;

import android.os.AsyncTask;

import com.gallavik.R;
import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.interfaces.updateFriends;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getAllFriendsApi extends AsyncTask<Void, Void, String> {

	String status = "";
	String error = "";

	/**
	 * contactList collects the parsed friends and is created once in the constructor;
	 * contactPhoneList is the snapshot of local phone contacts used for name lookup.
	 */
	ArrayList<ContactBean> contactList, contactPhoneList;

	updateFriends updateContact;
	HajjApplicationSharedPreferences sharedPreferences;
	private MyDatabase myDatabase;

	String token;
	ApiUtils apiUtils;
	/**
	 * When true, onPostExecute calls updateContact.updateContactList() for every result.
	 */
	boolean isManual = false;

	public getAllFriendsApi(updateFriends updateContact, boolean isManual) {
		this.isManual = isManual;
		this.updateContact = updateContact;
		this.sharedPreferences = HajjApplicationSharedPreferences.getInstance();
		this.myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
		token = sharedPreferences.getToken_Number();
		apiUtils = ApiUtils.getInstance();
		contactList = new ArrayList<ContactBean>();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Must be loaded before any parsing, since getFriendName iterates this list; a null
			// list makes every lookup fall back to the default friend text.
			contactPhoneList = myDatabase.getPhoneContacts();

			String response = apiUtils.postData(sharedPreferences.getToken_Number(), ApiConstants.GET_ALL_ACTIVE_FRIENDS_LIST, null, "POST");
			JSONObject resObj = new JSONObject(response);
			status = resObj.getString("status");
			
			if (status.equalsIgnoreCase("1111")) {
				addDataToDatabase(response);
				// Set after parsing, but addDataToDatabase catches its own JSONException, so a
				// failed parse still reports "1111".
				error = status;
			} else if (!sharedPreferences.getToken_Number().equals("") && !status.equalsIgnoreCase("5012")) {
				error = status;
				// No need of token workflow;
			} else {
				TokenRefreshApi api = new TokenRefreshApi();
				boolean isTokenRefreshed = api.refreshToken();
				if (isTokenRefreshed) {
					response = intiatingHitServerSequence();
					if (response == null)
						return error;
					// The retried body is passed to addDataToDatabase before its status is read;
					// that status then becomes the task's result.
					addDataToDatabase(response);
					error = new JSONObject(response).getString("status");
				} else {
					error = "5012";
				}
			}
		} catch (JSONException e) {
			// A parse failure here leaves error as it was, typically the empty string, which
			// matches none of the codes onPostExecute checks.
			e.printStackTrace();
		}
		return error;
	}

	/**
	 * Reads the token from preferences at call time, so the retry picks up a token changed since
	 * construction.
	 */
	private String intiatingHitServerSequence() {
		return apiUtils.postData(sharedPreferences.getToken_Number(), ApiConstants.GET_ALL_ACTIVE_FRIENDS_LIST, null, "POST");
	}

	private void addDataToDatabase(String response) {
		try {
			JSONObject resObj = new JSONObject(response);
			JSONArray jarray = resObj.getJSONArray("body");
			for (int i = 0; i < jarray.length(); i++) {

				ContactBean contact = new ContactBean();
				JSONObject contactObject = new JSONObject();
				contactObject = jarray.getJSONObject(i);
				// Each field has its own try block, so a malformed value drops only that field,
				// not the whole contact.
				try{
					if(contactObject.has("userId")){
						contact.setfriendId(contactObject.getString("userId"));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try {
					if (contactObject.has("location")) {
						// lat is stored before lon is read, so a location with lat but no lon
						// keeps the latitude and leaves the longitude unset.
						contact.setLatitude(contactObject.getJSONObject("location").getString("lat"));
						contact.setLongitude(contactObject.getJSONObject("location").getString("lon"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (contactObject.has("mobile")) {
						contact.setDisplayNumber(contactObject.getString("mobile"));
						contact.setDisplayName(getFriendName(contactObject.getString("mobile")));
						// A name found in the phone contacts wins; the server's "name" is used
						// only when the lookup fell back to the default friend text and that name
						// is non-empty.
						if (contact.getDisplayName().equals(HajjApplicationLevelConstraints.getAppContext().getResources()
                                .getString(R.string.text_friend))) {
                            if (contactObject.has("name")) {
                                String name = contactObject.getString("name");
                                if (!name.equals("")) {
                                    contact.setDisplayName(name);
                                }
                            }

                        }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					if (contactObject.has("dateTime")) {
						contact.setDateTime(contactObject.getString("dateTime"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					contact.setfriendStatus(ContactBean.friend_STATUS_FRIEND);
					// The track table is queried once per friend. When several rows share the
					// friendId, the last match's track time is kept; a null friendId throws here
					// and the empty catch leaves the track time unset.
					ArrayList<ContactBean> trackDetailsList = myDatabase.getAllFriendsTrackDetails();
					for (ContactBean contactBean : trackDetailsList) {
						if (contact.getfriendId().equals(contactBean.getfriendId())) {
							contact.setTracktime(contactBean.getTracktime());
						}
					}
				} catch (Exception e) {
				}
				
				try {
					if (contactObject.has("messengerUser")) {
						// org.json's getString returns a JSON boolean true as "true", so both the
						// boolean and the string match. Any other value sets OFF, and a missing
						// key leaves the status unset.
						if (contactObject.getString("messengerUser").equals("true")) {
							contact.setFriendMessengerStatus(ContactBean.friend_MESSENGER_ON);
						} else {
							contact.setFriendMessengerStatus(ContactBean.friend_MESSENGER_OFF);
						}
					}
				} catch (Exception e) {
				}

				contactList.add(contact);
			}
			// The table is cleared only after every element has parsed, so a JSONException partway
			// through the array keeps the previous friends list.
			if (myDatabase.getTableContentCount("activefriends") > 0) {
				myDatabase.Delete_TableContent("activefriends");
			}
			
			myDatabase.addFriendsList(contactList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		try{
			if(isManual){
				// Runs before the result is examined, so a manual refresh is notified even when
				// the request failed.
				updateContact.updateContactList();
			}

			if (result.equals("5012")) {
				Util.showToast(HajjApplicationLevelConstraints.getAppContext().getResources()
						.getString(R.string.text_token_failure));
			}
			else if (result.equals("5111")) {
				// Means No Friends List So Lets delete content in Friends List
				myDatabase.Delete_TableContent("activefriends");
			}
			else if (result.equals("1111")) {

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Normalises the server number by taking the text after its first '-' and removing whitespace
	 * and '+'. Each contact number is normalised the same way with '-' also removed, and the first
	 * contact whose number contains the server number supplies the name. For example "12-345 678"
	 * becomes "345678"; a contact "+12 345-678" becomes "12345678", which contains it, so that
	 * contact's name is returned. A number without '-', an empty number or a null contact list
	 * returns the default friend text.
	 */
	public String getFriendName(String phoneNumber) {
		try {
			if (!phoneNumber.equals("")) {
				String compStr = phoneNumber;
				int sizePhoneNumber = 0;
				String phoneNumberTemp = "";
				if (compStr != null && compStr.length() > 0) {
					String retVal = compStr.split("-")[1];
					phoneNumberTemp = retVal.replaceAll("\\s", "").replaceAll("\\+", "");
					phoneNumber = phoneNumberTemp;
					sizePhoneNumber = phoneNumber.length();
				}

				for (int j = 0; j < contactPhoneList.size(); j++) {
					String contactTemp = contactPhoneList.get(j).getDisplayNumber();

					String compStrContact = contactTemp;
					String phoneNumberTempContact = "";
					if (compStrContact != null && compStrContact.length() > 0) {
						phoneNumberTempContact = compStrContact.replaceAll("\\s", "").replaceAll("-", "")
								.replaceAll("\\+", "");
						contactTemp = phoneNumberTempContact;
					}

					// there are some phone number with "00***" format
					if (contactTemp != null && (contactTemp.length() >= sizePhoneNumber) && contactTemp.contains(phoneNumber)) {
						return contactPhoneList.get(j).getDisplayName();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_friend);
	}

}
