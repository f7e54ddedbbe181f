/*
 * Downloads a historical conversion-rate graph image for a currency pair and passes the bitmap to
 * the currency converter fragment. doInBackground keeps the bitmap in a field and returns "done"
 * or null only as a flag. onPostExecute shows an error toast on null and otherwise delivers the
 * stored bitmap.
 */
package com.gallavik.api;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gallavik.fragments.CurrencyConverterFragment;
import com.gallavik.utils.Util;

public class HistoricalConversionRateGraphImageApi extends AsyncTask<Void, Void, String> {

	CurrencyConverterFragment currencyConverterFragment;
	private ApiUtils utilApi;
	private String mFrom, mTo;
	private Bitmap bitmap;

	public HistoricalConversionRateGraphImageApi(CurrencyConverterFragment currencyConverterFragment, String mFrom,
			String mTo) {
		this.currencyConverterFragment = currencyConverterFragment;
		this.mFrom = mFrom;
		this.mTo = mTo;
		utilApi = new ApiUtils();
	}

	@Override
	protected String doInBackground(Void... params) {
		bitmap = ApiUtils.getBitmapFromURL(utilApi.returnConversionHistoricDataLink(mFrom, mTo));
		return (bitmap != null) ? "done" : null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null)
			Util.showToast("Error!!");
		else if (result.equals("408"))
			Util.showToast("Error!!");
		else {
			try {
				// Exceptions thrown by the fragment callback are caught and printed, so they do
				// not propagate out of onPostExecute.
				currencyConverterFragment.onRecievedGraphImage(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
