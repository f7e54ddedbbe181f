/*
 * Matches the phone contacts stored in the local database against the server's search-friends
 * service, then saves the merged result for the contacts screen. The background step reads the
 * stored phone contacts, active friends and pending requests, and posts every contact's name and
 * cleaned number. On status 1111 or 5111 it parses the reply: addDataToDatabase fills
 * recievedList, refineList merges it with the stored lists into finalList, and finalList replaces
 * the contectactivefriends table. An empty token or status 5012 leads to one token refresh and one
 * resend. For a manual run, the caller's callback is told to reload once the task ends.
 */
package com.gallavik.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.interfaces.updateContact;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this will get All Friends Contacts of the user from the phone and updates in
 * to data and updates database
 */
public class getAllSearchContactsApi extends AsyncTask<String, Void, String> {
    // / initiate Variable
    String status = "";
    /**
     * Set by the constructor; only when true does onPostExecute call the updateContact callback.
     */
    boolean isManual = false;
    ApiUtils apiUtils;
    HajjApplicationSharedPreferences sharedPreferences;
    HajjApplicationLevelConstraints hajLevelConstraints;
    String token;
    private MyDatabase myDatabase;
    Activity activity;
    updateContact updateContact;
    ArrayList<ContactBean> contactList;
    /**
     * Contacts parsed from the server reply; filled only by addDataToDatabase and read by
     * refineList.
     */
    ArrayList<ContactBean> recievedList;
    ArrayList<ContactBean> friendList;
    ArrayList<ContactBean> pendingList;

    /**
     * The list written to the database; refineList only appends to it, so it ends up holding the
     * kept server contacts followed by phone-only contacts marked as invite.
     */
    ArrayList<ContactBean> finalList;

    /**
     * Every list starts empty here, so refineList can iterate lists that the background step never
     * refilled.
     */
    public getAllSearchContactsApi(updateContact updateContact, boolean isManual) {
        this.isManual = isManual;
        this.updateContact = updateContact;
        sharedPreferences = HajjApplicationSharedPreferences.getInstance();
        hajLevelConstraints = HajjApplicationLevelConstraints.getInstance();
        myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints
                .getAppContext());
        recievedList = new ArrayList<ContactBean>();
        token = sharedPreferences.getToken_Number();
        apiUtils = ApiUtils.getInstance();
        contactList = new ArrayList<ContactBean>();
        friendList = new ArrayList<ContactBean>();
        finalList = new ArrayList<ContactBean>();
        pendingList = new ArrayList<ContactBean>();

    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected String doInBackground(String... params) {
        // This local status, not the field, is returned and passed to onPostExecute; it stays
        // empty if the first reply cannot be parsed as JSON with a status key.
        String status = "";
        try {
            // get phone contact Details
            contactList = myDatabase.getPhoneContacts();
            // get Friends of the contacts
            friendList = myDatabase.getAllFriendsSearchContactsPendingRequests("activefriends");
            pendingList = myDatabase.getAllFriendsSearchContactsPendingRequests("pendingrequests");

            // If building the request fails, the result is an empty string, and parsing it below
            // throws the JSONException that is caught at the end.
            String response = intiatingHitServerSequence();
            status = new JSONObject(response).getString("status");
            // Both codes lead to storing, but addDataToDatabase reads contacts only from a 1111
            // reply.
            if (status.equalsIgnoreCase("1111") || status.equals("5111")) {
                addDataToDatabase(response);
            } else if (sharedPreferences.getToken_Number().equals("") || status.equalsIgnoreCase("5012")) {
                // After a refresh the request is sent again, and its result is stored only for
                // the same statuses as above.
                TokenRefreshApi api = new TokenRefreshApi();
                // The refresh runs synchronously on this background thread; if it fails, nothing
                // is stored and the first status is returned.
                boolean isTokenRefreshed = api.refreshToken();
                if (isTokenRefreshed) {
                    String response1 = intiatingHitServerSequence();
                    // The first status is returned unchanged when the resend yields no reply.
                    if (response1 == null)
                        return status;
                    status = new JSONObject(response1).getString("status");
                    if (status.equalsIgnoreCase("1111") || status.equals("5111")) {
                        addDataToDatabase(response1);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread; the result is not checked, so a manual run reloads even when
        // nothing was stored.
        super.onPostExecute(result);
        try {
            if (isManual) {
                updateContact.updateContactList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * this function sends the name and number of every phone contact to the
     * search friends link and returns the server response.
     *
     * @return String response
     */
    private String intiatingHitServerSequence() {
        // Stays empty if building the JSON fails, and an empty string is then returned instead of
        // a server reply.
        String response = "";
        try {
            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < contactList.size(); j++) {
                String number = contactList.get(j).getDisplayNumber();
                String name = contactList.get(j).getDisplayName();
                // Spaces and hyphens are removed, e.g. "050 123-4567" becomes "0501234567"; a null
                // or empty number is sent unchanged.
                if (number != null && number.length() > 0) {
                    number = number.replaceAll("\\s", "").replaceAll("-", "");
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", name);
                jsonObject.put("mobile", number);

                jsonArray.put(jsonObject);
                System.out.println("name:" + name + ",mobile:" + number);
                // The cleaned number is written back only into this in-memory list; refineList
                // later replaces contactList with a new read from the database.
                contactList.get(j).setDisplayNumber(number);
            }
            JSONObject json = new JSONObject();
            // The body has the form {"contactNumbers":[{"name":...,"mobile":...}, ...]}.
            json.put("contactNumbers", jsonArray);
            response = apiUtils.postData(sharedPreferences.getToken_Number(), ApiConstants.GET_ALL_SEARCH_FRIENDS_LIST,
                    json.toString(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * @param response
     * @return this function parse the recieved response from request method and
     * adds the phone contacts to apps database for faster retrieval and
     * shows on home screen if status code value is 0 in search API Add case
     * will be shown. if status code value is 2 Invited case will be shown.
     * if status code value is 1 then Added case will be shown.
     */
    private String addDataToDatabase(String response) {
        try {
            // Pending requests are read again so refineList compares against the table as it
            // stands after the request.
            pendingList = myDatabase.getAllFriendsSearchContactsPendingRequests("pendingrequests");

            JSONObject resObj = new JSONObject(response);
            // For a 5111 reply no body is read, so recievedList stays empty and finalList holds
            // only the phone contacts to invite.
            if (resObj.getString("status").equalsIgnoreCase("1111")) {
                JSONArray jarray = resObj.getJSONArray("body");
                for (int i = 0; i < jarray.length(); i++) {
                    ContactBean contact = new ContactBean();

                    JSONObject contactObject = new JSONObject();
                    contactObject = jarray.getJSONObject(i);
                    if (contactObject.has("userId"))
                        contact.setfriendId(contactObject.getString("userId"));
                    if (contactObject.has("name"))
                        contact.setDisplayName(contactObject.getString("name"));
                    if (contactObject.has("mobile"))
                        contact.setDisplayNumber(contactObject
                                .getString("mobile"));
                    // Code 0 maps to add, 1 to added and 2 to invited; any other code or a missing
                    // key leaves the bean's default status.
                    if (contactObject.has("statusCode")) {
                        String status = contactObject.getString("statusCode");
                        if (status.equals("0"))
                            contact.setfriendStatus(ContactBean.friend_STATUS_ADD);
                        else if (status.equals("1"))
                            contact.setfriendStatus(ContactBean.friend_STATUS_ADDED);
                        else if (status.equals("2"))
                            contact.setfriendStatus(ContactBean.friend_STATUS_INVITED);
                    }
                    // Every entry is kept, even one without userId, name or mobile.
                    recievedList.add(contact);
                }
            }
            refineList();
            // Old rows are removed before the insert, so the table holds only this run's
            // finalList.
            if (myDatabase.getTableContentCount("contectactivefriends") > 0) {
                myDatabase.Delete_TableContent("contectactivefriends");
            }
            myDatabase.addSearchContactsList(finalList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Builds finalList in two passes. First, each server contact is kept unless it is marked added
     * and a pending request has the same name. Second, each phone contact read from the database
     * gets the invite status and is added if it matches no friend, no server contact and no
     * pending request by name or by isNumberPresent. isPresent is reset after each decision so a
     * match does not carry over to the next contact. Any exception is printed and the partly built
     * list is returned.
     */
    public ArrayList<ContactBean> refineList() {
        try {
            boolean isPresent = false;
            if (recievedList.size() > 0) {
                for (ContactBean contactBean : recievedList) {
                    if (contactBean.getfriendStatus() == ContactBean.friend_STATUS_ADDED) {
                        String name = contactBean.getDisplayName();
                        Iterator<ContactBean> iterator = pendingList.iterator();
                        while (iterator.hasNext()) {
                            ContactBean pendingBean = iterator.next();
                            if (pendingBean.getDisplayName().equals(name)) {
                                isPresent = true;
                                break;
                            }
                        }
                    }

                    if (!isPresent) {
                        finalList.add(contactBean);
                    } else {
                        isPresent = false;
                    }
                }
            }
            // The contacts are read again here, so their numbers are as stored, not as cleaned
            // before sending.
            contactList = myDatabase.getPhoneContacts();
            for (ContactBean contactBean : contactList) {
                String contactName = contactBean.getDisplayName();
                for (ContactBean friendBean : friendList) {
                    // Example: a friend number "0501234567" loses its leading zero to "501234567",
                    // which the contact number "+966 50 123 4567", cleaned to "966501234567",
                    // contains, so this contact counts as a friend.
                    if (friendBean.getDisplayName().equals(contactName) || isNumberPresent(friendBean.getDisplayNumber(), contactBean.getDisplayNumber())) {
                        isPresent = true;
                        break;
                    }
                }
                if (recievedList.size() > 0) {
                    for (ContactBean recievedBean : recievedList) {
                        // Server contacts are null-checked by name because a reply entry without a
                        // name key leaves the name null.
                        if ((recievedBean.getDisplayName() != null && recievedBean.getDisplayName().equals(contactName)) || isNumberPresent(recievedBean.getDisplayNumber(), contactBean.getDisplayNumber())) {
                            isPresent = true;
                            break;
                        }
                    }
                }
                if (pendingList.size() > 0) {
                    for (ContactBean pendingBean : pendingList) {
                        if (pendingBean.getDisplayName().equals(contactName) || isNumberPresent(pendingBean.getDisplayNumber(), contactBean.getDisplayNumber())) {
                            isPresent = true;
                            break;
                        }
                    }
                }

                // Only a contact found in none of the three lists is offered for invite.
                if (!isPresent) {
                    contactBean.setfriendStatus(ContactBean.friend_STATUS_INVITE);
                    finalList.add(contactBean);
                } else {
                    isPresent = false;
                }
            }
        } catch (Exception e) {
            System.out.println("" + e);
        }
        return finalList;
    }

    /**
     * Tells whether contact contains phoneNumber after both are normalised. If phoneNumber has a
     * hyphen, it keeps only the part after the first hyphen; otherwise its leading zeros are
     * removed. Then spaces and plus signs are stripped. contact loses spaces, hyphens and plus
     * signs. An empty phoneNumber gives false. A null argument, or any exception raised while
     * normalising, is swallowed and gives false.
     */
    public boolean isNumberPresent(String phoneNumber, String contact) {
        boolean isPresent = false;
        try {
            if (!phoneNumber.equals("")) {
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    if (phoneNumber.contains("-")) {
                        phoneNumber = phoneNumber.split("-")[1];
                    } else {
                        while (phoneNumber.charAt(0) == '0' && phoneNumber.length() > 0) {
                            phoneNumber = phoneNumber.substring(1);
                        }
                    }
                    phoneNumber = phoneNumber.replaceAll("\\s", "").replaceAll("\\+", "");
                }
                if (contact != null && contact.length() > 0) {
                    contact = contact.replaceAll("\\s", "").replaceAll("-", "").replaceAll("\\+", "");
                }
                // A contact shorter than the normalised number cannot contain it, so the answer is
                // false without a search.
                if (contact.length() >= phoneNumber.length()) {
                    if (contact.contains(phoneNumber)) {
                        isPresent = true;
                    } else {
                        isPresent = false;
                    }
                } else {
                    isPresent = false;
                }
            }

        } catch (Exception e) {

        }
        return isPresent;
    }
}
