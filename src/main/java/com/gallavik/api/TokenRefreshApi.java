/*
 * Obtains a new access token for the API session, first through a refresh-token grant and, when
 * that answer's status is not 1111, by logging in again with credentials kept in
 * HajjApplicationSharedPreferences. Both paths write the new access and refresh tokens back to
 * preferences, which is how callers such as SubmitTrafficDetails pick them up before retrying
 * their own request. The boolean result only reports whether an access token was obtained.
 */
package com.gallavik.api;

import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshApi {

	/**
	 * Base endpoint for both steps: the refresh grant appends query parameters to it, while the
	 * re-login posts a JSON body to it unchanged.
	 */
	private static final String LOGIN_API_URL = "https://api.example/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET";

	private ApiUtils utilApi;
	private HajjApplicationSharedPreferences sharedPreff;

	public TokenRefreshApi() {
		// initializing ApiUtils class ...
		utilApi = new ApiUtils();

		// Initilized HajjApplicationSharedPreferences ...
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
	}

	public boolean refreshToken() {
		String refreshTokenUrl = LOGIN_API_URL + "&grant_type=refresh_token&refresh_token="
				+ sharedPreff.getRefreshToken_Number();

		// No access token and no body are sent; the refresh token travels only in the query string
		// appended above.
		String response = utilApi.postData(null, refreshTokenUrl, null, "POST");
		String newaccess_token = "";
		try {
			JSONObject token_refresh_obj = new JSONObject(response);
			String status = token_refresh_obj.getString("status");
			if (status.equals("1111")) {
				// Here token is read with getString and parsed a second time, so this path expects
				// JSON text, whereas the re-login path below reads it with getJSONObject as a
				// nested object.
				JSONObject newTokenDetails = new JSONObject(token_refresh_obj.getString("token"));

				newaccess_token = newTokenDetails.getString("access_token");
				String newrefreshtoken = newTokenDetails.getString("refresh_token");

				sharedPreff.setToken_Number(newaccess_token);
				sharedPreff.setRefreshToken_Number(newrefreshtoken);

			} else {
				// relogin into the app with the existing credentials ...
				ApiUtils relogin_conn = new ApiUtils();
				JSONObject login_obj = new JSONObject();
				// Login type 1 resends the stored user name and password; any other type sends the
				// social-login user id as userName and passes null for password.
				if (sharedPreff.getLogintype() == 1) {
					login_obj.put("userName", sharedPreff.getUSERNAME());
					login_obj.put("password", sharedPreff.getPassword());
					login_obj.put("osType", "android");
					login_obj.put("clientId", "android");
					login_obj.put("loginTypeId", sharedPreff.getLogintype());// 1
					login_obj.put("hardwareId", sharedPreff.getIMEI_Number()); // imei number is sent here
					login_obj.put("regNumber", sharedPreff.getGCM_ID());

				} else {
					login_obj.put("userName", sharedPreff.getUSERID_Sociallogin());
					login_obj.put("password", null);
					login_obj.put("clientId", "android");
					login_obj.put("osType", "android");
					login_obj.put("loginTypeId", sharedPreff.getLogintype());
					login_obj.put("hardwareId", sharedPreff.getIMEI_Number()); // imei number is sent here
					login_obj.put("regNumber", sharedPreff.getGCM_ID());

				}

				String login_json = login_obj.toString();
				String loginurl = LOGIN_API_URL;
				// The re-login JSON body goes to the base URL without the refresh-grant
				// parameters.
				String response_login = relogin_conn.postData(null, loginurl, login_json, "POST");

				try {
					JSONObject re_resObj = new JSONObject(response_login);
					status = re_resObj.getString("status");
					if (status.equalsIgnoreCase("1111")) {
						String refresh_token, access_token;
						JSONObject token_obj = re_resObj.getJSONObject("token");

						refresh_token = token_obj.getString("refresh_token");
						access_token = token_obj.getString("access_token");
						sharedPreff.setToken_Number(access_token);
						sharedPreff.setRefreshToken_Number(refresh_token);
						// Copying the access token here is what lets the re-login path make the
						// method return true; a 1111 answer that carries an empty access_token
						// still returns false.
						newaccess_token = access_token;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (JSONException e) {
			// A refresh response that cannot be parsed lands here and skips the re-login entirely,
			// so the method returns false.
			e.printStackTrace();
		}

		// Returns true only when the refresh grant or the re-login produced a new access token.
		if (newaccess_token.equals("")) {
			return false;
		} else {
			return true;
		}
	}
}
