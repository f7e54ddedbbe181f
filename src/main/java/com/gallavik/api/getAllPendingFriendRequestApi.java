/*
 * Fetches the user's pending friend requests on a background thread, names each requester from the
 * locally stored phone contacts, and replaces the "pendingrequests" table with them.
 * doInBackground loads the phone contacts and posts the request. On "1111" it calls addToList; on
 * "5012" it refreshes the token once and retries. Both methods write the outcome to error_code,
 * which onPostExecute uses to notify the updatePendingRequestList callback on manual runs and to
 * clear the table on "5111".
 */
package com.gallavik.api;

import android.os.AsyncTask;

import com.gallavik.R;
import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getAllPendingFriendRequestApi extends AsyncTask<Void, Void, String> {

	/**
	 * Shared result code: "1111" after a stored list, the server status otherwise, or "error" on a
	 * null response or any exception.
	 */
	String error_code = "";

	ArrayList<ContactBean> pendingRequestsList, contactPhoneList;

	updatePendingRequestList updatePendingList;

	private MyDatabase myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
    ApiUtils apiUtils = ApiUtils.getInstance();
    HajjApplicationSharedPreferences sharedPref = HajjApplicationSharedPreferences.getInstance();

    boolean isManual;

	public getAllPendingFriendRequestApi(updatePendingRequestList updatePendingList, boolean isManual)
	{
        pendingRequestsList = new ArrayList<ContactBean>();
        this.updatePendingList = updatePendingList;
        this.isManual = isManual;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Loaded before the request, since getFriendName reads this list while addToList runs.
			contactPhoneList = myDatabase.getPhoneContacts();

			String string = apiUtils.postData(sharedPref.getToken_Number(),
					ApiConstants.PENDING_FRIENDS_REQUESTS_LIST, null, "POST");
			if (string != null) {

				String status = new JSONObject(string).getString("status");
				if (status.equals("1111")) {
					addToList(string);

				} else if (status.equals("5012")) {
                    // Only "5012" triggers a refresh here; unlike the friends task, an empty
                    // stored token alone does not.
                    TokenRefreshApi api = new TokenRefreshApi();
                    boolean isSuccessful = api.refreshToken();
                    if(isSuccessful){
                        string = apiUtils.postData(sharedPref.getToken_Number(),
                                ApiConstants.PENDING_FRIENDS_REQUESTS_LIST, null, "POST");
                        // If the retry returns null, status still holds "5012", so that code
                        // becomes the result.
                        if (string != null) {
                            status = new JSONObject(string).getString("status");
                        }
                        if(status.equals("1111")){
                            addToList(string);
                        } else {
                            error_code = status;
                        }
                    } else {
                        // A failed refresh reports the original "5012".
                        error_code = status;
                    }
				} else {
					error_code = status;
				}
			} else {
				error_code = "error";
			}
		} catch (Exception e) {
			// Any exception, such as a body that is not JSON, yields "error".
			error_code = "error";
			return error_code;
		}

		return error_code;
	}
	private void addToList(String string) {
		// Set before parsing; the catch below overwrites it with "error", so "1111" survives only
		// when the list was stored.
		error_code = "1111";
		pendingRequestsList = new ArrayList<ContactBean>();
		try {
			JSONObject resObj = new JSONObject(string);
			JSONArray arrayObjectArray = resObj.getJSONArray("body");
			for (int i = 0; i < arrayObjectArray.length(); i++) {

				ContactBean contact = new ContactBean();
				JSONObject contactObject = new JSONObject();
				contactObject = arrayObjectArray.getJSONObject(i);
				// Unlike the friends task, these reads share the method's single try, so a
				// malformed userId or mobile aborts the whole list.
				if (contactObject.has("userId")) {
					contact.setfriendId(contactObject.getString("userId"));
				}

				if (contactObject.has("mobile")) {
					contact.setDisplayNumber(contactObject.getString("mobile"));
					contact.setDisplayName(getFriendName(contactObject.getString("mobile")));
				}
				try {
					if (contactObject.has("dateTime")) {
						contact.setDateTime(contactObject.getString("dateTime"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				contact.setfriendStatus(ContactBean.friend_STATUS_PENDING_REQUEST);
				pendingRequestsList.add(contact);
			}

			// The table is cleared only after all elements have parsed, so a parse failure leaves
			// the earlier requests in place.
			if (MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext()).getTableContentCount("pendingrequests") > 0) {
				MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext())
						.Delete_TableContent("pendingrequests");
			}

			MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext())
					.addPendingRequestsList(pendingRequestsList);

		} catch (Exception e) {
			error_code = "error";
		}
	}

@Override
protected void onPostExecute(String error) {
    super.onPostExecute(error);
    try{
		// The callback fires before the code is checked, for every result on manual runs.
		if(isManual){
			updatePendingList.updateList();
		}
        if(error.equals("5111")){
            myDatabase.Delete_TableContent("pendingrequests");
        }

    }catch (Exception e){
        e.printStackTrace();
    }

}

	/**
	 * Callback invoked from onPostExecute on the main thread when the task was started with
	 * isManual true.
	 */
	public interface updatePendingRequestList {
		void updateList();
	}

	/**
	 * Same lookup as in getAllFriendsApi. It takes the text after the server number's first '-'
	 * and removes whitespace and '+'. It returns the name of the first phone contact whose number,
	 * with whitespace, '-' and '+' removed, contains that text, and otherwise the default friend
	 * text. For example "12-345 678" gives "345678", which "+12 345-678" normalised to "12345678"
	 * contains.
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
