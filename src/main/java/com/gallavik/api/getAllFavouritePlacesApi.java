/*
 * Fetches the user's favourite places from the server on a background thread and stores them
 * locally. doInBackground posts the request through initiateAllFavoritePlacesSequences and reads
 * the "status" field. On "1111" it hands the body to addDataToDatabase, which builds PoiTypeBean
 * objects, publishes the list to the shared constraints singleton and writes it to the database.
 * When the stored token is empty or the status is "5012", it asks TokenRefreshApi for a new token
 * and repeats the request once. The task's result is the final status, or "error" when a response
 * cannot be parsed.
 */
package com.gallavik.api;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getAllFavouritePlacesApi extends AsyncTask<Void, Void, String>
{
	/**
	 * Holders for one JSON element's values while it is parsed; addDataToDatabase resets them all
	 * to null at the start of each element.
	 */
	private String poiid;
	private String englishName;
	private String phone;
	private String nationality;
	private String lat1;
	private String website;
	private String address;
	private String poitypeid;
	private String name;
	private String phone2;
	private String log;
	/**
	 * Rebuilt on each successful parse; the same list object is written to the database and set on
	 * the constraints singleton.
	 */
	ArrayList<PoiTypeBean> poiTypebean;

	String status = "";
	private String error = "";
	HajjApplicationSharedPreferences sharedPreferences = HajjApplicationSharedPreferences
			.getInstance();
	HajjApplicationLevelConstraints hajLevelConstraints = HajjApplicationLevelConstraints
			.getInstance();
	private MyDatabase db = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
	String token = sharedPreferences.getToken_Number(),
			latitude = sharedPreferences.getCurrentLatitude(),
			longitude = sharedPreferences.getCurrentLongitude();
	ProgressDialog pDialog;
	ApiUtils apiUtils = ApiUtils.getInstance();
	int [] typeOfPois;


	@Override
	protected String doInBackground(Void... params) {

		try {
			String response = initiateAllFavoritePlacesSequences();

			JSONObject resObj = new JSONObject(response);
			status = resObj.getString("status");
			// error is set before parsing, and addDataToDatabase catches its own JSONException, so
			// a failed parse still reports "1111".
			if(status.equalsIgnoreCase("1111")){
				error = "1111";
				addDataToDatabase(response);
			} else if (!sharedPreferences.getToken_Number().equals("") && !status.equalsIgnoreCase("5012")) {
				// means no need of token;
				error = status;
			} else {
				// Reached when the stored token is empty or the server answered "5012"; any other
				// status with a token present is returned unchanged by the branch above.
				TokenRefreshApi api = new TokenRefreshApi();
				boolean isTokenRefreshed = api.refreshToken();
				if (isTokenRefreshed) {
					// The retried response is stored only when its status is 1111, and that status
					// is reported.
					String response1 = initiateAllFavoritePlacesSequences();
					if (response1 == null)
						return "error";
					error = new JSONObject(response1).getString("status");
					if (error.equalsIgnoreCase("1111")) {
						addDataToDatabase(response1);
					}
				} else {
					// A failed refresh reports "5012" whatever the first status was, including a
					// different status that arrived with an empty token.
					error = "5012";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Covers a first response that is not JSON, including the empty string returned when
			// postData throws, and a retry response without a "status" key.
			error="error";
		}


		return error;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	public getAllFavouritePlacesApi() {
	}



	/**
	 * Posts with no body and with the token read from preferences at call time, not the token
	 * field captured at construction, so the retry picks up a token changed since then. Any
	 * exception is swallowed and yields an empty string, which makes the caller's JSON parse fail.
	 */
	private String initiateAllFavoritePlacesSequences() {
		String response = "";

		try {
			response = apiUtils.postData(sharedPreferences.getToken_Number(), ApiConstants.GET_ALL_FAVOURITE_PLACES, null, "POST");
		} catch (Exception e) {
			e.printStackTrace();

		}

		return response;

	}

	/**
	 * Parses the body array into beans. The parsed fields are instance state and are cleared for
	 * each element, so a key missing from one element leaves that field null.
	 */
	private void addDataToDatabase(String response) {
		try {
			JSONObject resObj = new JSONObject(response);
			poiTypebean = new ArrayList<PoiTypeBean>();
			JSONArray jarray = resObj.getJSONArray("body");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jsonObject = jarray.getJSONObject(i);
				englishName = nationality = poiid = phone = lat1 = log = website = address = name = phone2 = poitypeid = null;

				if(jsonObject.has("englishName")){

					englishName = jsonObject.getString("englishName");


				}
				if(jsonObject.has("associatedNationality")){


					nationality = jsonObject.getString("associatedNationality");


				}

				if(jsonObject.has("poiId")){


					poiid = jsonObject.getString("poiId");


				}

				if(jsonObject.has("phone")){


					phone=jsonObject.getString("phone");



				}
				if(jsonObject.has("location")){

					JSONObject locationobj=jsonObject.getJSONObject("location");

					if(locationobj.has("lat")){

						lat1 = locationobj.getString("lat");



					}
					if(locationobj.has("lon")){

						log = locationobj.getString("lon");


					}

				}
				if(jsonObject.has("website")){

					website = jsonObject.getString("website");

				}
				if(jsonObject.has("address")){



					address=jsonObject.getString("address");

				}
				if(jsonObject.has("name")){

					name = jsonObject.getString("name");



				}
				if(jsonObject.has("phone2")){


					phone2=jsonObject.getString("phone2");


				}
				if(jsonObject.has("poiTypeId")){


					poitypeid=jsonObject.getString("poiTypeId");
				}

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
				// Only this task tags each bean with the current user name; the nearby-POI task
				// stores beans without it.
				bean.setCurrentUserName(sharedPreferences.getUSERNAME());
				poiTypebean.add(bean);

				// Called on every iteration with the same list object, so after the loop the
				// singleton holds the complete list.
				hajLevelConstraints.setArrayList(poiTypebean);

			}
			// Written once after the loop, with false as the second argument; a JSONException from
			// any element skips this write, so nothing from a partly parsed body is stored.
			db.addAllFavoritePlacesContact(poiTypebean, false);
		} catch (JSONException e) {

			// Lowers the shared POI running flag on a parse failure; this task does not raise it
			// itself.
			hajLevelConstraints.setPoiAsyncRunning(false);
			e.printStackTrace();
		}

	}

}
