/*
 * Requests points of interest for the given type ids around a fixed location on a background
 * thread and stores the parsed results. The constructor reads preference values and raises the
 * shared POI running flag. doInBackground builds and posts the request in
 * intiatingNearByPoiSequence and parses a "1111" response with addDataToDatabase. After an empty
 * token or a "5012" status it refreshes the token once and retries. The flag is lowered when
 * doInBackground finishes, and the task returns the raw response body rather than the status;
 * readXMLinString is a separate static helper that loads an asset file into a string.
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

public class getAllNearByPoiApi extends AsyncTask<Void, Void, String>
{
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
	ArrayList<PoiTypeBean> poiTypebean;

	String status = "";
	String responseData = "";
	HajjApplicationSharedPreferences sharedPreferences = HajjApplicationSharedPreferences
			.getInstance();
	HajjApplicationLevelConstraints hajLevelConstraints = HajjApplicationLevelConstraints
			.getInstance();
	private MyDatabase db = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
	String token,
			latitude,
			longitude;
	ProgressDialog pDialog;
	ApiUtils apiUtils;
	int [] typeOfPois;


	@Override
	protected String doInBackground(Void... params) {

		try {
			// A body that is not JSON throws JSONException, which skips storage but still reaches
			// the flag reset below.
			responseData = intiatingNearByPoiSequence();
			JSONObject resObj = new JSONObject(responseData);
			status = resObj.getString("status");
			if(status.equalsIgnoreCase("1111")){
				addDataToDatabase(responseData);
			} else if (sharedPreferences.getToken_Number().equals("") || status.equalsIgnoreCase("5012")) {
				TokenRefreshApi api = new TokenRefreshApi();
				boolean isTokenRefreshed = api.refreshToken();
				if (isTokenRefreshed) {
					responseData = intiatingNearByPoiSequence();
					// The retried body is parsed without checking its status; addDataToDatabase
					// drops it if it has no "body" array.
					if (responseData != null)
						addDataToDatabase(responseData);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			hajLevelConstraints.setPoiAsyncRunning(false);
		}
		// Lowers the flag raised in the constructor once the work ends, whether parsing succeeded
		// or a JSONException was caught.
		hajLevelConstraints.setPoiAsyncRunning(false);
		return responseData;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	/**
	 * The array is kept by reference and read only when the request is built, so changes made to
	 * it before execution appear in the request.
	 */
	public getAllNearByPoiApi(int [] typePoi) {
		this.typeOfPois = typePoi;
		token = sharedPreferences.getToken_Number();
		latitude = sharedPreferences.getCurrentLatitude();
		longitude = sharedPreferences.getCurrentLongitude();
		apiUtils = ApiUtils.getInstance();

		// Raised at construction, so the flag is already on before the task is executed.
		hajLevelConstraints.setPoiAsyncRunning(true);
	}

	private String intiatingNearByPoiSequence() {
		String response ="";

		try {
			JSONObject jsonLocation = new JSONObject();

			// The location sent is this constant pair on every call, not the stored current
			// position.
			jsonLocation.put("lat",21.4224707);
			jsonLocation.put("lon",39.8262106);

			JSONArray jsonArray = new JSONArray();
			// Each type id is appended in array order. For {3, 7} the body becomes
			// {"location":{...},"poiTypeIds":[3,7],"range":"30000"}.
			for (int j = 0; j < typeOfPois.length; j++) {
				List<Integer> list = new ArrayList<>();
				list.add(typeOfPois[j]);
				for (int i = 0; i < list.size(); i++) {
					jsonArray.put(list.get(i));
				}
			}

			JSONObject json = new JSONObject();
			json.put("location", jsonLocation);
			json.put("poiTypeIds", jsonArray);

			// range is sent as a JSON string, not a number.
			json.put("range","30000");

		response = apiUtils.postData(sharedPreferences.getToken_Number(), ApiConstants.GET_NEARBY_POI_LINK, json.toString(), "POST");


		} catch (JSONException e) {
			// A failure while building the request returns the empty string, which then makes the
			// caller's parse fail as well.
			e.printStackTrace();
			hajLevelConstraints.setPoiAsyncRunning(false);
		}
		return response;
	}

	/**
	 * Same parsing as the favourites task. The fields are instance state and are cleared for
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
				poiTypebean.add(bean);

				if("aladin".equals(bean.getEnglishName())) {

				}
				hajLevelConstraints.setArrayList(poiTypebean);

			}

			// Stored with addAllContact once the loop completes; unlike the favourites task, these
			// beans carry no current user name.
			db.addAllContact(poiTypebean);
		} catch (JSONException e) {

			// Lowers the flag on a parse failure; doInBackground lowers it again when it returns.
			hajLevelConstraints.setPoiAsyncRunning(false);
			e.printStackTrace();
		}

	}

	/**
	 * Reads the named asset into a buffer sized by available() and decodes it with the platform
	 * default charset. Any IOException is rethrown unchecked, so a missing asset surfaces as a
	 * RuntimeException.
	 */
	public static String readXMLinString(String fileName){
		try {
			InputStream is = HajjApplicationLevelConstraints.getAppContext().getAssets().open(fileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String text = new String(buffer);
			return text;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
