/*
 * Embeds a map and, when the device is online, runs a background Twitter search whose geotagged
 * results become map markers. onCreateView finds or adds the SupportMapFragment, then starts
 * SearchTweet with a search string resource. The task authenticates, fetches statuses, keeps those
 * in six languages that carry geo data, and returns them as TweetMapBean objects. onPostExecute
 * turns each bean into a marker whose title is "text,tweetId" and whose snippet is the screen name
 * plus optional date parts; the info window and click listener split these strings again. onDetach
 * cancels the task and closes its progress dialog.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gallavik.ConfigureLog4J;
import com.gallavik.R;
import com.gallavik.beans.TweetMapBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.StringSeprator;
import com.gallavik.utils.TwitterResultConstant;
import com.gallavik.utils.TwitterSeachConnection;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows geotagged tweets from a Twitter search as markers on a map.
 */
@SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled", "InflateParams" })
public class TwitterMapSearchFragment extends Fragment {
	// Taken from mSupportMapFragment.getMap() and may still be null after initilizeMap;
	// onPostExecute fetches it again before use.
	GoogleMap googleMap;
	Activity activity;
	Logger logger;
	SupportMapFragment mSupportMapFragment;
	private SearchTweet searchTweet;
	// Replaced with a new list on each doInBackground run and returned as the task result.
	private ArrayList<TweetMapBean> _arrayTweet;
	private View view;
	// Splits marker titles, snippets and created times; it is created in onCreateView, before any
	// task or listener uses it.
	private StringSeprator _seprator;
	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment TwitterMapSearchFragment.
	 */
	public static TwitterMapSearchFragment newInstance() {
		TwitterMapSearchFragment fragment = new TwitterMapSearchFragment();
		return fragment;
	}

	public TwitterMapSearchFragment() {
		// Required empty public constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_seprator = new StringSeprator();
		view = null;
		try {
			// Inflate the layout for this fragment
			view = inflater.inflate(R.layout.fragment_twitter_map_search,
					container, false);
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			// Runs before the task starts, so that onPostExecute can find mSupportMapFragment when
			// it adds markers.
			initilizeMap();
			// When offline no task is created, searchTweet stays null, and onDetach skips the
			// cancel.
			if (Util.checkInternetConnection()) {
				searchTweet = new SearchTweet();
				searchTweet.execute(getActivity().getString(
						R.string.txt_Hajj_and_Umrah));
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_check_net_connection, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			// Any failure is only printed, so the returned view may be null if inflation itself
			// failed.
			e.printStackTrace();
		}
		return view;
	}

	private void initilizeMap() {
		// Looks the map up only while googleMap is null; later calls after a successful lookup do
		// nothing.
		if (googleMap == null) {
			mSupportMapFragment = ((SupportMapFragment) getFragmentManager()
					.findFragmentById(R.id.map_Twitter_Search));
			if (mSupportMapFragment == null) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// commit() schedules the transaction rather than running it at once, so the getMap
				// call below may leave googleMap null for a newly added fragment.
				mSupportMapFragment = SupportMapFragment.newInstance();
				fragmentTransaction.replace(R.id.map_Twitter_Search,
						mSupportMapFragment).commit();
			}

			// check if map is created successfully or not
			if (mSupportMapFragment != null) {
				googleMap = mSupportMapFragment.getMap();

			}
		}
	}

	@Override
	public void onDetach() {
		if (searchTweet != null) {
			// After cancel the framework does not call onPostExecute, so the dialog has to be
			// dismissed here.
			searchTweet.cancel(true);
			if (searchTweet.pDialog != null && searchTweet.pDialog.isShowing())
				searchTweet.pDialog.dismiss();
		}
		super.onDetach();
	}

	public void drawmarker(LatLng latlng, String text) {
		// Requires googleMap to be non-null; the title has no ",id" suffix, so the info window
		// shows it whole because lastIndexOf returns -1.
		googleMap.addMarker(new MarkerOptions().position(latlng).title(text));
	}

	// Called once per marker from onPostExecute; each call replaces the previous adapter and
	// listener on the same map.
	private void showTweetInfoWindow(GoogleMap gMap) {
		gMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker arg0) {
				// Use the default window frame, only the contents are custom
				return null;
			}

			@Override
			public View getInfoContents(Marker arg0) {

				// Getting view from the layout file map_tweet_info
				View v = getActivity().getLayoutInflater().inflate(
						R.layout.map_tweet_info, null);
				TextView txt_Msg = (TextView) v
						.findViewById(R.id.txt_Tweet_Msg);
				TextView txt_Tweet_User = (TextView) v
						.findViewById(R.id.txt_Tweet_User);

				// Title is "text,tweetId"; the tweet text may itself contain commas
				String title = arg0.getTitle();
				// The last comma separates the id, so "Hi, all,42" gives idSeparator 7 and the
				// shown text "Hi, all".
				int idSeparator = title.lastIndexOf(',');
				// A snippet "user,A B C,T" splits into three parts and shows as "@user, A B C T";
				// a snippet holding only the screen name shows as "@user".
				String[] date = _seprator.seprator("\\,", arg0.getSnippet());
				if (date != null && date.length > 2)
					txt_Tweet_User.setText("@" + date[0] + ", " + date[1] + " "
							+ date[2]);
				else
					txt_Tweet_User.setText("@" + date[0]);
				txt_Msg.setText(idSeparator >= 0 ? title.substring(0,
						idSeparator) : title);
				// Returning the view containing InfoWindow contents
				return v;

			}
		});

		gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker arg0) {
				// The first snippet part is the screen name, and the last comma-separated part of
				// the title is the tweet id, even when the text contains commas.
				String[] textSnipet = _seprator
						.seprator("\\,", arg0.getSnippet());
				String[] text = _seprator.seprator("\\,", arg0.getTitle());

				ConfigureLog4J.configure();
				logger = Logger.getLogger("Twitter Map Search");
				// Logs the stored user id and current location from shared preferences together
				// with the screen name of the tapped tweet.
				logger.info("User Id : "
						+ sharedPref.getUSERID_Sociallogin()
						+ "^Latitude : "
						+ sharedPref.getCurrentLatitude()
						+ "^Longitude : "
						+ sharedPref.getCurrentLongitude()
						+ "^Reply to :"
						+ textSnipet[0]);

				// The tweet id is the last comma-separated part of the title
				Intent tweet_in_browser = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://twitter.com/" + textSnipet[0]
								+ "/status/" + text[text.length - 1]));

				startActivity(tweet_in_browser);
			}
		});
	}

	// Takes the search text as its only parameter and returns the parsed beans, showing a
	// cancelable progress dialog while it runs.
	class SearchTweet extends AsyncTask<String, Void, ArrayList<TweetMapBean>> {
		ProgressDialog pDialog;
		String response = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			// A back press cancels the dialog, and onCancel then cancels the fragment's
			// searchTweet, which is this task when it was started from onCreateView.
			pDialog.setCancelable(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					searchTweet.cancel(true);
				}
			});

			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected ArrayList<TweetMapBean> doInBackground(String... params) {
			String searchText = params[0];
			// A fresh list on every run, so the clear below acts on an empty list.
			_arrayTweet = new ArrayList<>();
			if (_arrayTweet != null)
				_arrayTweet.clear();
			TwitterSeachConnection conn = TwitterSeachConnection.getInstance();
			try {
				// The authentication reply is JSON; the search request runs only when its
				// token_type is "bearer".
				String auth = conn.authenticate();
				if (auth != null) {
					String token_type = "";
					String access_token = "";
					JSONObject obj = new JSONObject(auth);
					if (obj.has("token_type")) {
						token_type = obj.getString("token_type");
					}
					if (obj.has("access_token")) {
						access_token = obj.getString("access_token");
					}
					if (access_token != null && token_type.equals("bearer")) {
						response = conn.getTwitterMapStream(access_token,
								searchText);
						if (response != null) {
							JSONObject objStatus = new JSONObject(response);
							JSONArray array = objStatus
									.getJSONArray(TwitterResultConstant.TWEET_STATUS);

							for (int i = 0; i < array.length(); i++) {
								String lang = "";
								JSONObject obj1 = array.getJSONObject(i);
								JSONObject metaData = obj1
										.getJSONObject(TwitterResultConstant.TWEET_META_DATA);
								lang = metaData
										.getString(TwitterResultConstant.TWEET_ISO_LANG);

								// Statuses whose iso language code is not one of these six are
								// skipped.
								if (lang != null
										&& (lang.equals("en")
												|| lang.equals("ar")
												|| lang.equals("bn")
												|| lang.equals("ms")
												|| lang.equals("ur") || lang
													.equals("tr"))) {
									String coordinates = "", lat = "", lng = "";
									// Statuses with a null geo value are skipped entirely; no bean
									// is made for them.
									if (!obj1
											.isNull(TwitterResultConstant.TWEET_GEO)) {
										JSONObject geoPoints = obj1
												.getJSONObject(TwitterResultConstant.TWEET_GEO);
										if (geoPoints
												.has(TwitterResultConstant.TWEET_COORDINATES)) {
											// The raw coordinates string is stored, then the same
											// array is read with index 0 as latitude and index 1
											// as longitude, so [21.4, 39.8] gives lat "21.4" and
											// lng "39.8". If the coordinates are missing, both
											// stay empty and onPostExecute skips the bean.
											coordinates = geoPoints
													.getString(TwitterResultConstant.TWEET_COORDINATES);
											JSONArray cor = geoPoints
													.getJSONArray(TwitterResultConstant.TWEET_COORDINATES);
											for (int j = 0; j < cor.length(); j++) {
												if (j == 0)
													lat = cor.getString(0);
												if (j == 1)
													lng = cor.getString(1);
											}
										}
										String text = obj1
												.getString(TwitterResultConstant.TWEET_TEXT);
										String userName = "";
										String UserPichttp = "";
										String UserPichttps = "";
										// User details are optional; when they are absent, the
										// name and picture URLs stay empty strings.
										if (obj1
												.has(TwitterResultConstant.TWEET_USER_DETAILS)) {
											JSONObject user = obj1
													.getJSONObject(TwitterResultConstant.TWEET_USER_DETAILS);

											userName = user
													.getString(TwitterResultConstant.TWEET_SCREEN_NAME);
											if (user.has(TwitterResultConstant.TWEET_PROFILE_PIC_Http))
												UserPichttp = user
														.getString(TwitterResultConstant.TWEET_PROFILE_PIC_Http);
											if (user.has(TwitterResultConstant.TWEET_PROFILE_PIC_Https))
												UserPichttps = user
														.getString(TwitterResultConstant.TWEET_PROFILE_PIC_Https);
										}
										// getString throws if the id or time is missing, and the
										// catch below then ends the loop, so the list keeps only
										// the beans added so far.
										String tweet_ID = obj1
												.getString(TwitterResultConstant.TWEET_ID);
										String time = obj1
												.getString(TwitterResultConstant.TWEET_TIME);
										TweetMapBean bean = new TweetMapBean();

										bean.setTweetText(text);
										bean.setUserName(userName);
										bean.setId(tweet_ID);
										bean.setProfilePicHttp(UserPichttp);
										bean.setProfilePicHttps(UserPichttps);
										bean.setCreatedTime(time);
										bean.setLang(lang);
										bean.setCoordinates(coordinates);
										bean.setLatitude(lat);
										bean.setLongitude(lng);
										_arrayTweet.add(bean);
									}
								}

							}
						}
					}

				}

			} catch (Exception e) {
				// Network or JSON failures yield a partial or empty list, never null.
				e.printStackTrace();
			}

			return _arrayTweet;
		}

		@Override
		protected void onPostExecute(ArrayList<TweetMapBean> result) {
			super.onPostExecute(result);
			if (!searchTweet.isCancelled()) {
				if (result != null) {
					if (result.size() > 0)
						for (int i = 0; i < result.size(); i++) {
							// Beans with an empty latitude or longitude are skipped, since
							// parseDouble would throw on an empty string.
							if (result.get(i).getLatitude().isEmpty()
									|| result.get(i).getLongitude().isEmpty())
								continue;
							double lat = Double.parseDouble(result.get(i)
									.getLatitude());
							double lng = Double.parseDouble(result.get(i)
									.getLongitude());
							String text = result.get(i).getTweetText();
							String userName = result.get(i).getUserName();
							String tweet_id = result.get(i).getId();
							// With six or more whitespace tokens, tokens 2, 1 and 5 and then 3
							// build the snippet "user,t2 t1 t5,t3", which is the three-part form
							// the info window expects.
							String[] dateTime = _seprator.seprator("\\s+",
									result.get(i).getCreatedTime());
							if (mSupportMapFragment != null) {
								// Fetched again for each marker because the map may not have been
								// ready when initilizeMap ran.
								googleMap = mSupportMapFragment.getMap();
								MarkerOptions marker = null;

								if (dateTime.length > 5) {
									marker = new MarkerOptions()
											.position(new LatLng(lat, lng))
											.title(text + "," + tweet_id)
											.snippet(
													userName + ","
															+ dateTime[2] + " "
															+ dateTime[1] + " "
															+ dateTime[5] + ","
															+ dateTime[3]);
								} else {
									marker = new MarkerOptions()
											.position(new LatLng(lat, lng))
											.title(text + "," + tweet_id)
											.snippet(userName);
								}

								googleMap.addMarker(marker);
								// Re-installed for every marker; only the last call's adapter and
								// listener remain on the map.
								showTweetInfoWindow(googleMap);
							}

						}
				}

				// Center in Mecca with a zoom level of 8
				if (googleMap == null && mSupportMapFragment != null)
					googleMap = mSupportMapFragment.getMap();
				if (googleMap != null)
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(21.418045, 39.816264), 8));
			}
			// The dialog closes whether or not any markers were added.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();

			}
		}
	}
}
