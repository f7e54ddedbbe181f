/*
 * Downloads the signed-in user's pending friend requests and records in shared preferences whether
 * any exist. doInBackground posts with the stored token; on status 5012 it refreshes the token
 * once through TokenRefreshApi and repeats the post. On status 1111, addToList parses the body
 * into ContactBean entries. The returned string carries the outcome to onPostExecute: "1111" sets
 * or clears the new-request flag by list size, "error" shows a toast, and any other status is
 * ignored.
 */
package com.gallavik.api;

import android.os.AsyncTask;
import android.widget.Toast;

import com.gallavik.R;
import com.gallavik.beans.ContactBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the pending friend requests and flags whether any are waiting.
 */


public class GetPendingFriendRequestApi extends AsyncTask<Void, Void, String> {

    ApiUtils apiUtils;
    HajjApplicationSharedPreferences sharedPref;
    /**
     * Outcome handed from doInBackground to onPostExecute: "1111", "error", or the server status
     * that was not handled.
     */
    String error_code = "";
    /**
     * Filled on the background thread by addToList and read in onPostExecute once the task
     * finishes.
     */
    ArrayList<ContactBean> pendingRequestsList;

    public GetPendingFriendRequestApi() {
        apiUtils = ApiUtils.getInstance();
        sharedPref = HajjApplicationSharedPreferences.getInstance();
        pendingRequestsList = new ArrayList<>();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        try {




            String string = apiUtils.postData(sharedPref.getToken_Number(),ApiConstants.PENDING_FRIENDS_REQUESTS_LIST, null, "POST");
            if (string != null) {
                JSONObject jsonObject = new JSONObject(string);
                String status = jsonObject.getString("status");
                if (status.equals("1111")) {
                    addToList(string);
                } else if (status.equals("5012")) {
                    TokenRefreshApi refreshApi = new TokenRefreshApi();
                    boolean isSuccessful = refreshApi.refreshToken();
                    if (isSuccessful) {
                        string = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.PENDING_FRIENDS_REQUESTS_LIST, null, "POST");
                        if (string != null) {
                            // If the retry returns null, status still holds 5012 from the first
                            // reply, so error_code becomes 5012.
                            status = new JSONObject(string).getString("status");
                        }
                        if (status.equals("1111")) {
                            addToList(string);
                        } else {
                            error_code = status;
                        }
                    } else
                        error_code = status;
                } else
                    error_code = status;
            } else {
                error_code = "error";
            }
        } catch (Exception e) {
            error_code = "error";
        }
        return error_code;
    }

    private void addToList(String string) {
        // Set before parsing so that a parse failure below can overwrite it with "error".
        // onPostExecute then shows the toast and never reads the partly filled list.
        error_code = "1111";
        pendingRequestsList = new ArrayList<ContactBean>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONArray arrayObjectArray = jsonObject.getJSONArray("body");
            for (int i = 0; i < arrayObjectArray.length(); i++) {
                ContactBean friend = new ContactBean();
                JSONObject contactObject = new JSONObject();
                contactObject = arrayObjectArray.getJSONObject(i);
                // A missing field leaves the bean's default for that value, and every entry is
                // marked as a pending request.
                if (contactObject.has("userId")) {
                    friend.setfriendId(contactObject.getString("userId"));
                }
                if (contactObject.has("mobile")) {
                    friend.setDisplayNumber(contactObject.getString("mobile"));
                }
                if (contactObject.has("name")) {
                    friend.setDisplayName(contactObject.getString("name"));
                }
                friend.setfriendStatus(ContactBean.friend_STATUS_PENDING_REQUEST);
                pendingRequestsList.add(friend);
            }

        } catch (Exception e) {
            error_code = "error";
        }
    }

    @Override
    protected void onPostExecute(String responce) {
        super.onPostExecute(responce);
        // Never null here, because doInBackground always returns error_code, which starts as an
        // empty string.
        if (responce.equals("error")) {
            Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
        } else if (responce.equals("1111")) {
            if (pendingRequestsList.size() > 0) {
                sharedPref.setNewRequest(true);
            } else {
                sharedPref.setNewRequest(false);
            }

        }
    }

}
