/*
 * Handles a forced logout: on the matching broadcast, a background task posts to the logout
 * endpoint with the current token and refreshes the token once if the server answers "5012". Back
 * on the main thread, a "1111" result closes any cached Facebook session, clears the stored
 * identity, tokens and profile fields, restores module toggles and conversion options to fixed
 * defaults, marks the app as first-run and opens the home screen in a new task. Any other result
 * only shows an error toast.
 */
package com.gallavik.broadcastreceiver;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.facebook.Session;
import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.utils.CheckInternetConnection;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Logs the user out only for the "com.gallavik.MultipleSessionBroadcast" action while online.
 * Otherwise the session is left untouched.
 */
public class MultipleSessionBroadcast extends BroadcastReceiver {
	/**
	 * Kept so that a cached session found at logout can be closed.
	 */
	private Session session;
	private Logger logger;
	private HajjApplicationSharedPreferences sharedPreff;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Fetched on every broadcast; the inner task reads it later, from its background thread
		// and from onPostExecute.
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		// The action is compared case-sensitively, and both the action and the network check must
		// pass or nothing happens.
		if(intent.getAction().equals("com.gallavik.MultipleSessionBroadcast") && (new CheckInternetConnection(context).isConnectingToInternet())){
			Logout_User logout_User = new Logout_User(context);
			logout_User.execute();
		}
	}
	
	// ASYNCTASK FOR LOGOUT OF THE APPLICATION 
	public class Logout_User extends AsyncTask<String, Void, String> {

		/**
		 * Stays "" if the request or the parsing throws, which leads onPostExecute to the error
		 * toast.
		 */
		String status = "";
		ProgressDialog pDialog;
		private Context context;
		
		public Logout_User(Context context) {
			this.context = context;
		}
		@Override
		protected String doInBackground(String... params) {

			try {
				ApiUtils conn = new ApiUtils();
				String url = "https://api.pilgrim-app.example/v02/logout";
				String responce = conn.postData(
						sharedPreff.getToken_Number(), url, null, "POST");
				status = new JSONObject(responce)
						.getString("status");
				
				if (status.equalsIgnoreCase("5012")) {
					TokenRefreshApi refresh_token = new TokenRefreshApi();
					// If the refresh fails, status keeps "5012" and the user sees the error toast.
					boolean token_status = refresh_token.refreshToken();
					if (token_status) {
						ApiUtils new_connection = new ApiUtils();
						String new_responce = new_connection.postData(sharedPreff
										.getToken_Number(), url, null, "POST");
						// The token is read again from preferences for the retry instead of
						// reusing the value from the first call.
						status = new JSONObject(new_responce).getString("status");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		/**
		 * result is never null here, because status starts as "" and is only replaced by parsed
		 * values.
		 */
		protected void onPostExecute(String result) {
			if (result.equalsIgnoreCase("1111")) {
				HajjApplicationLevelConstraints.getInstance()
						.setGCM_FRAGMENT_CODE("");
				sharedPreff
						.savePREF_KEY_TWITTER_LOGIN(
								HajjApplicationLevelConstraints.getAppContext(),
								false);
				// login type 3: logged in through Facebook
				if (sharedPreff.getLogintype() == ApiConstants.LOGIN_TYPE_Facebook){
					session = Session.openActiveSessionFromCache(HajjApplicationLevelConstraints.getAppContext());
					if(session!=null&&session.isOpened())
						session.closeAndClearTokenInformation();
				}
				
				
				sharedPreff.saveIsSeesionActive(false);
				String loggedOutUserId = String.valueOf(sharedPreff.getUSERID_Sociallogin());
				// The outgoing id is saved as the previous user id before the current one is
				// cleared.
				sharedPreff.savePreviousUSERId(sharedPreff
									.getUSERID_Sociallogin());
				sharedPreff.saveUSERNAME("");
				sharedPreff.saveUSERID_Sociallogin(null);
				sharedPreff.saveLoginType(ApiConstants.LOGIN_TYPE_Regular);
				sharedPreff.saveEmail("");
				sharedPreff.saveMobile_Number("");
				sharedPreff.saveauthentication(false);
				sharedPreff.saveNationality("");
				sharedPreff.saveNationality_code("");
				sharedPreff.setLastConvertedValue("");
				// Restores the from and to option values to the fixed numbers this logout always
				// uses.
				sharedPreff.setOptionFrom(162);
				sharedPreff.setOptionTo(133);
				// Setting the first-time flag to true stops LocationUpdateReceiver from starting
				// the connection service until the user logs in again.
				sharedPreff.saveISFirstTIme(true);
				sharedPreff.savePassword(null);
				sharedPreff.setToken_Number(null);
				sharedPreff.setRefreshToken_Number(null);
				sharedPreff.setCurrentLocationName("");
				sharedPreff.saveisLogin(false);
				sharedPreff.setModuleAutomaticUpdateState(true);
				sharedPreff.setModuleChatMessengerState(true);
				sharedPreff.setModuleOffilineMapsState(true);
				sharedPreff.setModulePoiState(true);
				sharedPreff.setModuleTranslateState(true);
				sharedPreff.setModuleTrafficUpdateState(true);
				sharedPreff.setModuleConvertorState(true);
				sharedPreff.setModuleWeatherState(true);
				sharedPreff.setModuleNewsState(true);
				sharedPreff.setModuleSigInWithTwitterState(false);
				Intent intent = new Intent(context,HomeScreen.class);
				// NEW_TASK is required because this context comes from the receiver, not from an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
				try {
					// Logging sits in its own try block, so a log4j failure cannot undo or block
					// the logout already applied above.
					ConfigureLog4J.configure(); 
		 				logger = Logger.getLogger("Information");
		 				// Runs after the user id was cleared, so the id read before clearing is logged.
		 				logger.info("User Id : " +loggedOutUserId 
		 										+ "^Latitude : " +sharedPreff.getCurrentLatitude()
		 										+ "^Longitude : " +sharedPreff.getCurrentLongitude()
		 										+ "^Logout :SELECTED");
		 				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.there_is_some_error_please_try_later, Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}
	}
	
}
