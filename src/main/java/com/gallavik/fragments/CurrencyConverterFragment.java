package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.MyCurrencySpinnerAdapter;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.HistoricalConversionRateGraphImageApi;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an amount between two currencies. The spinner selections and the last amount are kept
 * in shared preferences and restored when the view is created. The rate comes from ConvertorApi
 * and the graph from HistoricalConversionRateGraphImageApi, and both report back through the
 * callbacks below.
 */
public class CurrencyConverterFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View view;
	Spinner optionFrom, optionTo;
	EditText editTextAmount;
	TextView textConversionRate, textOppositeConvertionRate, textAmount;
	Button buttonConvert, buttonClose, buttonMoneyExchangeCenters;
	ProgressBar progressBar;
	ImageView imageGraph, imageGraphFull, imageConvert;
	Bitmap graphImage = null;
	/**
	 * Holds the most recently created or attached instance until it detaches. ConvertorApi only
	 * delivers a rate while this is non-null.
	 */
	static CurrencyConverterFragment fragment;
	private boolean isdefaultImage = true;
	String[] value;
	MyCurrencySpinnerAdapter adapter;
	List<PoiTypeBean> poiTypeBeanArrayList;
	Activity activity;
	LinearLayout layoutMaster;
	HajjApplicationSharedPreferences hajjSharedPreff;
	MyDatabase myDatabase;
	Logger logger;
	HajjApplicationLevelConstraints hajApp;
	ConvertorApi convertorApi;
	Util util;

	public static CurrencyConverterFragment newInstance() {
		fragment = new CurrencyConverterFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		fragment = this;
		view = null;
		try {

			((HomeScreen) activity).txt_TOOLBAR_TITLE
					.setText(R.string.convertor);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {

			view = inflater
					.inflate(R.layout.fragment_currency, container, false);
			hajApp = HajjApplicationLevelConstraints.getInstance();
			hajjSharedPreff = HajjApplicationSharedPreferences.getInstance();

			poiTypeBeanArrayList = new ArrayList<PoiTypeBean>();
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints
					.getAppContext());
			// Attach UI controls To local variables
			optionFrom = (Spinner) view.findViewById(R.id.spinner_from);
			optionTo = (Spinner) view.findViewById(R.id.spinner_to);
			buttonConvert = (Button) view.findViewById(R.id.button_convert);
			editTextAmount = (EditText) view.findViewById(R.id.edit_amount);
			textConversionRate = (TextView) view
					.findViewById(R.id.text_convertionRate);
			textOppositeConvertionRate = (TextView) view
					.findViewById(R.id.text_oppositeconvertionRate);
			textAmount = (TextView) view.findViewById(R.id.text_amount);
			imageGraphFull = (ImageView) view
					.findViewById(R.id.image_graphzoom);
			imageConvert = (ImageView) view.findViewById(R.id.image_convert);
			buttonClose = (Button) view.findViewById(R.id.button_close);
			buttonMoneyExchangeCenters = (Button) view
					.findViewById(R.id.button_moneyexchange);
			layoutMaster = (LinearLayout) view.findViewById(R.id.master_layout);

			// Assign Button click listener
			imageConvert.setOnClickListener(this);
			buttonClose.setOnClickListener(this);
			buttonMoneyExchangeCenters.setOnClickListener(this);

			progressBar = (ProgressBar) view.findViewById(R.id.progressTemp);
			imageGraph = (ImageView) view.findViewById(R.id.image_graph);
			imageGraph.setOnClickListener(this);
			buttonConvert.setOnClickListener(this);

			// Both spinners share one adapter over the name array. The value array must match it
			// in length and order, because value[position] supplies the currency code for requests
			// and labels.
			String[] country = getResources().getStringArray(R.array.name);
			value = getResources().getStringArray(R.array.value);
			adapter = new MyCurrencySpinnerAdapter(
					HajjApplicationLevelConstraints.getAppContext(),
					R.layout.currency_spinner, country);
			optionFrom.setAdapter(adapter);
			optionTo.setAdapter(adapter);
			// Restore the previously selected 'from' currency
			int position = hajjSharedPreff.getoptionFrom();
			// Fall back to a default selection when nothing was stored
			if (position != 0)
				optionFrom.setSelection(position);
			else
				optionFrom.setSelection(162);
			position = hajjSharedPreff.getoptionTo();
			if (position != 0)
				optionTo.setSelection(position);
			// Fall back to a default selection when nothing was stored
			else
				optionTo.setSelection(133);
			// Calling method to auto fill the currency values
			autoFillFields();
		} catch (Exception e) {

		}
		return view;

	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (fragment == this)
			fragment = null;
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE
					.setText(hajjSharedPreff.getUSERNAME());
			// Cancelling the rate task means its onPostExecute never runs after detach. If no
			// request was ever started, the field is null and the catch absorbs the exception.
			convertorApi.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	// method where all actions are done by clicking on UI controls
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// If click on close button it perform this event
			case R.id.button_close:
				layoutMaster.setVisibility(View.VISIBLE);
				buttonClose.setVisibility(View.GONE);
				// Reapplying the graph after leaving full view also hides the progress bar again.
				if (imageGraphFull.getVisibility() == View.VISIBLE) {
					imageGraphFull.setVisibility(View.GONE);
					setGraphImage();
				}
				break;
			// If click on image convert button it swaps the current
			// selections of 'from' and 'to' spinners.
			case R.id.image_convert:
				// Both positions are read before either spinner changes, so the swap does not lose
				// a value.
				int positionleft = optionFrom.getSelectedItemPosition();
				int positionRight = optionTo.getSelectedItemPosition();
				optionFrom.setSelection(positionRight);
				optionTo.setSelection(positionleft);
				break;
			// If click on 'Convert' button it perform this event where it
			// call's convert methods and pass 'from' and 'to' spinners
			// selection position values.
			case R.id.button_convert:
				if (optionFrom.getSelectedItem() == null
						&& optionTo.getSelectedItem() == null) {

				} else {

					convert(value[optionFrom.getSelectedItemPosition()],
							value[optionTo.getSelectedItemPosition()]);
				}
				break;
			// If click on 'MONEY EXCHANGE CENTERS' button it perform this
			// event
			case R.id.button_moneyexchange:
				// With POI data present the map opens, with the offline variant chosen by the
				// stored preference. Otherwise a POI download is started and the user has to tap
				// again.
				poiTypeBeanArrayList = myDatabase.getAllContacts();
				if (poiTypeBeanArrayList != null
						&& poiTypeBeanArrayList.size() > 0) {
					ConfigureLog4J.configure();
					Logger new1logger = Logger.getLogger("Currency Convertor");
					new1logger.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Money Exchange Centre :SELECTED");
					if (hajjSharedPreff.getOffilineMapsState()) {

						Fragment showMapOfflineFragment = ShowMapFragmentOffLine
								.newInstance("9", null, false);
						((HomeScreen) activity).launchNormalFragment(
								showMapOfflineFragment,
								ShowMapFragmentOffLine.class.toString());

					} else {
						// launching ShowMapFragment Fragment
						Fragment showMapFragment = ShowMapFragment.newInstance(
								"9", null, false);
						((HomeScreen) activity).launchNormalFragment(
								showMapFragment,
								ShowMapFragment.class.toString());
					}
				} else {
					UpdateDatabaseModule updateDatabaseModule = new UpdateDatabaseModule();
					updateDatabaseModule.getPoiData();

				}
				break;
			// If click on graph image it shows the full graph image.
			case R.id.image_graph:
				// The full view opens only after a downloaded graph has replaced the default
				// image.
				if (!isdefaultImage) {
					ConfigureLog4J.configure();
					Logger new2logger = Logger.getLogger("Currency Convertor");
					new2logger.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Chart :SELECTED");
					layoutMaster.setVisibility(View.GONE);
					imageGraphFull.setVisibility(View.VISIBLE);
					buttonClose.setVisibility(View.VISIBLE);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Start the conversion rate and graph image requests for the given
	 * currency codes
	 * 
	 */
	private void convert(String from, String to) {
		try {
			// Implementing keyboard hiding
			hideKeyboard();
			// Check internet connection before making calls
			if (Util.checkInternetConnection()) {
				// An empty amount starts no request, but the selections and amount are still saved
				// below. The rate task runs on the thread pool and the graph task on the serial
				// executor, so the two can run at the same time. The progress bar shown here is
				// hidden only when a graph arrives.
				if (!editTextAmount.getText().toString()
						.equalsIgnoreCase("")) {
					convertorApi = new ConvertorApi(this, from, to);
					convertorApi
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					progressBar.setVisibility(View.VISIBLE);
					HistoricalConversionRateGraphImageApi historicalConversionRateGraphImageApi = new HistoricalConversionRateGraphImageApi(
							this, from, to);
					historicalConversionRateGraphImageApi
							.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				}
				// store the current selections and amount in shared
				// preferences so they are restored next time
				hajjSharedPreff.setOptionFrom(optionFrom
						.getSelectedItemPosition());
				hajjSharedPreff.setLastConvertedValue(editTextAmount.getText()
						.toString());
				hajjSharedPreff.setOptionTo(optionTo.getSelectedItemPosition());
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_check_net_connection,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Callback to read the conversion rate and perform conversion on the amount
	 * entered
	 * 
	 */
	@SuppressLint("DefaultLocale")
	public void onConvertionRateRecieved(String string) {
		// An empty or "N/A" rate is ignored. A non-numeric amount makes parseFloat throw, and the
		// catch leaves the previous results on screen.
		try {
			// Check If string(conversion rate) not empty
			if (!string.equalsIgnoreCase("") && !string.equals("N/A")) {
				float textConversionRateValue = Float.parseFloat(string);
				// check If Edit Text of ammount not empty
				if (editTextAmount != null) {
					// Get Ammount value from Edit Text
					float amount = Float.parseFloat(editTextAmount.getText()
							.toString());

					// get position value from 'FROM' spinner
					String positionFrom = value[optionFrom
							.getSelectedItemPosition()];
					// get position value from 'TO' spinner
					String positionTo = value[optionTo
							.getSelectedItemPosition()];
					// Total ammount with selected values of 'FROM and 'TO'
					// spinners in covertion format
					Float totalAmount = textConversionRateValue * amount;
					// set total ammount of selected ammount on spinners
					textAmount.setText(String.valueOf(totalAmount) + " "
							+ positionTo);
					// Display convert rate
					textConversionRate.setText("1" + " " + positionFrom + " = "
							+ string + " " + positionTo);
					// Opposite covertion rate to covert TO to FROM
					textOppositeConvertionRate.setText("1" + " " + positionTo
							+ " = " + 1.0 / textConversionRateValue + " "
							+ positionFrom);

					ConfigureLog4J.configure();
					logger = Logger.getLogger("Currency Convertor");
					logger.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude() + "^From :"
							+ positionFrom + "^To :" + positionTo + "^Amount:"
							+ textAmount.getText().toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Callback receiving the graph bitmap
	 * 
	 */
	public void onRecievedGraphImage(Bitmap bitmap) {
		graphImage = (bitmap);
		setGraphImage();
	}

	/**
	 * 
	 * scale the graph bitmap and assign it to the background of the
	 * ImageView
	 * 
	 */
	@SuppressLint("NewApi")
	private void setGraphImage() {
		// The graph is scaled to a fixed 545x656 with no filtering. One bitmap serves both the
		// full view and the thumbnail background.
		try {
			if (graphImage != null) {
				Bitmap picture = Bitmap
						.createScaledBitmap(graphImage, 545, 656, false);
				imageGraphFull.setImageBitmap(picture);
				BitmapDrawable background = new BitmapDrawable(getResources(), picture);
				progressBar.setVisibility(View.GONE);
				// setBackground exists only from API 16. Older versions fall back to
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					imageGraph.setBackground(background);
				} else {
					imageGraph.setBackgroundDrawable(background);
				}
				// From here on, tapping the thumbnail opens the full-size graph.
				isdefaultImage = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Implementing keyboard hiding
	private void hideKeyboard() {
		try {
			// Check if no view has focus:
			View viewObj = activity.getCurrentFocus();
			// Check weather View is not empty
			if (viewObj != null) {
				InputMethodManager inputManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						viewObj.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// method called to auto-fill the last converted amount and run the
	// conversion when the screen opens
	private void autoFillFields() {
		// Without a stored amount, the field defaults to 1. Either way a conversion runs with the
		// restored selections.
		try {
			hajjSharedPreff = HajjApplicationSharedPreferences.getInstance();
			if (hajjSharedPreff.getLastConvertedValue().equals("")) {
				editTextAmount.setText("1");
				convert(value[optionFrom.getSelectedItemPosition()],
						value[optionTo.getSelectedItemPosition()]);
			} else {
				editTextAmount.setText(hajjSharedPreff.getLastConvertedValue());
				convert(value[optionFrom.getSelectedItemPosition()],
						value[optionTo.getSelectedItemPosition()]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Asynctask to fetch the conversion rate and pass it back to the fragment
	 * 
	 */

	public class ConvertorApi extends AsyncTask<Void, Void, String> {
		private ApiUtils utilApi;
		private String string;
		CurrencyConverterFragment currencyConverterFragment;
		private String mFrom;
		private String mTo;

		public ConvertorApi(CurrencyConverterFragment currencyConverterFragment,
				String from, String to) {
			this.currencyConverterFragment = currencyConverterFragment;
			mFrom = from;
			mTo = to;
			utilApi = new ApiUtils();
		}

		@Override
		protected String doInBackground(Void... params) {
			string = utilApi.postData(null,
					utilApi.returnConversionRateLink(mFrom, mTo), null, "POST");
			return string;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String string = "";
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					string = jsonObject.getJSONObject("query")
							.getJSONObject("results").getJSONObject("rate")
							.getString("Rate");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (fragment != null
					&& mFrom.equals(value[optionFrom.getSelectedItemPosition()])
					&& mTo.equals(value[optionTo.getSelectedItemPosition()]))
				onConvertionRateRecieved(string);
		}
	}

}
