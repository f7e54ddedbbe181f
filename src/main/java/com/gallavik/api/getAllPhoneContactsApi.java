package com.gallavik.api;

import android.os.AsyncTask;

import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;

import java.util.ArrayList;

/**
 * this will get All Contacts of the user from the phone and updates in to data
 * and updates database
 */
public class getAllPhoneContactsApi extends AsyncTask<Void, Void, String> {
    // / initiate Variable
    private MyDatabase myDatabase = MyDatabase
            .getInstance(HajjApplicationLevelConstraints.getAppContext());
    ArrayList<ContactBean> contactPhoneList;

    @Override
    protected String doInBackground(Void... params) {
        try {
            ArrayList<ContactBean> dbList = new ArrayList<ContactBean>();
            // get All Database Contact
            dbList = myDatabase.getPhoneContacts();
            ApiUtils apiUtils = ApiUtils.getInstance();
            // get All Phone Contact
            contactPhoneList = apiUtils.getAllContacts();
            // if the phone contacts count differs from the database
            // the stored contacts are replaced.
            if (dbList.size() != contactPhoneList.size()) {
                // Only the counts are compared, so an equal count with different contacts keeps
                // the stored table. The table is emptied before inserting so rows are not
                // duplicated.
                myDatabase.Delete_TableContent("phonecontacts");
                myDatabase.addPhoneContacts(contactPhoneList);
            }
        } catch (Exception e) {
            // Any failure is only logged, and the result is always an empty string.
            e.printStackTrace();
        }
        return "";
    }
}
