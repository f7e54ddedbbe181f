/*
 * Sends the current latitude and longitude to the server as a location object, using the stored
 * access token. When the server answers with status 5012, it requests new tokens with the stored
 * refresh token. If that succeeds, the new tokens are saved and the update is posted again;
 * otherwise it logs in again with the stored credentials, saves those tokens and retries.
 * onPostExecute ignores the returned status and logs the user id together with the coordinates
 * held in shared preferences, not the ones sent.
 */
package com.gallavik.api;

import android.os.AsyncTask;
import android.util.Log;

import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUpdateToServer extends AsyncTask<Void, Void, String> {
	/**
	 * Coordinates to send, fixed at construction.
	 */
	double currentLatitude = 0.0, currentLongitude = 0.0;
	ApiUtils apiUtils;
	HajjApplicationSharedPreferences _share;
	/**
	 * Overwritten by each parsed reply in the main flow, and returned from doInBackground.
	 */
	String status = "";
	public LocationUpdateToServer(double currentLatitude,double currentLongitude) {
		this.currentLatitude=currentLatitude;
		this.currentLongitude=currentLongitude;
		apiUtils = new ApiUtils();
		_share = HajjApplicationSharedPreferences.getInstance();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			JSONObject jsonObjLocation = new JSONObject();
			jsonObjLocation.put("lon", currentLongitude);
			jsonObjLocation.put("lat", currentLatitude);
			
			JSONObject jsonMainObject = new JSONObject();
			jsonMainObject.put("location", jsonObjLocation);
			
			Log.d("", "inside =="+jsonMainObject.toString());
			
			String response = apiUtils.postData(_share.getToken_Number(),ApiConstants.UPDATE_LOCATION_DETAILS
					, jsonMainObject.toString(), "POST");
			// A JSONException here or in the refresh branch is caught at the end of the method and
			// makes the result "error".
			JSONObject login_resObj = new JSONObject(response);
			status = login_resObj.getString("status");
			if (status != null && status.equals("5012")) {
				ApiUtils conn = new ApiUtils();
				// The refresh request carries the stored refresh token as a query parameter and
				// has no body.
				String url = "https://api.pilgrim-app.example/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET" + "&grant_type=refresh_token&refresh_token="
						+ _share.getRefreshToken_Number();
				String refreshtoken_response = conn.postData(null, url, null, "POST");
				JSONObject res_obj = new JSONObject(refreshtoken_response);
				status = res_obj.getString("status");
				if (status.equalsIgnoreCase("1111")) {
					JSONObject token_refresh_obj = res_obj.getJSONObject("token");
					String newaccess_token = token_refresh_obj.getString("access_token");
					String newrefreshtoken = token_refresh_obj.getString("refresh_token");

					// Tokens are saved before the retry, so the retry and later requests read the
					// new access token through getToken_Number.
					_share.setToken_Number(newaccess_token);
					_share.setRefreshToken_Number(newrefreshtoken);

					if (newaccess_token != null) {
						ApiUtils new_conn = new ApiUtils();
						String re_response = new_conn.postData(_share.getToken_Number(), ApiConstants.UPDATE_LOCATION_DETAILS, jsonMainObject.toString(),
								"POST");
						JSONObject res_object = new JSONObject(re_response);
						status = res_object.getString("status");

					}
				} else {
					// Refresh failed, so log in again with the stored credentials
					ApiUtils relogin_conn = new ApiUtils();
					JSONObject login_obj = new JSONObject();
					// Login type 1 sends the stored user name and password. Any other type sends
					// the social-login user id, and putting null leaves password out of the JSON.
					if (_share.getLogintype()==1) {
						login_obj.put("userName", _share.getUSERNAME());
						login_obj.put("password", _share.getPassword());
						login_obj.put("osType", "android");
						login_obj.put("loginTypeId", _share.getLogintype());
						login_obj.put("hardwareId", _share.getIMEI_Number());
						login_obj.put("regNumber", _share.getGCM_ID());
					} else {
						login_obj.put("userName", _share.getUSERID_Sociallogin());
						login_obj.put("password", null);
						login_obj.put("osType", "android");
						login_obj.put("loginTypeId", _share.getLogintype());
						login_obj.put("hardwareId", _share.getIMEI_Number());
						login_obj.put("regNumber", _share.getGCM_ID());
					}

					String login_json = login_obj.toString();

					String response_login = relogin_conn.postData(null,
							"https://api.pilgrim-app.example/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET", login_json,
							"POST");
					try {
						JSONObject resObj = new JSONObject(response_login);
						// This local status shadows the field, so the field, and with it the
						// returned value, keeps the status of the failed refresh reply.
						String status = resObj.getString("status");
						if (status.equalsIgnoreCase("1111")) {
							JSONObject token_obj = resObj.getJSONObject("token");
							String refresh_token = token_obj.getString("refresh_token");
							String access_token = token_obj.getString("access_token");

							_share.setToken_Number(access_token);
							_share.setRefreshToken_Number(refresh_token);

							if (access_token != null) {
								ApiUtils new_conn = new ApiUtils();
								String re_response = new_conn.postData(_share.getToken_Number(), ApiConstants.UPDATE_LOCATION_DETAILS,
										jsonMainObject.toString(), "POST");
								JSONObject res_object = new JSONObject(re_response);
								status = res_object.getString("status");

								
							}
						} 
					} catch (JSONException e) {
						e.printStackTrace();
						// Inside the catch, status refers to the field again, so a re-login parse
						// failure returns "error".
						status="error";
					}

				}
			}

		
		} catch (JSONException e) {
			e.printStackTrace();
			status="error";
		}
		
		return status;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Logger logger_locupdate = Logger.getLogger("Update Location");
		logger_locupdate.info("User Id : "+_share.getUSERID_Sociallogin()+ "^Latitude : "+_share.getCurrentLatitude()+
				"^Longitude : "+_share.getCurrentLongitude());
	}
}
