/*
 * Fetches the conversion rate between two currency codes off the UI thread and hands it to the
 * currency converter fragment. doInBackground posts to the rate link built from the two codes.
 * onPostExecute, on the main thread, reads the rate out of nested JSON and always calls the
 * fragment back, passing an empty string when the response is null or cannot be parsed.
 */
package com.gallavik.api;

import android.os.AsyncTask;

import com.gallavik.fragments.CurrencyConverterFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertorApi extends AsyncTask<Void, Void, String> {

	CurrencyConverterFragment currencyConverterFragment;
	private ApiUtils utilApi;
	private String mFrom, mTo;
	private String string;

	public ConvertorApi(CurrencyConverterFragment currencyConverterFragment, String mFrom, String mTo) {
		this.currencyConverterFragment = currencyConverterFragment;
		this.mFrom = mFrom;
		this.mTo = mTo;
		utilApi = new ApiUtils();
	}

	@Override
	protected String doInBackground(Void... params) {
		string = utilApi.postData(null, utilApi.returnConversionRateLink(mFrom, mTo), null, "POST");
		return string;
	}

	@SuppressWarnings("unused")
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		String response = "";
		JSONObject jsonObject;
		if (result != null) {
			try {
				jsonObject = new JSONObject(result);
				// The path is query, results, rate, Rate; any missing level throws JSONException,
				// and response stays empty.
				response = jsonObject.getJSONObject("query").getJSONObject("results").getJSONObject("rate")
						.getString("Rate");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			response = "";
		currencyConverterFragment.onConvertionRateRecieved(response);

	}

}
