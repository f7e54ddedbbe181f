/*
 * Runs the Google sign-in and registration flow in the background and then moves the UI to the
 * next screen. onPreExecute shows a spinner. doInBackground gets an OAuth token from the
 * subclass's fetchToken, loads the user's profile from the Google userinfo endpoint, stores name,
 * gender and id in shared preferences, and posts a registration request to the API. Results pass
 * to onPostExecute only through the status, errorMessage and sharePref fields. onPostExecute hides
 * the spinner, shows any error, and replaces the fragment in frameLayout according to status.
 */
package com.gallavik.gmail;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.gallavik.ConfigureLog4J;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiUtils;
import com.gallavik.fragments.LandingFragment;
import com.gallavik.fragments.MobileAuthentication_Fragment;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task that handles the Google Auth call, and fetches the data of the given user.
 * Subclasses override the fetchToken() function.
 */
public abstract class AbstractGetNameTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "TokenInfoTask";
	protected Context mContext;
	/**
	 * Static, so every instance shares it; each 200 userinfo response overwrites it with the raw
	 * JSON body, and it keeps "No_data" until one succeeds.
	 */
	public static  String GOOGLE_USER_DATA = "No_data";//Just to declare a field which will hold Users Json

	protected String mEmail ; // Google account's user name
	protected String mScope; // This is the type of authorization which the google will provide such as "profile"
	ProgressDialog progress;
	protected int mRequestCode = 10001;
	HajjApplicationSharedPreferences  sharePref;
	/**
	 * Stays empty unless the registration response is parsed far enough to read "status";
	 * onPostExecute treats empty as "no result" and only then considers showing errorMessage.
	 */
	String status = "";
	/**
	 * Volatile because onError writes it on the background thread and onPostExecute reads it on
	 * the UI thread.
	 */
	private volatile String errorMessage;
	private FragmentManager fragmentManager;
	private Fragment fragment;
	private FrameLayout frameLayout;

	AbstractGetNameTask(Context mContext,String mEmail,String mScope,Fragment fragment,FragmentManager fragmentManager,FrameLayout frameLayout) {
		this.mContext = mContext;
		this.mScope = mScope;
		this.mEmail = mEmail;
		this.fragmentManager=fragmentManager;
		this.frameLayout = frameLayout;
		this.fragment=fragment;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progress = new ProgressDialog(mContext);
		progress.setMessage("Loading ...");
		progress.setCanceledOnTouchOutside(false);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(true);
		progress.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// Only IOException and JSONException are turned into an error message here; in both
			// cases the task still completes and onPostExecute runs.
			fetchNameFromProfileServer();

		} catch (IOException ex) {
			onError("Following Error occured, please try again. " + ex.getMessage(), ex);
		} catch (JSONException e) {
			onError("Bad response: " + e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Only records the message; the toast is shown later in onPostExecute, which runs on the UI
	 * thread.
	 */
	protected void onError(String msg, Exception e) {
		errorMessage = msg;
		if (e != null) {
			Log.e(TAG, "Exception: ", e);
		}
	}

	/**
	 * Returning null stops the flow quietly; an error is shown only if the implementation also
	 * called onError.
	 */
	protected abstract String fetchToken() throws IOException;

	/**
	 * Fetches a token, loads the user's Google profile with it and registers the user.
	 */
	private void fetchNameFromProfileServer() throws IOException, JSONException {
		String token = fetchToken();
		if (token == null) {
			// sharePref stays unset on this path, which is harmless because an empty status skips
			// every branch in onPostExecute that uses it.
			return;
		}

		sharePref=HajjApplicationSharedPreferences.getInstance();
		URL url = new URL("https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + token);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		// getResponseCode sends the request and blocks until the status line arrives.
		int sc = con.getResponseCode();
		if (sc == 200) {
			InputStream is = con.getInputStream();
			try {
				GOOGLE_USER_DATA = readResponse(is);
			} finally {
				is.close();
			}
			try{
				JSONObject profileData = new JSONObject(GOOGLE_USER_DATA);
				// A missing key leaves the previously stored value untouched, so the id passed to
				// Social_Register can come from an earlier login when "id" is absent.
				if(profileData.has("name")){

					sharePref.saveUSERNAME(profileData.getString("name"));
				}
				if(profileData.has("gender")){
					sharePref.saveUSERGender(profileData.getString("gender"));
				}
				if(profileData.has("id")){
					sharePref.saveUSERID_Sociallogin(profileData.getString("id"));
				}
				sharePref.saveLoginType(ApiConstants.LOGIN_TYPE_GooglePlus);
				Social_Register(sharePref.getUSERID_Sociallogin(),ApiConstants.LOGIN_TYPE_GooglePlus);
			}catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (sc == 401) {
			// Invalidating the rejected token stops the next getToken call from returning the same
			// cached token.
			GoogleAuthUtil.invalidateToken(mContext, token);
			onError("Server auth error, please try again.", null);
		} else {
			onError("Server returned the following error code: " + sc, null);
		}
	}

	/**
	 * Reads the response from the input stream and returns it as a string.
	 */
	private static String readResponse(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] data = new byte[2048];
		int len = 0;
		// read returns -1 at end of stream; each pass copies up to 2048 bytes into the buffer.
		while ((len = is.read(data, 0, data.length)) >= 0) {
			bos.write(data, 0, len);
		}
		// Decoding only after all bytes are collected keeps a multi-byte UTF-8 character intact
		// even if it was split across two reads.
		return new String(bos.toByteArray(), "UTF-8");
	}



	/**
	 * Runs on the background thread inside doInBackground; its results are stored in status and
	 * sharePref, not returned.
	 */
	public String Social_Register(String user_id,int login_id) {
		try {
			JSONObject register_obj = new JSONObject();
			register_obj.put("userName", user_id);
			// org.json's put with a null value removes the key, so password, nationality, email
			// and mobileNumber are left out of the request body.
			register_obj.put("password", null);
			register_obj.put("loginTypeId", login_id);
			register_obj.put("nationality", null);
			register_obj.put("email", null);
			register_obj.put("clientId", "android");
			register_obj.put("hardwareId", sharePref.getIMEI_Number());
			register_obj.put("mobileNumber", null);
			// Concatenating with "" turns a null stored name into the text "null".
			register_obj.put("name", "" + sharePref.getUSERNAME());
			register_obj.put("osType", "android");
			register_obj.put("regNumber", sharePref.getGCM_ID());
			String register_json = register_obj.toString();
			String register_Responce = new ApiUtils().postData(null, "https://api.example/v02/register/createUser", register_json, "POST");
			try {
				JSONObject resObj = new JSONObject(register_Responce);
				// status is read before the token object, so if "token" is missing or malformed,
				// status is still set and onPostExecute still navigates.
				status = resObj.getString("status");

				JSONObject token_obj = resObj.getJSONObject("token");
				String acctoken = token_obj.getString("access_token");
				String reftoken = token_obj.getString("refresh_token");
				int userid = token_obj.getInt("user_id");
				String mobile_number = token_obj.getString("mobile_number");
				Boolean user_active = token_obj.getBoolean("active");

				sharePref.saveUSERID(userid);
				sharePref.saveMobile_Number(mobile_number);
				sharePref.saveauthentication(user_active);
				sharePref.setToken_Number(acctoken);
				sharePref.setRefreshToken_Number(reftoken);

			} catch (JSONException e) {
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(final Void result)
	{
		try {
			if (progress.isShowing() && progress != null) {
				progress.dismiss();
			}
			// An error is shown only when registration produced no status; a non-empty status of
			// any value suppresses the toast.
			if (status.length() == 0 && errorMessage != null) {
				Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
			}
			// A non-empty status that matches none of the three codes leads to no navigation and
			// no message.
			if (status.equalsIgnoreCase("1111")) {
				/*successfully registered*/
				sharePref.saveISFirstTIme(false);
				Fragment fragment = LandingFragment.newInstance(fragmentManager,frameLayout);
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(frameLayout.getId(), fragment, LandingFragment.class.toString());
				// commitAllowingStateLoss lets the replace go through even after the activity has
				// saved its state, at the cost of the change possibly not being restored.
				transaction.commitAllowingStateLoss();
				ConfigureLog4J.configure();
				Logger login_logger = Logger.getLogger("Login");
				login_logger.info("User Id : " + sharePref.getUSERID_Sociallogin() + "^Latitude : " + sharePref.getCurrentLatitude() + "^Longitude : " + sharePref.getCurrentLongitude());

			} else if (status.equalsIgnoreCase("5118")) {
				/*moving to mobile authentication fragment*/
				sharePref.saveISFirstTIme(true);
				// A Handler created here is bound to the UI thread's looper, so the transaction
				// runs after onPostExecute returns.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					public void run() {
						Fragment fragment = MobileAuthentication_Fragment.newInstance(fragmentManager, frameLayout);
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(frameLayout.getId(), fragment);
						fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						fragmentTransaction.commitAllowingStateLoss();
					}
				});

			} else if (status.equalsIgnoreCase("5103")) {
				/*mobile number verified moving fragment*/
				sharePref.saveISFirstTIme(false);
				Handler handler = new Handler();
				handler.post(new Runnable() {
					public void run() {
						Fragment fragment = LandingFragment.newInstance(fragmentManager, frameLayout);
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						transaction.replace(frameLayout.getId(), fragment, LandingFragment.class.toString());
						transaction.commitAllowingStateLoss();
						ConfigureLog4J.configure();
						Logger login_logger = Logger.getLogger("Login");
						login_logger.info("User Id : " + sharePref.getUSERID_Sociallogin() + "^Latitude : " + sharePref.getCurrentLatitude() + "^Longitude : " + sharePref.getCurrentLongitude());

					}
				});


			}

		}
		catch (Exception e){
			// Any exception in dismissing, navigating or logging is swallowed, so the spinner may
			// stay up with no message.
			e.printStackTrace();
		}

	}
}
