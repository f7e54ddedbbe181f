/*
 * Loads the reviews of one point of interest and hands them, together with an outcome string, to
 * PoiInformationFragment. doInBackground posts limit 0 and offset 0 to a URL built around the poi
 * id. When the status is 5012 it retries once after a token refresh; on 1111, addToList appends
 * rating and description pairs to reviewList. onPostExecute passes the outcome and the list to the
 * fragment on the main thread.
 */
package com.gallavik.api;

import android.os.AsyncTask;

import com.gallavik.beans.PoiReviewBean;
import com.gallavik.fragments.PoiInformationFragment;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiReviewsListApi extends AsyncTask<Void, Void, String> {

	private PoiInformationFragment mFragment;
	private ArrayList<PoiReviewBean> reviewList;
	private String poiId;
	ApiUtils apiUtils;
	HajjApplicationSharedPreferences sharedPreff;
	private int rating;
	/**
	 * error stays empty on success. It is otherwise set to the unhandled status or to "error", and
	 * addToList can also set "error".
	 */
	private String description, error = "";

	public PoiReviewsListApi(PoiInformationFragment poiFragment, String poiId) {
		mFragment = poiFragment;
		reviewList = new ArrayList<PoiReviewBean>();
		this.poiId = poiId;
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		apiUtils = ApiUtils.getInstance();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			JSONObject mainObject = new JSONObject();
			mainObject.put("limit", 0);
			mainObject.put("offset", 0);
			String response = apiUtils.postData(sharedPreff.getToken_Number(), (ApiConstants.REVIEW_LINK_MAIN_PART
					+ poiId + ApiConstants.GET_REVIEW), mainObject.toString(), "POST");
			String statusCode = new JSONObject(response).getString("status");
			if (statusCode.equalsIgnoreCase("1111")) {
				addToList(response);
			} else if (statusCode.equalsIgnoreCase("5012")) {
				TokenRefreshApi api = new TokenRefreshApi();
				boolean isRefreshed = api.refreshToken();
				if (isRefreshed) {
					String response1 = apiUtils.postData(sharedPreff.getToken_Number(), (ApiConstants.REVIEW_LINK_MAIN_PART
							+ poiId + ApiConstants.GET_REVIEW), mainObject.toString(), "POST");
					// A null retry reply returns "error" directly, skipping the parse below.
					if (response1 == null)
						return "error";
					statusCode = new JSONObject(response1).getString("status");
					if (statusCode.equalsIgnoreCase("1111")) {
						addToList(response1);
					} else
						error = statusCode;
				} else
					error = statusCode;
			} else
				error = statusCode;
		} catch (JSONException e) {
			e.printStackTrace();
			error = "error";
		}
		return error;
	}

	private void addToList(String response) {
		if (response != null && response.length() > 0) {
			try {
				JSONArray arrayObject = new JSONObject(response).getJSONArray("body");
				for (int i = 0; i < arrayObject.length(); i++) {
					JSONObject jsonObject = arrayObject.getJSONObject(i);
					PoiReviewBean bean = new PoiReviewBean();
					// Reset for each entry so that absent fields give rating 0 and a null
					// description, not the previous item's values.
					rating = 0;
					description = null;
					if (jsonObject.has("rating")) {
						rating = jsonObject.getInt("rating");
					}
					if (jsonObject.has("description")) {
						description = jsonObject.getString("description");
					}
					bean.setRating(rating);
					bean.setDescription(description);
					reviewList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				error = "error";
			}
		}
	}

	@Override
	protected void onPostExecute(String error) {
		super.onPostExecute(error);
		// Runs on the main thread, so the fragment may update views with the list directly.
		mFragment.onRecieveReviewList(error, reviewList);
	}

}
