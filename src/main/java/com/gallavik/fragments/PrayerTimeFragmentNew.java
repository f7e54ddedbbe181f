/*
 * Shows one day's six prayer times, marks the next prayer and counts down to it, reading its data
 * from the local database and shared preferences. onAttach fills nextprayerDetails from the
 * database. onCreateView then binds the views, sizes the icons and calls setNextprayerDetails
 * before setData, and both of those read that array. The countdown's onFinish, a swipe-to-refresh
 * download and any download started by setData all lead back to the same reload-and-render steps;
 * the downloads get this fragment as their listener and return through UpdatePrayerScreenUi. The
 * fields nextprayerDetails, timer and cityFetchStarted carry state between these paths, and
 * onDetach cancels the running timer.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.getPrayerCurrentCityDetails;
import com.gallavik.beans.PrayerBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.interfaces.UpdateCurrentCityPrayerDetails;
import com.gallavik.utils.ChangeLanguage;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;

import org.apache.log4j.Logger;

/**
 * PrayerTime Feature fragment New Design
 * Displays prayer times
 */
@SuppressLint("SimpleDateFormat")
public class PrayerTimeFragmentNew extends Fragment implements UpdateCurrentCityPrayerDetails {

	/**
	 * The six time labels are filled by setData, the name label by setNextprayerDetails, and
	 * textNextPrayerTime is rewritten on every countdown tick.
	 */
	private TextView textDate, textFajrTime, textShurooqTime, textDhuhrTime,
			textAsrTime, textMaghribTime, textIshaTime,
			textNextPrayerName, textNextPrayerTime;
	/**
	 * Hidden when the stored city matches the saved location. Otherwise it is shown in red with
	 * the stored date, or in green with the city and tomorrow's date when no next prayer name is
	 * set.
	 */
	TextView textOldData;
	private View view;
	/**
	 * The row icons are set once in setImages; imageNextPrayer gets the large icon of whichever
	 * prayer setNextprayerDetails picks.
	 */
	private ImageView imageFajr, imageShurooq, imageMaghrib, imageNextPrayer,
			imageDhuhr, imageIsha, imageAsr;
	/**
	 * Row backgrounds. setNextprayerDetails tints the next prayer's row and sets the other five to
	 * transparent.
	 */
	private RelativeLayout layoutAsr, layoutDhuhr, layoutShurooq,
			layoutMaghrib, layoutIsha, LayoutFajr;

	/**
	 * Both are loaded lazily by checkBlinkAnimation, which treats null as "not started yet".
	 */
	private Animation blinkAnimation, wobbleAnimation;
	Activity activity;
	SwipeRefreshLayout swiperefreshLayout;
	Logger logger;
	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;
	private MyDatabase myDatabase;
	/**
	 * The next prayer as read from the database: index 0 holds its name and index 1 its time of
	 * day as a string, which is empty or null after Isha. The array starts empty, so until a load
	 * succeeds every read of index 0 throws, and the surrounding catch blocks leave the screen as
	 * it is.
	 */
	String[] nextprayerDetails = new String[] {};
	private PrayerBean prayerBean;
	ChangeLanguage changeLanguage;
	private Util util;
	/**
	 * Null until the first startlefttimeCounter call.
	 */
	CountDownTimer timer;
	/**
	 * Used for every icon bitmap, always with equal width and height arguments.
	 */
	private ImageScaling imageScaling;
	/**
	 * This stays empty until setNextprayerDetails reads a name, and is empty again after Isha.
	 */
	private String nextPrayer = "";
	/** Set once setData has started a fetch for a changed city. */
	private boolean cityFetchStarted = false;

	/**
	 * The framework needs a public no-argument constructor to re-create the fragment, so all setup
	 * is left to the lifecycle callbacks.
	 */
	public PrayerTimeFragmentNew() {

	}

	/**
	 * Sets no arguments bundle; all data comes from the database and preferences once the fragment
	 * attaches.
	 */
	public static PrayerTimeFragmentNew newInstance() {
		PrayerTimeFragmentNew fragment = new PrayerTimeFragmentNew();
		return fragment;
	}

	/**
	 * Runs before onCreateView, so nextprayerDetails is loaded before the view code reads it. The
	 * host is cast to HomeScreen to set the toolbar title. A host of any other type throws at that
	 * cast, and the catch then skips the database, preference and next-prayer loading that follow,
	 * which leaves nextprayerDetails empty.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		/* Set ActionBar Title */
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE
					.setText(R.string.text_prayer_time);
			myDatabase = MyDatabase
					.getInstance(HajjApplicationLevelConstraints.getAppContext());
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			getNextPrayerDetailsCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads nextprayerDetails while the app language is switched to "en", then switches back to
	 * the language stored in preferences. When no current location name is saved, the query is
	 * skipped and the array keeps what it held before, which is the empty array on first attach.
	 */
	private void getNextPrayerDetailsCode() {
		try {
			changeLanguage = new ChangeLanguage(
					HajjApplicationLevelConstraints.getAppContext());
			changeLanguage.languageChange("en", false);
			if (!sharedPref.getCurrentLocationName().equals("")) {
				nextprayerDetails = myDatabase.returnNextPrayerName();
			}
			changeLanguage.languageChange(sharedPref.getLanguage(), false);
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// View is reset first, so the method returns null if inflation itself throws, because the
		// catch only prints the trace.
		view = null;
		try {

			/* inflate the layout */
			view = inflater
					.inflate(R.layout.fragment_prayertime, container, false);

			/* init the view elements */
			textDate = (TextView) view.findViewById(R.id.text_Date);
			textOldData = (TextView) view.findViewById(R.id.text_oldData);
			textFajrTime = (TextView) view.findViewById(R.id.text_Fajr_time);
			textShurooqTime = (TextView) view
					.findViewById(R.id.text_Sharooq_time);
			textDhuhrTime = (TextView) view.findViewById(R.id.text_Dhuhr_time);
			textAsrTime = (TextView) view.findViewById(R.id.text_Asr_time);
			textMaghribTime = (TextView) view
					.findViewById(R.id.text_Maghrib_time);
			textIshaTime = (TextView) view.findViewById(R.id.text_Isha_time);
			textNextPrayerName = (TextView) view
					.findViewById(R.id.text_NextPrayer_Name);
			textNextPrayerTime = (TextView) view
					.findViewById(R.id.text_NextPrayer_time);
			swiperefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_SwipToRefresh);
			layoutAsr = (RelativeLayout) view.findViewById(R.id.LayoutAsr);
			LayoutFajr = (RelativeLayout) view.findViewById(R.id.LayoutFajr);
			layoutDhuhr = (RelativeLayout) view.findViewById(R.id.LayoutDhuhr);
			layoutShurooq = (RelativeLayout) view
					.findViewById(R.id.LayoutSharooq);
			layoutMaghrib = (RelativeLayout) view
					.findViewById(R.id.LayoutMagrib);
			layoutIsha = (RelativeLayout) view.findViewById(R.id.LayoutIsha);
			imageNextPrayer = (ImageView) view
					.findViewById(R.id.image_NextPrayer);
			imageFajr = (ImageView) view.findViewById(R.id.image_Fajr);
			imageShurooq = (ImageView) view.findViewById(R.id.image_shurooq);
			imageMaghrib = (ImageView) view.findViewById(R.id.image_maghrib);
			imageDhuhr = (ImageView) view.findViewById(R.id.image_dhuhr);
			imageIsha = (ImageView) view.findViewById(R.id.image_isha);
			imageAsr = (ImageView) view.findViewById(R.id.image_asr);
			/* Instantiate Objects */
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints
					.getAppContext());
			util = new Util();
			imageScaling = new ImageScaling();
			setImages();
			// The next prayer is rendered before the six times. Both calls read nextprayerDetails
			// as loaded in onAttach, and setData may start a download.
			setNextprayerDetails();
			String currentCity = sharedPref.getCurrentLocationName();
			// The saved location name is what setData compares with the city stored beside today's
			// times.
			setData(currentCity);
			
			// Pull-to-refresh gets a fresh location, stores it and starts a prayer-time download.
			// The spinner stays on until UpdatePrayerScreenUi turns it off when the download
			// reports back.
			swiperefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
					@Override
					public void onRefresh() {
						// The connection is checked first, so no location request is made while
						// offline.
						if (Util.checkInternetConnection()) {
							swiperefreshLayout.setRefreshing(true);
							MyLocation myLocation = new MyLocation();
							if (myLocation.isRunning) {
								myLocation.removeUpdates();
							}
							myLocation.getLocation(HajjApplicationLevelConstraints.getAppContext(), new MyLocation.LocationResult() {
								@Override
								public void gotLocation(Location location) {
									// The coordinates are stored as strings by concatenation, so a
									// latitude of 12.5 is saved as "12.5".
									sharedPref.setCurrentLatitude(""
											+ location.getLatitude());
									sharedPref.setCurrentLongitude(""
											+ location.getLongitude());
									// This fragment is passed as the listener that receives
									// UpdatePrayerScreenUi, with the same true flag that setData
									// passes.
									new getPrayerCurrentCityDetails(
											PrayerTimeFragmentNew.this, true)
											.execute();
								}
							}, false);
							
							
						}else {
							// The gesture has already shown the spinner, so it is turned off here
							// and only a short toast explains why.
							swiperefreshLayout.setRefreshing(false);
							Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
						}
					}
				});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;

	}

	/**
	 * Decodes the six row icons at one square size. On a device set as "tablet" it uses the large
	 * drawables at the full screen width. On any other device it uses the normal drawables at a
	 * twenty-second of the width, about 49 for a width of 1080.
	 */
	private void setImages() {
		try {
			if (sharedPref.getDeviceSet().toString().equals("tablet")) {
				double size = sharedPref.getScreenWidth() / 1;
				imageAsr.setImageBitmap(imageScaling.decodeFile(getResources(),
						R.drawable.asr_large, size, size));
				imageAsr.setImageResource(R.drawable.asr_large);
				imageDhuhr.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.dhuhr_large, size, size));
				imageFajr.setImageBitmap(imageScaling.decodeFile(getResources(),
						R.drawable.fajr_large, size, size));
				imageMaghrib.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.maghrib_large, size, size));
				imageIsha.setImageBitmap(imageScaling.decodeFile(getResources(),
						R.drawable.isha_large, size, size));
				imageShurooq.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.sunrise_large, size, size));

			} else {
				double size = sharedPref.getScreenWidth() / 22;
				imageAsr.setImageBitmap(imageScaling.decodeFile(getResources(),
						R.drawable.asr, size, size));
				imageDhuhr.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.dhuhr, size, size));
				imageFajr.setImageBitmap(imageScaling.decodeFile(getResources(),
						R.drawable.fajr, size, size));
				imageMaghrib.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.maghrib, size, size));
				imageIsha.setImageBitmap(imageScaling.decodeFile(getResources(),
						R.drawable.isha, size, size));
				imageShurooq.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.shurooq, size, size));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Renders the next prayer from nextprayerDetails and starts its countdown. Each of the six
	 * names, compared ignoring case, gets its localised label, a large icon a third of the screen
	 * width square, the only visible watch icon and a tinted row. Reading a missing index throws,
	 * and the catch then ends the method at that point, before any timer is started.
	 */
	private void setNextprayerDetails() {

		/* Set Next Prayer Details */
		try {
			nextPrayer = nextprayerDetails[0];
			textNextPrayerName.setText("" + nextPrayer);

			try {
				// Logging has its own catch, so a logging failure cannot stop the highlighting and
				// countdown below. The user id, latitude, longitude and next prayer are written as
				// one record with fields joined by "^".
				logger = Logger.getLogger("Prayer Time");
				logger.info("User Id : "
						+ sharedPref.getUSERID_Sociallogin()
						+ "^Latitude : "
						+ sharedPref.getCurrentLatitude()
						+ "^Longitude : "
						+ sharedPref.getCurrentLongitude()
						+ "^Next Prayer : " + nextPrayer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The branches differ only in which label, big icon, watch icon and row they mark, so
			// a layout change has to be made in all seven blocks. Each branch hides the other
			// watch icons and clears their animations, which checkBlinkAnimation may have started.
			if (nextprayerDetails[0].equalsIgnoreCase("asr")) {
				textNextPrayerName.setText(getResources().getString(
						R.string.text_asr));
				imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.asr_big,
						sharedPref.getScreenWidth() / 3,
						sharedPref.getScreenWidth() / 3));
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.setVisibility(View.VISIBLE);
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.setVisibility(View.GONE);

				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.clearAnimation();

				// The next prayer's row gets transparentBlue and the other five get trasparent, so
				// each call removes any earlier highlight.
				layoutAsr.setBackgroundColor(getResources().getColor(
						R.color.transparentBlue));
				layoutDhuhr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutShurooq.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutMaghrib.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutIsha.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				LayoutFajr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));

			} else if (nextprayerDetails[0].equalsIgnoreCase("dhuhr")) {
				textNextPrayerName.setText(getResources().getString(
						R.string.text_dhuhr));
				imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.dhuhr_big,
						sharedPref.getScreenWidth() / 3,
						sharedPref.getScreenWidth() / 3));
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.setVisibility(View.VISIBLE);

				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.clearAnimation();

				layoutAsr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutDhuhr.setBackgroundColor(getResources().getColor(
						R.color.transparentBlue));
				layoutShurooq.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutMaghrib.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutIsha.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				LayoutFajr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));

			} else if (nextprayerDetails[0].equalsIgnoreCase("maghrib")) {
				textNextPrayerName.setText(getResources().getString(
						R.string.text_magrib));
				imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.maghrib_big,
						sharedPref.getScreenWidth() / 3,
						sharedPref.getScreenWidth() / 3));
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.setVisibility(View.VISIBLE);
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.setVisibility(View.GONE);

				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.clearAnimation();

				layoutAsr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutDhuhr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutShurooq.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutMaghrib.setBackgroundColor(getResources().getColor(
						R.color.transparentBlue));
				layoutIsha.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				LayoutFajr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));

			} else if (nextprayerDetails[0].equalsIgnoreCase("fajr")) {
				textNextPrayerName.setText(getResources().getString(
						R.string.text_fajr));
				imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.fajr_big,
						sharedPref.getScreenWidth() / 3,
						sharedPref.getScreenWidth() / 3));
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.setVisibility(View.VISIBLE);
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.setVisibility(View.GONE);

				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.clearAnimation();

				layoutAsr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutDhuhr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutShurooq.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutMaghrib.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutIsha.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				LayoutFajr.setBackgroundColor(getResources().getColor(
						R.color.transparentBlue));

			} else if (nextprayerDetails[0].equalsIgnoreCase("shurooq")) {
				textNextPrayerName.setText(getResources().getString(
						R.string.text_shurooq));
				imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.shurooq_big,
						sharedPref.getScreenWidth() / 3,
						sharedPref.getScreenWidth() / 3));
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.setVisibility(View.VISIBLE);
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.setVisibility(View.GONE);

				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.clearAnimation();

				layoutAsr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutDhuhr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				// Shurooq's row is tinted lightblue rather than transparentBlue.
				layoutShurooq.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
				layoutMaghrib.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutIsha.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				LayoutFajr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));

			} else if (nextprayerDetails[0].equalsIgnoreCase("isha")) {
				textNextPrayerName.setText(getResources().getString(
						R.string.text_isha));
				imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.isha_big,
						sharedPref.getScreenWidth() / 3,
						sharedPref.getScreenWidth() / 3));
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.setVisibility(View.VISIBLE);
				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.setVisibility(View.GONE);

				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.clearAnimation();

				layoutAsr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutDhuhr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutShurooq.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutMaghrib.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutIsha.setBackgroundColor(getResources().getColor(
						R.color.transparentBlue));
				LayoutFajr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
			} else {
				// Reached for an empty name, as after Isha, or for any unrecognised one; it
				// renders exactly like the Fajr branch.
				textNextPrayerName.setText(getResources().getString(
						R.string.text_fajr));
				imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
						getResources(), R.drawable.fajr_big,
						sharedPref.getScreenWidth() / 3,
						sharedPref.getScreenWidth() / 3));
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.image_Fajr_watch))
						.setVisibility(View.VISIBLE);
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.setVisibility(View.GONE);

				((ImageView) view.findViewById(R.id.image_shurooq_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Asr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Maghrib_watch))
						.clearAnimation();
				((ImageView) view.findViewById(R.id.image_Isha_watch))
						.clearAnimation();

				layoutAsr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutDhuhr.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutShurooq.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutMaghrib.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				layoutIsha.setBackgroundColor(getResources().getColor(
						R.color.trasparent));
				LayoutFajr.setBackgroundColor(getResources().getColor(
						R.color.transparentBlue));
			}

			// A non-empty time in index 1 means a prayer is still due today, so the countdown runs
			// to it within the same day.
			if (nextprayerDetails[1] != null
					&& nextprayerDetails[1].length() > 0) {
				// The time strings are converted while the language is "en", and the stored
				// language is restored straight after, using the same bracketing as
				// getNextPrayerDetailsCode.
				changeLanguage.languageChange("en", false);
				startlefttimeCounter(nextprayerDetails[1], false);
				changeLanguage.languageChange(sharedPref.getLanguage(), false);

			} else {
				// After Isha Prayer
				changeLanguage.languageChange("en", false);
				// With no time left today, the countdown targets tomorrow's Fajr from the
				// database, and the true flag makes startlefttimeCounter count across midnight.
				startlefttimeCounter(returnNextFajrTime(), true);
				changeLanguage.languageChange(sharedPref.getLanguage(), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Computes the milliseconds from now until destinationTime and replaces the running countdown
	 * with one of that length. Both values come from util.convertIntoTime and are subtracted
	 * directly, and 86400000 is the number of milliseconds in a day, so they are treated as
	 * offsets within one day.
	 */
	private void startlefttimeCounter(String destinationTime, boolean IsIshaOver) {
		try {
			long anotherTime = util.convertIntoTime(destinationTime);
			long currentTime = util.convertIntoTime(util.returnCurrentTime());

			long remaingTime = 0L;
			// As an example with offsets from midnight, at 22:00 (79,200,000) with Fajr at 04:30
			// (16,200,000) the remainder is 86,400,000 - 79,200,000 + 16,200,000 = 23,400,000 ms,
			// which is 6 h 30 min.
			if (IsIshaOver) {
				// destination time falls on the next day
				remaingTime = (86400000 - currentTime) + anotherTime;
			} else {
				// If the destination has already passed, the result is zero or negative. A
				// CountDownTimer started with such a length calls onFinish at once, and that
				// reloads the next prayer.
				remaingTime = anotherTime - currentTime;
			}
			// The timer ticks once per second. Only the most recent timer is kept in this field,
			// and that is the one onDetach cancels; an earlier one would keep writing its time.
			if (timer != null) {
				timer.cancel();
			}
			timer = new CountDownTimer(remaingTime, 1000) {
				public void onTick(long millisUntilFinished) {

					// Seconds are dropped. For 23,400,000 ms, hours is 6 and minutes is 30, shown
					// as "6:30" followed by the text_hours string, and the last 59 seconds show
					// "0:00". The % 24 wraps any duration of a day or more.
					int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
					int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
					try {
						// The suffix is read through the application context, which does not need
						// the fragment to be attached, unlike the fragment's own getResources.
						textNextPrayerTime
								.setText(String.format("%d:%02d", hours,
										minutes)
										+ HajjApplicationLevelConstraints.getAppContext()
												.getResources()
												.getString(R.string.text_hours));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// This reloads nextprayerDetails from the database and rebuilds the screen, so
				// the next countdown runs to the prayer after the one just reached (after Isha,
				// past tomorrow's Fajr too).
				public void onFinish() {
					// The reload runs in the same order as onAttach and onCreateView. setData is
					// not called, so the six listed times stay as they were.
					getNextPrayerDetailsCode();
					setNextprayerDetails();
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// check and start Blink Animation for Max minutes(only one time)
	protected void checkBlinkAnimation(int minutes, int hours) {
		// The window is the last five minutes before the prayer, with hours 0 and minutes 0 to 5
		// as computed in onTick. So 0:05 qualifies and 1:03 does not.
		try {
			if (minutes <= 5 && hours == 0) {
				// blinkAnimation is never set back to null, so the label blinks only the first
				// time this runs inside the window for this fragment instance.
				if (blinkAnimation == null) {
					blinkAnimation = AnimationUtils.loadAnimation(
							HajjApplicationLevelConstraints.getAppContext(),
							R.anim.blink);
					// Animate on Next Prayer Time TextView
					textNextPrayerTime.startAnimation(blinkAnimation);

					// The listener's methods are empty, so nothing happens when the blink ends.
					blinkAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

						}
					});
				}
			}

			if (minutes <= 5 && hours == 0) {
				// One animation object is shared by all six watch icons, and startAnimation is
				// called on each whatever its visibility. The icons that setNextprayerDetails set
				// to GONE are not drawn.
				if (wobbleAnimation == null) {
					wobbleAnimation = AnimationUtils.loadAnimation(
							HajjApplicationLevelConstraints.getAppContext(),
							R.anim.scalechageonpoint);
					// Animate on Next Prayer Icon ImageViews
					if (((ImageView) view.findViewById(R.id.image_Asr_watch))
							.getVisibility() == View.VISIBLE) {
					}
					((ImageView) view.findViewById(R.id.image_Asr_watch))
							.startAnimation(wobbleAnimation);
					if (((ImageView) view.findViewById(R.id.image_Maghrib_watch))
							.getVisibility() == View.VISIBLE) {
					}
					((ImageView) view
							.findViewById(R.id.image_Maghrib_watch))
							.startAnimation(wobbleAnimation);
					if (((ImageView) view.findViewById(R.id.image_Isha_watch))
							.getVisibility() == View.VISIBLE) {
					}
					((ImageView) view.findViewById(R.id.image_Isha_watch))
							.startAnimation(wobbleAnimation);
					if (((ImageView) view
							.findViewById(R.id.image_shurooq_watch))
							.getVisibility() == View.VISIBLE) {
					}
					((ImageView) view
							.findViewById(R.id.image_shurooq_watch))
							.startAnimation(wobbleAnimation);
					if (((ImageView) view.findViewById(R.id.image_Fajr_watch))
							.getVisibility() == View.VISIBLE) {
					}
					((ImageView) view.findViewById(R.id.image_Fajr_watch))
							.startAnimation(wobbleAnimation);
					if (((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
							.getVisibility() == View.VISIBLE) {
					}
					((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
							.startAnimation(wobbleAnimation);

					wobbleAnimation
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Clearing the field when the animation ends lets a later call
									// inside the five-minute window start the wobble again.
									wobbleAnimation = null;
								}
							});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Set all feature details */
	private void setData(String mCity) {

		// Shows today's six stored times, or tomorrow's when no next prayer name is set, and sets
		// textOldData to match. An empty nextprayerDetails array makes the first index read throw,
		// so the catch then leaves all six times and the label untouched.
		try {
			/* Check for a Next Prayer Name */
			if (!nextprayerDetails[0].equals("")
					&& nextprayerDetails[0] != null) {

				// Today's row from the database; its city and date drive the label below.
				prayerBean = myDatabase.returnPrayerInfo(util
						.returnCurrentDate());

				// The stored times count as current only when their city matches the saved
				// location and that location is not empty. Otherwise they are labelled as old data
				// with their date, and a fresh fetch is started, once per screen: a failed fetch
				// also comes back through UpdatePrayerScreenUi, which calls this again.
				if (mCity.equals(prayerBean.getCity())
						&& !mCity.equals("")) {
					textOldData.setVisibility(View.GONE);
				} else {
					// The red label reads the text_old_data string, then a colon, then the date
					// stored in today's row.
					textOldData.setText(getResources().getString(
							R.string.text_old_data)
							+ ":" + prayerBean.getDate());
					textOldData.setTextColor(getResources().getColor(
							R.color.brightRed));
					textOldData.setVisibility(View.VISIBLE);
					if (!cityFetchStarted) {
						cityFetchStarted = true;
						// The flag is private and never cleared, so after the first download a
						// city mismatch only updates the label. The swipe refresh starts its own
						// download regardless of the flag.
						new getPrayerCurrentCityDetails(this, true).execute();
					}
				}

			} else {
				/* Load Next Day Prayer Times */
				prayerBean = myDatabase.returnPrayerInfo(util
						.returnNextDayDate());
				// Tomorrow's times are labelled in green with the stored city and tomorrow's date,
				// joined by a comma.
				textOldData.setText(prayerBean.getCity() + ","
						+ util.returnNextDayDate());
				textOldData.setTextColor(getResources().getColor(
						R.color.green));
				textOldData.setVisibility(View.VISIBLE);
			}

			// Both branches end here, so whichever row was loaded fills all six time labels.
			textFajrTime.setText(prayerBean.getFajr());
			textShurooqTime.setText(prayerBean.getShurooq());
			textDhuhrTime.setText(prayerBean.getDhuhr());
			textAsrTime.setText(prayerBean.getAsr());
			textMaghribTime.setText(prayerBean.getMaghrib());
			textIshaTime.setText(prayerBean.getIsha());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancelling stops further ticks and the onFinish reload once the fragment has left its
	 * activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			if (timer != null) {
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Interface to update Ui after PrayerTimeGet Api Call */
	@Override
	public void UpdatePrayerScreenUi() {
		// Called when a download started by the swipe refresh or by setData reports back. It stops
		// the spinner and then repeats the startup order: it reloads nextprayerDetails, renders
		// the next prayer and restarts the countdown, then refills the six times for the saved
		// location. Any exception is swallowed, leaving the screen as it was.
		try {
			swiperefreshLayout.setRefreshing(false);
			getNextPrayerDetailsCode();
			setNextprayerDetails();
			setData(sharedPref.getCurrentLocationName());
		} catch (Exception e) {

		}
	}

	/* Return next day prayer Fajr Time */
	public String returnNextFajrTime() {
		// Returns tomorrow's Fajr time string from the database, or the empty string if the lookup
		// throws. setNextprayerDetails passes that string to startlefttimeCounter as the countdown
		// target.
		String mFajr = "";
		try {
			mFajr = myDatabase.returnPrayerInfo(util.returnNextDayDate())
					.getFajr();
		} catch (Exception e) {

		}
		return mFajr;
	}
}
