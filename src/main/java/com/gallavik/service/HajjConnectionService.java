/*
 * Android started service that takes one location fix and sends it to the backend, with an arrival
 * notice when the fix enters a new region. On each start it may refresh weather content, then
 * polls once a minute for a fix. The inner location helper writes that fix into the shared lat/lng
 * fields. When both coordinates are above zero and the internet is reachable, it compares the fix
 * with the last announced position through piligrimBoundary, posts a notice if a region was
 * entered, and posts the location. Both background tasks handle status "5012" by getting a new
 * token and retrying. The service stops itself after the location post completes or after three
 * runs without a fix.
 */
package com.gallavik.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.gallavik.ConfigureLog4J;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.utils.CheckOutOfBoundary;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class Name 	: 	HajjConnectionService
 * @It Extends 	: 	Service.
 * @Description :	Service that checks the user's location once a minute from onStartCommand
 * 					and updates it in the backend server.
 */
public class HajjConnectionService extends Service
{
	/**
	 * Registers the provider listeners that fill lat and lng; it is built in onCreate before
	 * findlocation, so listeners are in place before any timer run reads the fields.
	 */
	private MyLocation				_location;
	/**
	 * True only when at least one provider was enabled and its listener was registered.
	 */
	private boolean					_isGpsEnabled	= false;
	/**
	 * Written by the listener callbacks and read and reset on the Timer thread; the timer treats
	 * values that are not above zero as no fix yet.
	 */
	private double					lat, lng;
	private HajjApplicationSharedPreferences _share;
	ApiUtils						apiUtils;
	private HajjApplicationLevelConstraints	_app;
	private UpdateDatabaseModule						databaseModule;
	/**
	 * Holds the current polling timer so a later onStartCommand or onDestroy can cancel it; each
	 * start replaces it.
	 */
	private Timer									_timer;

	@Override
	public void onCreate()
	{
		super.onCreate();
		_location = new MyLocation();
		_share = HajjApplicationSharedPreferences.getInstance();
		_app = HajjApplicationLevelConstraints.getInstance();
		apiUtils = ApiUtils.getInstance();
		databaseModule = new UpdateDatabaseModule();
		// Listeners are registered here once per service creation, not on every start command.
		findlocation();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The weather content refresh runs on each start, before polling begins, but only while
		// the weather module preference is on.
		if (_share.getModuleWeatherState())
		{
			databaseModule.UpdateWeatherContent();
		}
		
		// Cancelling the previous timer keeps a single polling loop even when the service is
		// started again while still running.
		if (_timer != null)
		{
			_timer.cancel();
		}
		// A final local copy lets the task cancel its own timer even after a later start has
		// replaced _timer.
		final Timer timer = new Timer();
		_timer = timer;
		// The first run happens at once (delay 0), then every 60000 ms, which is one minute; runs
		// execute on the Timer's own background thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Once a location is known and the internet is available, the timer
				// is cancelled and the location is sent; without a location the
				// service stops after a few runs.
				if (lat > 0 && lng > 0) {
					// Without internet the fix is kept and the next run, a minute later, tries
					// again.
					if (Util.checkInternetConnection()) {
						if (timer != null) {
							timer.purge();
						}
						timer.cancel();
						// Resetting the miss counter means a later start gets its full number of
						// empty runs.
						count = 0;

						_share.setCurrentLatitude(String.valueOf(lat));
						_share.setCurrentLongitude(String.valueOf(lng));

						// Boundary Condition

						double lastLatitude = 0.0;
						double lastLongitude = 0.0;
						// A missing or empty stored position leaves 0.0, 0.0 as the previous
						// point; checkSaudi is false there, so a first fix inside the Saudi box
						// yields a message unless an earlier region matches.
						if (_share.getPilgrimLastLatitude() != null && _share.getPilgrimLastLatitude().toString().length() > 0)
						{
							lastLatitude = Double.parseDouble(_share
									.getPilgrimLastLatitude());
						}
						if (_share.getPilgrimLastLongitude() != null  && _share.getPilgrimLastLongitude().toString().length() > 0)
						{
							lastLongitude = Double.parseDouble(_share
									.getPilgrimLastLongitude());
						}

						String msg = piligrimBoundary(lat, lng, lastLatitude,
								lastLongitude);
						// The last pilgrim position is saved only when a notice is sent, so it
						// records the last announced arrival rather than the last fix.
						if (msg != null && msg.length() > 0) {

							new NotifyLocation()
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											msg);
							_share.savePilgrimLastLatitude(String.valueOf(lat));
							_share.savePilgrimLastLongitude(String.valueOf(lng));
						}
						// The location is posted on every successful run, whether or not an
						// arrival notice went out.
						new UpdateLocation().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								String.valueOf(lat), String.valueOf(lng));
						// Clearing the fix stops a stale position from being sent by a later start
						// before a new fix arrives.
						lat = 0;
						lng = 0;
						timer.cancel();
					}
				} else
				{
					// The counter goes 0 to 1 on the first empty run and 1 to 2 on the second; the
					// third empty run (count 2) stops everything, about two minutes after the
					// start.
					if (count >= 0 && count < 2)
					{
						count++;
					} else 
					{
						if (_location != null)
						{
							_location.removeUpdates();
						}
						timer.cancel();
						// stopSelf leads to onDestroy, which cancels the timer and removes the
						// listeners again.
						stopSelf();
						count = 0;
					}
				}
			}
		}, 0, 60000);

		return START_STICKY;
	}

	private void findlocation()
	{
		_isGpsEnabled = _location.getLocation();					// getting location.
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; the service is used only through start commands.
		return null;
	}

	/**
	 * Posts {"body":{"location":{"lat","lon"}},"token":token} as JSON to the given URL and returns
	 * the response body, or "" if any exception occurs.
	 */
	private String sendData(String url, String token, String latitude,
			String longitude)
	{
		JSONObject jsonMainObject = null;
		String result = "";
		InputStream inputStream = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		try
		{
			JSONObject jsonObjLocation = new JSONObject();
			JSONObject jsonBodyObject = new JSONObject();
			JSONObject temporary = new JSONObject();
			jsonObjLocation.put("lat", latitude);
			jsonObjLocation.put("lon", longitude);
			jsonBodyObject.put("location", jsonObjLocation);
			temporary.put("body", jsonBodyObject);
			temporary.put("token", token);
			jsonMainObject = temporary;
			StringEntity se = new StringEntity(jsonMainObject.toString());
			se.setContentType("application/json;charset=UTF-8");
			se.setContentEncoding(new BasicHeader("Content-Type",
					"application/json;charset=UTF-8"));
			httpPost.setHeader("Accept", "application/json");
			httpPost.setEntity(se);
			HttpResponse httpResponse = httpClient.execute(httpPost);

			inputStream = httpResponse.getEntity().getContent();
			if (inputStream != null)
			{
				result = convertInputStreamtoString(inputStream);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Lines are joined with no separator, so line breaks in the body are dropped; on an
	 * IOException the text read so far is returned.
	 */
	public static String convertInputStreamtoString(InputStream inputStream)
	{
		// buffer for result and actual reader
		BufferedReader buffReader = new BufferedReader(new InputStreamReader(
				inputStream));
		String line, result = "";

		try {
			while ((line = buffReader.readLine()) != null) {
				result += line;
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Wraps the LocationManager; whichever provider reports first sets the outer lat and lng and
	 * the stored current position, then both listeners are removed.
	 */
	public class MyLocation
	{
		Context						context;
		LocationManager				lm;

		// flags for GPS status
		boolean						gps_enabled		= false;
		boolean						network_enabled	= false;
		private long updateTime = 15000;
		
		/**
		 * The GPS and network listeners do the same thing; because each calls removeUpdates, only
		 * the first fix from either provider is kept.
		 */
		LocationListener			locationListenerGps	= new LocationListener()
														{
															public void onLocationChanged(Location location)
															{
																lat = location.getLatitude();
																lng = location.getLongitude();
																
																_share.setCurrentLatitude(String.valueOf(lat));
																_share.setCurrentLongitude(String.valueOf(lng));
																removeUpdates();
															}

															public void onProviderDisabled(String provider)
															{
															}

															public void onProviderEnabled(String provider)
															{
															}

															public void onStatusChanged(String provider,
																int status, Bundle extras)
															{
															}
														};

		LocationListener			locationListenerNetwork	= new LocationListener()
														{
															public void onLocationChanged(Location location)
															{
																lat = location.getLatitude();
																lng = location.getLongitude();
																_share.setCurrentLatitude(String.valueOf(lat));
																_share.setCurrentLongitude(String.valueOf(lng));

																removeUpdates();
															}

															public void onProviderDisabled(String provider)
															{
															}

															public void onProviderEnabled(String provider)
															{
															}

															public void onStatusChanged(String provider,
																int status, Bundle extras)
															{
															}
														};

		/**
		 * Looks up the LocationManager lazily, checks each provider separately, and registers
		 * listeners with a 60000 ms minimum interval and a 0 m minimum distance; if neither
		 * provider is enabled it returns false and registers nothing.
		 */
		public boolean getLocation()
		{

			if (lm == null)
				lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

			// exceptions will be thrown if provider is not permitted.
			try
			{
				// If the check throws, the flag keeps its previous value, which is false before
				// the first call.
				gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}

			// exceptions will be thrown if provider is not permitted.
			try
			{
				network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}

			// don't start listeners if no provider is enabled
			if (!gps_enabled && !network_enabled)
				return false;

			if (gps_enabled)
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						60000, 0, locationListenerGps);
			if (network_enabled)
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						60000, 0, locationListenerNetwork);

			return true;
		}

		/**
		 * lm is set by getLocation, which onCreate calls through findlocation, so later callers
		 * find it in place.
		 */
		public void removeUpdates()
		{
			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);

		}
	}

	/**
	 * Number of consecutive timer runs that found no fix; shared with the Timer thread.
	 */
	int						count	= 0;

	/**
	 * Posts an arrival message to NOTIFY_FRIENDS_FAMILY and returns the last status read, or "" if
	 * the JSON fails before a status is read; onPostExecute ignores the result.
	 */
	private class NotifyLocation extends AsyncTask<String, Void, String>
	{
		private String	status	= "";

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params)
		{

			try
			{
				JSONObject jsonObjLocation = new JSONObject();
				jsonObjLocation.put("text", params[0]);
				// The user name is added only for login types other than 1.
				if (_share.getLogintype() != 1)
				{
					jsonObjLocation.put("name", _share.getUSERNAME());
				}
				String response = apiUtils.postData(_share.getToken_Number(),
						ApiConstants.NOTIFY_FRIENDS_FAMILY,
						jsonObjLocation.toString(), "POST");
				JSONObject login_resObj = new JSONObject(response);
				status = login_resObj.getString("status");
				if (status != null
						&& status.equals("5012"))
				{
					// The token has expired: refresh it and, on success,
					// call the API again with the new token.
					TokenRefreshApi api = new TokenRefreshApi();
					boolean isRefreshed = api.refreshToken();
					if (isRefreshed) // then call the API with new token
					{
						// The token is read from preferences again, so the retry uses whatever the
						// refresh stored.
						response = apiUtils.postData(_share.getToken_Number(),
								ApiConstants.NOTIFY_FRIENDS_FAMILY,
								jsonObjLocation.toString(),
								"POST");
						if (response != null)
						{
							login_resObj = new JSONObject(response);
							status = login_resObj.getString("status");
						}
					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
		}
	}

	/**
	 * Posts {"location":{"lon","lat"}} to UPDATE_LOCATION_DETAILS with the stored token; on status
	 * "5012" it tries a token refresh, falls back to a full login, and then retries the post once.
	 */
	private class UpdateLocation extends AsyncTask<String, Void, String>
	{
		private String	status	= "";

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params)
		{

			String latitude = params[0];
			String longitude = params[1];

			// Missing or empty coordinates return "" with no network call; onPostExecute still
			// stops the service.
			if (latitude == null || longitude == null || latitude.length() <= 0
					|| longitude.length() <= 0)
			{
				return status;
			}
			try
			{
				JSONObject jsonObjLocation = new JSONObject();
				jsonObjLocation.put("lon", longitude);
				jsonObjLocation.put("lat", latitude);
				JSONObject jsonMainObject = new JSONObject();
				jsonMainObject.put("location", jsonObjLocation);

				String response = apiUtils.postData(_share.getToken_Number(),
						ApiConstants.UPDATE_LOCATION_DETAILS,
						jsonMainObject.toString(), "POST");
				JSONObject login_resObj = new JSONObject(response);
				status = login_resObj.getString("status");
				if (status != null
						&& status.equals("5012"))
				{
					// The token has expired: call the refresh token API and,
					// if that fails, log in again to get a valid token.
					ApiUtils conn = new ApiUtils();
					String url = "https://api.pilgrimservice.example/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET&grant_type=refresh_token&refresh_token="
							+ _share.getRefreshToken_Number();
					// The refresh request sends no token and no body; all its parameters are in
					// the URL.
					String refreshtoken_response = conn.postData(null, url,
							null, "POST");
					JSONObject res_obj = new JSONObject(refreshtoken_response);
					status = res_obj.getString("status");
					// "1111" is the success status in the refresh, login and update replies, and
					// onPostExecute checks for it.
					if (status.equalsIgnoreCase("1111"))
					{
						// Successful token refresh: store the new tokens in
						// shared preferences and re-execute the failed request.

						JSONObject token_refresh_obj = res_obj.getJSONObject("token");
						String newaccess_token = token_refresh_obj.getString("access_token");
						String newrefreshtoken = token_refresh_obj.getString("refresh_token");
						_share.setToken_Number(newaccess_token);
						_share.setRefreshToken_Number(newrefreshtoken);
						// A null retry response returns "", which onPostExecute treats as a
						// failure but still stops the service.
						if (newaccess_token != null)
						{
							// retry the request with the new token
							ApiUtils new_conn = new ApiUtils();
							String re_response = new_conn.postData(_share.getToken_Number(),ApiConstants.UPDATE_LOCATION_DETAILS,jsonMainObject.toString(),"POST");
							if (re_response == null)
							{
								return "";
							}
							JSONObject res_object = new JSONObject(re_response);
							status = res_object.getString("status");
						}
					} else
					{
						// Token refresh failed: log in again to get a valid
						// token and re-request the failed API with it.
						ApiUtils relogin_conn = new ApiUtils();
						JSONObject login_obj = new JSONObject();
						// Login type 1 sends the stored user name and password; other types send
						// the social user id, and put with a null password removes that key from
						// the JSON.
						if (_share.getLogintype() == 1)
						{
							login_obj.put("userName", _share.getUSERNAME());
							login_obj.put("password", _share.getPassword());
							login_obj.put("osType", "android");
							login_obj.put("clientId", "android");
							login_obj.put("loginTypeId",
									_share.getLogintype());
							login_obj.put("hardwareId",
									_share.getIMEI_Number());
							login_obj.put("regNumber", _share.getGCM_ID());
						} else
						{
							login_obj.put("userName",
									_share.getUSERID_Sociallogin());
							login_obj.put("password", null);
							login_obj.put("osType", "android");
							login_obj.put("clientId", "android");
							login_obj.put("loginTypeId",
									_share.getLogintype());
							login_obj.put("hardwareId",
									_share.getIMEI_Number());
							login_obj.put("regNumber", _share.getGCM_ID());
						}
						String login_json = login_obj.toString();
						String response_login = relogin_conn
								.postData(
										null,
										"https://api.pilgrimservice.example/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET",
										login_json, "POST");
						// The inner try keeps a malformed login reply from escaping; status then
						// keeps the failed refresh status.
						try
						{
							JSONObject resObj = new JSONObject(response_login);
							status = resObj.getString("status");
							if (status.equalsIgnoreCase("1111"))
							{
								JSONObject token_obj = resObj.getJSONObject("token");
								String refresh_token = token_obj.getString("refresh_token");
								String access_token = token_obj.getString("access_token");
								_share.setToken_Number(access_token);
								_share.setRefreshToken_Number(refresh_token);
								if (access_token != null)
								{
									// retry the request with the new token
									ApiUtils new_conn = new ApiUtils();
									String re_response = new_conn.postData(_share.getToken_Number(),ApiConstants.UPDATE_LOCATION_DETAILS,jsonMainObject.toString(),"POST");
									if (re_response == null)
									{
										return "";
									}
									JSONObject res_object = new JSONObject(re_response);
									status = res_object.getString("status");
								}
							}

						}catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Only a "1111" result is logged, and only when the first-time flag is false; in every
			// case the listeners are removed and the service stops.
			if (result != null
					&& result.equals("1111"))
			{
				if (!_share.getISFirstTime()) {
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Update Location");
					logger_locupdate.info("User Id : "+ _share.getUSERID_Sociallogin()
											+ "^Latitude : "+ _share.getCurrentLatitude()
											+ "^Longitude : "+ _share.getCurrentLongitude());
				} else
				{
					System.out.println("Log out");
				}
			}
			_location.removeUpdates();
			stopSelf();
			cancel(true);
		}
	}

	/**
	 * Cancelling the timer and removing the listeners here means no poll or fix arrives after the
	 * service is stopped.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (_timer != null)
		{
			_timer.cancel();
		}
		_location.removeUpdates();
	}

	/**
	 * Regions are tested in a fixed order, and the first one that contains the new point but not
	 * the last point wins; "" means no region was entered. Example: a new point at 21.4, 39.8 lies
	 * inside the Saudi box, and a last point of 0, 0 does not, so if no earlier region matches the
	 * result is " Reached Saudi Arabia".
	 */
	private String piligrimBoundary(double lat, double lng,
			double lastLatitude, double lastLongitude)
	{

		String msg = "";
		CheckOutOfBoundary checkBound = new CheckOutOfBoundary();

		if (checkBound.isMinaBoundary(lat, lng)  && !checkBound.isMinaBoundary(lastLatitude, lastLongitude))
		{
			msg = " Reached MINA";
		} else if (checkBound.isMuzdalifahBoundary(lat, lng) && !checkBound.isMuzdalifahBoundary(lastLatitude,lastLongitude))
		{
			msg = " Reached MUJDALIFAH";
		} else if (checkBound.isArafatBoundary(lat, lng) && !checkBound.isArafatBoundary(lastLatitude, lastLongitude))
		{
			msg = " Reached ARAFAT";
		} else if (checkBound.isHaramBoundary(lat, lng)  && !checkBound.isHaramBoundary(lastLatitude,lastLongitude))
		{
			msg = " Reached HARAM";
		} else if (checkBound.isMadinnahBoundary(lat, lng)  && !checkBound.isMadinnahBoundary(lastLatitude,lastLongitude))
		{
			msg = " Reached MADINNAH";
		} else if (checkBound.isJeddahBoundary(lat, lng)  && !checkBound.isJeddahBoundary(lastLatitude,lastLongitude))
		{
			msg = " Reached JEDDAH";
		} else if (checkSaudi(lat, lng)  && !checkSaudi(lastLatitude,lastLongitude))
		{
			msg = " Reached Saudi Arabia";
		}

		return msg;
	}



	/**
	 * An inclusive latitude/longitude rectangle: 24.0, 40.0 is inside, while 27.0, 40.0 is outside
	 * because 27.0 is above 26.254.
	 */
	private boolean checkSaudi(double lat, double lng)
	{
		return (lat >= 20.365 && lat <= 26.254 && lng >= 37.397 && lng <= 42.144);
	}
}
