/*
 * Uploads one traffic report in the background while a modal spinner covers the screen, then hands
 * a result string to the calling TrafficUpdateFragment through recieveCode. onPreExecute shows the
 * dialog. doInBackground builds the JSON body and posts it with the stored access token; when the
 * server answers status 5012 it refreshes the token through TokenRefreshApi and posts exactly once
 * more. The isCancelled flag is shared between the dialog's cancel listener and onPostExecute: the
 * listener only sets the flag, so the upload still runs to completion but its result is not passed
 * to the fragment.
 */
package com.gallavik.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.gallavik.R;
import com.gallavik.fragments.TrafficUpdateFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitTrafficDetails extends AsyncTask<Void, Void, String> {

	String latitude;
	String longitude;
	Activity activity; 
	int trafficReportType;
	String mImage;
	ProgressDialog pDialog;
	TrafficUpdateFragment addnewFragment;
	private String error = "";
	ApiUtils apiUtils;
	HajjApplicationSharedPreferences sharedPreff;
	String comments;
	/**
	 * Written by the dialog's cancel listener and by onCancelled, read in onPostExecute; only
	 * while it stays false does the fragment receive the result.
	 */
	private boolean isCancelled = false;
	
	public SubmitTrafficDetails(String latitude, String longitude, int trafficReportType, String mImage, String comments, TrafficUpdateFragment addnewFragment, Activity activity) {
		super();
		this.latitude = latitude;
		this.activity = activity;
		this.longitude = longitude;
		this.trafficReportType = trafficReportType;
		this.mImage = mImage;
		this.addnewFragment = addnewFragment;
		this.comments = comments;

		// Initializing ApiUtils ...
		apiUtils = ApiUtils.getInstance();

		// Initilized HajjApplicationSharedPreferences ...
		sharedPreff = HajjApplicationSharedPreferences.getInstance();

	}

	@Override
	protected void onPreExecute() {

		pDialog = new ProgressDialog(activity);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Progress Dialog message ...
		pDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.loading_));
		// Outside touches are ignored, but the dialog stays cancelable, so a back press still
		// fires the cancel listener below.
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setIndeterminate(true);
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();

				isCancelled = true;

			}

		});
		pDialog.show();

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Without a connection no request is made and the caller receives the literal
		// "CheckInternet" as its result.
		if (Util.checkInternetConnection()) {
			try {
				JSONObject reqDetailObj = null;
				JSONObject jsonObjLocation = new JSONObject();
				jsonObjLocation.put("lon", longitude);
				jsonObjLocation.put("lat", latitude);

				JSONObject jsonMainObject = new JSONObject();
				jsonMainObject.put("location", jsonObjLocation);
				jsonMainObject.put("trafficReportType", trafficReportType);
				jsonMainObject.put("mimage", mImage);
				jsonMainObject.put("comments", comments);
				// Coordinates go out as strings nested under location, e.g.
				// {"location":{"lon":"39.8","lat":"21.4"},"trafficReportType":2,...}; the token is
				// read from preferences at the moment of the call.
				String response = apiUtils.postData(sharedPreff.getToken_Number(), ApiConstants.UPDATE_TRAFFIC_CONDITION, jsonMainObject.toString(), "POST");

				reqDetailObj = new JSONObject(response);

				// Only statuses 1111 and 5012 are handled; any other status leaves error at its
				// initial empty string, and that empty string is what the fragment receives.
				String resultCode = reqDetailObj.getString("status");
				if (resultCode.equals("1111")) {
					error = resultCode;

				} else if (resultCode.equals("5012")) {
					// The refresh runs synchronously on this worker thread; the retry below
					// rereads the token from preferences, which is where refreshToken stores the
					// new one.
					TokenRefreshApi api = new TokenRefreshApi();
					boolean isRefreshed = api.refreshToken();

					if (isRefreshed) {

						response = apiUtils.postData(sharedPreff.getToken_Number(), ApiConstants.UPDATE_TRAFFIC_CONDITION, jsonMainObject.toString(), "POST");
						// A null retry response returns error unchanged, and at this point it is
						// still the empty string.
						if (response == null)
							return error;
						reqDetailObj = new JSONObject(response);
						resultCode = reqDetailObj.getString("status");
						if (resultCode.equals("1111")) {
							error = resultCode;

						} else {
							error = resultCode;
						}

					} else {
						error = resultCode;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON in either the first or the retried response yields the localized
				// text_error string instead of a status code.
				error = HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_error);
			}

		} else {
			error = "CheckInternet";
		}
		return error;
	}


	@Override
	protected void onCancelled() {
		isCancelled = true;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (pDialog != null && pDialog.isShowing())
			pDialog.dismiss();

		// Callback for response ...
		if (!isCancelled)
			addnewFragment.recieveCode(result);

	}

}
