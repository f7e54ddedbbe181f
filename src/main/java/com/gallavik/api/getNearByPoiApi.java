/*
 * Fetches points of interest of the given type ids around a fixed coordinate and stores them. The
 * constructor raises the POI-running flag in the application-level state. The background step
 * posts the request and, on status 1111, parses the body into PoiTypeBean objects that go to that
 * state and to the database, and then clears the flag. An empty token or status 5012 leads to one
 * token refresh and a resend, and that reply is parsed without its status being checked. A static
 * helper reads an asset file into a string.
 */
package com.gallavik.api;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this will get the Pois near a fixed location and updates the database
 * using the response
 */
public class getNearByPoiApi extends AsyncTask<Void, Void, String> {

    ApiUtils apiUtils;
    /**
     * Type ids copied into poiTypeIds in the given order, duplicates included.
     */
    int[] typeOfPois;
    String status = "";
    /**
     * Returned to onPostExecute, which only passes it to the superclass.
     */
    String responseData = "";
    ArrayList<PoiTypeBean> poiTypebean;
    HajjApplicationSharedPreferences sharedPreferences = HajjApplicationSharedPreferences
            .getInstance();

    HajjApplicationLevelConstraints hajLevelConstraints = HajjApplicationLevelConstraints
            .getInstance();

    private MyDatabase db = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
    private String englishName;
    private String nationality;
    private String poiid;
    private String phone;
    private String lat1;
    private String log;
    private String website;
    private String address;
    private String name;
    private String phone2;
    private String poitypeid;
    String latitude, longitude;
    String token;
    ProgressDialog pDialog;

    /**
     * The running flag is raised at construction, not when the task starts, so it reads true from
     * creation until the background step ends.
     */
    public getNearByPoiApi(int[] typePoi) {
        typeOfPois = typePoi;
        token = sharedPreferences.getToken_Number();
        latitude = sharedPreferences.getCurrentLatitude();
        longitude = sharedPreferences.getCurrentLongitude();
        apiUtils = ApiUtils.getInstance();
        hajLevelConstraints.setPoiAsyncRunning(true);

    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            responseData = intiatingNearByPoiSequence();
            // A reply that is not JSON or lacks status throws here, and the catch clears the
            // running flag.
            status = new JSONObject(responseData).getString("status");
            if (status.equalsIgnoreCase("1111")) {
                addDataToDatabase(responseData);
            } else if (sharedPreferences.getToken_Number().equals("") || status.equalsIgnoreCase("5012")) {
                TokenRefreshApi api = new TokenRefreshApi();
                boolean isTokenRefreshed = api.refreshToken();
                if (isTokenRefreshed) {
                    responseData = intiatingNearByPoiSequence();
                    // The resent reply is parsed without a status check; a reply with no body
                    // array throws inside addDataToDatabase and is caught there.
                    if (responseData != null)
                        addDataToDatabase(responseData);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            hajLevelConstraints.setPoiAsyncRunning(false);
        }
        // Cleared after both normal completion and a caught JSONException, so later POI tasks are
        // not blocked by this one.
        hajLevelConstraints.setPoiAsyncRunning(false);
        return responseData;
    }


    /**
     * Returns an empty string if building the JSON fails, and the caller's parse then throws.
     */
    private String intiatingNearByPoiSequence() {
        String response = "";
        try {
            // fixed search centre, not the current location
            JSONObject jsonLocation = new JSONObject();
            jsonLocation.put("lat", 21.4224707);
            jsonLocation.put("lon", 39.8262106);

            JSONArray jsonArray = new JSONArray();
            // Each id is wrapped in a one-element list and copied out again, so the array is just
            // the ids in order, e.g. {3, 7} gives [3,7].
            for (int j = 0; j < typeOfPois.length; j++) {
                List<Integer> list = new ArrayList<Integer>();
                list.add(typeOfPois[j]);
                for (int i = 0; i < list.size(); i++) {
                    jsonArray.put(list.get(i));
                }
            }
            JSONObject json = new JSONObject();
            json.put("location", jsonLocation);
            json.put("poiTypeIds", jsonArray);
            // The range is sent as the string "30000", not as a number.
            json.put("range", "30000");
            response = apiUtils.postData(sharedPreferences.getToken_Number(), ApiConstants.GET_NEARBY_POI_LINK,
                    json.toString(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
            hajLevelConstraints.setPoiAsyncRunning(false);
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    /**
     * A reply without a body array throws before any bean is built, so nothing is stored.
     */
    private void addDataToDatabase(String response) {
        try {
            JSONObject resObj = new JSONObject(response);
            poiTypebean = new ArrayList<PoiTypeBean>();
            JSONArray jarray = resObj.getJSONArray("body");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                // The parsed values live in fields, reset for each entry, so a key missing from
                // one entry leaves that value null.
                englishName = nationality = poiid = phone = lat1 = log = null;
                website = address = name = phone2 = poitypeid = null;
                if (jsonObject.has("englishName")) {
                    englishName = jsonObject.getString("englishName");
                }
                if (jsonObject.has("associatedNationality")) {
                    nationality = jsonObject.getString("associatedNationality");
                }
                if (jsonObject.has("poiId")) {
                    poiid = jsonObject.getString("poiId");
                }
                if (jsonObject.has("phone")) {
                    phone = jsonObject.getString("phone");
                }
                if (jsonObject.has("location")) {
                    JSONObject locationobj = jsonObject.getJSONObject("location");
                    if (locationobj.has("lat")) {
                        lat1 = locationobj.getString("lat");
                    }
                    if (locationobj.has("lon")) {
                        log = locationobj.getString("lon");
                    }
                }
                if (jsonObject.has("website")) {
                    website = jsonObject.getString("website");
                }
                if (jsonObject.has("address")) {
                    address = jsonObject.getString("address");
                }
                if (jsonObject.has("name")) {
                    name = jsonObject.getString("name");
                }
                if (jsonObject.has("phone2")) {
                    phone2 = jsonObject.getString("phone2");
                }
                if (jsonObject.has("poiTypeId")) {
                    poitypeid = jsonObject.getString("poiTypeId");
                }

                // here create a new object in the beans
                PoiTypeBean bean = new PoiTypeBean();
                bean.setPoiTypeId(poitypeid);
                bean.setAddress(address);
                bean.setAssociatedNationality(nationality);
                bean.setEnglishName(englishName);
                bean.setLat(lat1);
                bean.setLon(log);
                bean.setName(name);
                bean.setPhone(phone);
                bean.setPhone2(phone2);
                bean.setPoiid(poiid);
                bean.setPoiTypeId(poitypeid);
                bean.setWebsite(website);
                poiTypebean.add(bean);
                // The shared state receives the growing list after each entry, not only once at
                // the end.
                hajLevelConstraints.setArrayList(poiTypebean);
            }
            // All beans are stored in one call after the loop; a JSONException inside the loop
            // skips this call, so no bean from the reply is stored.
            db.addAllContact(poiTypebean);

        } catch (JSONException e) {
            // Clears the flag on a parse failure; doInBackground clears it again before returning.
            hajLevelConstraints.setPoiAsyncRunning(false);
            e.printStackTrace();
        }
    }

    /**
     * reading xml file located in assets folder
     */
    public static String readXMLinString(String string) {
        // Opens the named asset, sizes the buffer from available(), fills it with a single read
        // and decodes it with the platform default charset; an IOException is rethrown unchecked.
        String json = null;
        try {
            InputStream is = HajjApplicationLevelConstraints.getAppContext()
                    .getAssets().open(string);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer);

        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        return json;
    }

}
