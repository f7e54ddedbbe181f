/*
 * Runs the app's landing screen, which shows four module tiles (rituals, companion and places,
 * prayer times, out of boundary), a paged menu, and short "last seen" lines read from the local
 * database. onAttach caches the shared-preferences and application singletons. onCreateView binds
 * the views and scales the tile images, then starts a short wait that ends in checkForGCMMessage.
 * onActivityCreated schedules a one-second delayed user-profile fetch and content updates.
 * onResume rebuilds the pager and refreshes labels and status text each time the screen returns.
 * Module launches all go through the host activity, cast to HomeScreen, using the fragment manager
 * and frame handed in by newInstance.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.MyLandingMenuAdapter;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.beans.ModuleStatus;
import com.gallavik.beans.PrayerBean;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.ChangeLanguage;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.SetAlarm;
import com.gallavik.utils.Util;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class LandingFragment implements the landing page of the application. This
 * fragment displays all the buttons displayed on the landing page.
 * 
 */
public class LandingFragment extends Fragment implements View.OnClickListener {
	/** The Activity. */
	Activity activity;
	/** The Constant instance of the class SharedPreference. */
	HajjApplicationSharedPreferences sharedPreff;
	/** The Instance Constant. */
	HajjApplicationLevelConstraints hajApp;
	/** The InstanceImageScaling. */
	ImageScaling imageSacling;

	/**
	 * Each tile has an image button and an enclosing layout. Both are registered with onClick, so
	 * a tap on either one opens the same module.
	 */
	private ImageButton buttonPrayer, buttonOOB, buttonRituals,
			buttonCompanion;
	private RelativeLayout layoutPrayer, layoutRituals, layoutOOB,
			layoutCompanion;
	private AlertDialog alertBuild;
	/** The Text Views. */
	TextView text_prayer_time, text_oob, text_rituals, text_companion,
			textRitualsLastStatus, textNextPrayerName, textPrayerLastMosque,
			textLastBoundaryVisited, textLastCompanionCheck;

	/** The fragment manager. */
	FragmentManager fragmentManager;

	/** The frame. */
	FrameLayout frame, menuFrame;
	/** Value corresponding to View. */
	private View view = null;

	/** The util object. */
	private Util util;

	/** The Changelanguage object. */
	private ChangeLanguage _changeLanguage = new ChangeLanguage(
			HajjApplicationLevelConstraints.getAppContext());

	/** The IndexViewPager. */
	CirclePageIndicator indicator;

	/** The prayer bean. */
	private PrayerBean prayerBean;

	/** The my database. */
	private MyDatabase myDatabase;
	/** The ViewPager. */
	private ViewPager mPager;

	/** The MyLandingMenuAdapter. */
	private MyLandingMenuAdapter myLandingMenuAdapter;

	/** The task fetching the user details. */
	private Get_user get_user;

	/**
	 * Instantiates a new landing fragment.
	 */
	public LandingFragment() {

	}

	/**
	 * Creates a new instance of LandingFragment.
	 * 
	 * @param tempFragmentManager
	 *            the temp fragment manager
	 * @param tempFrame
	 *            the temp frame
	 * @return new instance of LandingFragment
	 */
	public static LandingFragment newInstance(
			FragmentManager tempFragmentManager, FrameLayout tempFrame) {
		// The manager and frame are stored in plain fields and passed on unchanged to the menu
		// adapter and to every module fragment this class launches.
		LandingFragment f = new LandingFragment();
		f.fragmentManager = tempFragmentManager;
		f.frame = tempFrame;
		return f;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The pattern gives the abbreviated weekday, the month name, the day and the
			// four-digit year, formatted with the default locale. The result is written into the
			// host activity's date view.
			DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy");
			String currentDate=dateFormat.format(Calendar.getInstance()
					.getTime());
			((HomeScreen) activity).textNormalDate.setText(currentDate);
			((HomeScreen) activity).InitiateMiniQiblaSequence();
			((HomeScreen) activity).checkForChangedUser();
			// view is only assigned in onCreateView. If inflation failed it is still null, and the
			// label, pager and status refresh is skipped; only the header updates above run.
			if (view != null) {
				// The labels are read from resources again on every resume, so they follow
				// whatever locale is active when the screen comes back.
				text_rituals.setText(getString(R.string.text_rituals));
				text_companion
						.setText(getString(R.string.text_my_companion_and_places));
				text_prayer_time.setText(getString(R.string.text_prayer_time));
				text_oob.setText(getString(R.string.outofboundary));

				// A new adapter is built on every resume and attached by setViewPager. The pager
				// pages are therefore recreated with the child fragment manager each time.
				myLandingMenuAdapter = new MyLandingMenuAdapter(
						getChildFragmentManager(), fragmentManager, frame);
				setViewPager();
				((HomeScreen) activity).setDatabaseModuleNamesTable();
				setLastSeenData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		hajApp = HajjApplicationLevelConstraints.getInstance();
		imageSacling = new ImageScaling();
		util = new Util();
		// Marks the landing fragment as the main one in the application state; onDetach clears the
		// flag again.
		hajApp.setMainFragment(true);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreate also sets this flag. Setting it again here has no further effect.
		setHasOptionsMenu(true);

		try {
			// Every view lookup below depends on this inflation. Any exception in the block is
			// swallowed, so view can be returned as null.
			view = inflater.inflate(R.layout.fragment_landing_other, container,
					false);
			prayerBean = new PrayerBean();
			myDatabase = new MyDatabase(
					HajjApplicationLevelConstraints.getAppContext());
			textRitualsLastStatus = (TextView) view
					.findViewById(R.id.text_rituals_last_status);
			textNextPrayerName = (TextView) view
					.findViewById(R.id.text_prayer_next);
			textPrayerLastMosque = (TextView) view
					.findViewById(R.id.text_prayer_last_mosque);
			textLastBoundaryVisited = (TextView) view
					.findViewById(R.id.text_last_boundary);
			textLastCompanionCheck = (TextView) view
					.findViewById(R.id.text_last_companion_detail);

			buttonPrayer = (ImageButton) view
					.findViewById(R.id.button_prayer_time);
			buttonOOB = (ImageButton) view.findViewById(R.id.button_oob);
			buttonRituals = (ImageButton) view.findViewById(R.id.button_rituals);
			buttonCompanion = (ImageButton) view
					.findViewById(R.id.button_my_companion_places);

			layoutPrayer = (RelativeLayout) view
					.findViewById(R.id.layout_upper_row_two_column_one);
			layoutOOB = (RelativeLayout) view
					.findViewById(R.id.layout_upper_row_two_column_two);
			layoutRituals = (RelativeLayout) view
					.findViewById(R.id.layout_upper_row_one_column_one);
			layoutCompanion = (RelativeLayout) view
					.findViewById(R.id.layout_upper_row_one_column_two);

			text_rituals = (TextView) view.findViewById(R.id.text_rituals);
			text_companion = (TextView) view.findViewById(R.id.text_companion);
			text_prayer_time = (TextView) view
					.findViewById(R.id.text_prayer_time);
			text_oob = (TextView) view.findViewById(R.id.text_oob);

			// Needs sharedPreff and imageSacling, which are assigned in onAttach before this
			// point.
			setButtonDefaultImages();
			buttonPrayer.setOnClickListener(this);
			buttonOOB.setOnClickListener(this);
			buttonRituals.setOnClickListener(this);
			buttonCompanion.setOnClickListener(this);

			layoutPrayer.setOnClickListener(this);
			layoutOOB.setOnClickListener(this);
			layoutRituals.setOnClickListener(this);
			layoutCompanion.setOnClickListener(this);

			if (sharedPreff != null) {
				// Reaching the landing screen counts as logged in. If automatic module updates are
				// enabled, an informational alert is also shown on every view creation.
				sharedPreff.saveisLogin(true);
				if (sharedPreff.getModuleAutomaticUpdateState()) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							getActivity());
					builder1.setTitle(getResources().getString(R.string.alert));
					builder1.setMessage(getResources().getString(
							R.string.alert_msg));
					builder1.setCancelable(true);
					builder1.setNeutralButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									dialog.dismiss();
								}
							});
					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			}

		} catch (Exception e) {
		}
		// Started even when the block above failed. Its completion runs checkForGCMMessage on the
		// UI thread about 100 ms later.
		new WaitForSomeTime().execute();
		return view;
	}

/** The UpdateDatabaseModule. */
UpdateDatabaseModule updateDatabaseModule;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The first-launch flag is cleared the first time this screen's activity is created, so
		// later launches see false.
		if (sharedPreff.isFirstTimeAppLaunch()) {
			sharedPreff.setFirstTimeAppLaunch(false);
		}
		if(activity!=null)
		((HomeScreen) activity).updateUIContent();

		// The Runnable runs on the main thread one second later; the delay gives the screen time
		// to settle before network and database work starts. Toasts use the application context,
		// so they do not depend on the activity.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (Util.checkInternetConnection()) {
					get_user = new Get_user();
					// The serial executor makes this fetch queue behind any other AsyncTask on the
					// same executor instead of running in parallel.
					get_user.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				} else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection,
							Toast.LENGTH_SHORT).show();

				}
				// POI data is requested on every run whether or not the device is online. The
				// friends module is updated only when contact sync is enabled.
				updateDatabaseModule = new UpdateDatabaseModule();
				updateDatabaseModule.getPoiData();
				if (sharedPreff.getModuleContactSyncState()) {
					updateDatabaseModule.updateFriendsModule();
				}

			}
		}, 1000);

		// Constructing SetAlarm with the activity is enough to act on the stored alarm flag; the
		// instance itself is not kept.
		if (sharedPreff.getISAlaramSet()) {
			new SetAlarm(activity);
		}
		hideKeyboard();
		super.onActivityCreated(savedInstanceState);
	}

/** The list of  bean.*/
ArrayList<ModuleStatus> moduleLastSeenData;

	/**
	 * Sets the last seen data.
	 */
	private void setLastSeenData() {
		// Module ids map to status lines: 1 rituals, 2 companion, 3 prayer mosque, 6 boundary. A
		// row with a null or empty status leaves its TextView unchanged. For example, id 3 with
		// status S and timestamp T produces "<last> S <on> T" in the prayer line.
		moduleLastSeenData = new ArrayList<ModuleStatus>();

		moduleLastSeenData = myDatabase.getAllModuleStatus();

		for (ModuleStatus element : moduleLastSeenData) {
			if (element.getId() == 1
					&& element.getModuleStatus() != null
					&& !element.getModuleStatus().equals("")) {
				textRitualsLastStatus.setText(getString(R.string.text_last)
						+ " " + element.getModuleStatus() + " "
						+ getString(R.string.text_on) + " "
						+ element.getTimeStamp());
			}

			if (element.getId() == 3
					&& element.getModuleStatus() != null
					&& !element.getModuleStatus().equals("")) {
				textPrayerLastMosque.setText(getString(R.string.text_last)
						+ " " + element.getModuleStatus() + " "
						+ getString(R.string.text_on) + " "
						+ element.getTimeStamp());
			}

			if (element.getId() == 6
					&& element.getModuleStatus() != null
					&& !element.getModuleStatus().equals("")) {
				textLastBoundaryVisited.setText(getString(R.string.text_last)
						+ " " + element.getModuleStatus() + " "
						+ getString(R.string.text_on) + " "
						+ element.getTimeStamp());
			}

			if (element.getId() == 2
					&& element.getModuleStatus() != null
					&& !element.getModuleStatus().equals("")) {
				textLastCompanionCheck.setText(getString(R.string.text_last)
						+ " " + element.getModuleStatus() + " "
						+ getString(R.string.text_on) + " "
						+ element.getTimeStamp());
			}

		}

		// Runs after the status rows so the next-prayer line is refreshed on the same resume.
		setNextprayerDetails();

	}

	/**
	 * Sets the view pager.
	 */
	private void setViewPager() {
		// Looks up the pager and indicator in the current view, so it may only be called after
		// onCreateView has set view and onResume has built myLandingMenuAdapter.
		mPager = (ViewPager) view.findViewById(R.id.view_pager);
		mPager.setAdapter(myLandingMenuAdapter);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

		final float density = getResources().getDisplayMetrics().density;
		// The radius is given in pixels, so 4 dp is scaled by density. For example, density 2.0
		// gives 8 px dots.
		indicator.setRadius(4 * density);
		indicator.setFillColor(getResources().getColor(R.color.landingblue));

		indicator.setViewPager(mPager);

		// ViewPager holds a single listener set this way, and setting one replaces the previous
		// one. This listener forwards every callback to the indicator so the dots keep tracking
		// page changes.
		final ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indicator.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				indicator.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				indicator.onPageScrollStateChanged(state);
			}
		};

		mPager.setOnPageChangeListener(mListener);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the flag set in onAttach, so the application sees the main fragment as gone
		// once it detaches.
		hajApp.setMainFragment(false);
	}

	@Override
	public void onClick(View v) {
		
		
		// Buttons and their surrounding layouts share cases. Rituals sends the current location
		// before launching, prayer sends it after launching, and companion sends it inside
		// initiateCompanionModule only for verified users.
		switch (v.getId()) {
		case R.id.layout_upper_row_one_column_one:
			util.sendCurrentLocationToServer();
			initiateRitualsModule();
			break;
		case R.id.button_rituals:
			util.sendCurrentLocationToServer();
			initiateRitualsModule();
			break;

		case R.id.layout_upper_row_one_column_two:
			initiateCompanionModule();
			break;

		case R.id.button_my_companion_places:
			initiateCompanionModule();
			break;

		case R.id.layout_upper_row_two_column_one:
			initiatePrayerModule();
			util.sendCurrentLocationToServer();
			break;

		case R.id.button_prayer_time:
			initiatePrayerModule();
			util.sendCurrentLocationToServer();
			break;

		case R.id.layout_upper_row_two_column_two:
			initiateOOBModule();
			break;

		case R.id.button_oob:
			initiateOOBModule();
			break;

		default:
			break;
		}
	}

	/**
	 * This method start My Friends and Places Module.
	 */
	private void initiateCompanionModule() {
		// The authentication flag is written by Get_user from the server's "active" field.
		// Unverified users get a long toast and no navigation.
		if (sharedPreff.getauthentication()) {
			Fragment frag;
			util.sendCurrentLocationToServer();
			frag = MyFriendsAndPlacesFragment.newInstance(fragmentManager,
					frame);
			((HomeScreen) activity).launchNormalFragment(frag,
					MyFriendsAndPlacesFragment.class.toString());
		} else {
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
					R.string.text_please_verify_your_number_from_edit_profile_options_in_settings,
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * This method start Rituals Module.
	 */
	private void initiateRitualsModule() {
		// Logging is configured before each use. The entry joins user id, latitude, longitude and
		// the click marker with "^" separators.
		ConfigureLog4J.configure();
		Logger logger_locupdate = Logger.getLogger("Rituals");
		logger_locupdate
				.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^"
						+ "Latitude : " + sharedPreff.getCurrentLatitude()
						+ "^" + "Longitude : "
						+ sharedPreff.getCurrentLongitude() + "^" + "Rituals :"
						+ "CLICKED");
		Fragment frag;
		
		frag = RitualSelectMadhhabFragment.newInstance(fragmentManager, frame);
		((HomeScreen) activity).launchNormalFragment(frag,
				RitualSelectMadhhabFragment.class.toString());

	}

	/**
	 * This method start Out of Boundary Module.
	 */
	private void initiateOOBModule() {
		Fragment frag;
		// Online with offline maps enabled, or offline in any case, opens the offline boundary
		// screen. Only online with offline maps disabled opens the online one.
		if (Util.checkInternetConnection()) {
			if (sharedPreff.getOffilineMapsState()) {
				frag = FragmentOutOFBoundaryOffline.getInstance(
						fragmentManager, frame);
				((HomeScreen) activity).launchNormalFragment(frag,
						FragmentOutOFBoundaryOffline.class.toString());
			} else {
				frag = OutOfBoundaryFragment.getInstance(fragmentManager, frame);
				((HomeScreen) activity).launchNormalFragment(frag,
						OutOfBoundaryFragment.class.toString());
			}
		} else {

			frag = FragmentOutOFBoundaryOffline.getInstance(fragmentManager,
					frame);

			((HomeScreen) activity).launchNormalFragment(frag,
					FragmentOutOFBoundaryOffline.class.toString());
		}
	}

	/**
	 * This method start Prayer Module.
	 */
	private void initiatePrayerModule() {
		Fragment frag;
		try {
			// Any exception while creating or launching the prayer screen is printed, and the
			// landing screen stays in place.
			frag = PrayerFragment.newInstance(fragmentManager, frame, false);
			((HomeScreen) activity).launchNormalFragment(frag,
					PrayerFragment.class.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hide keyboard.
	 */
	private void hideKeyboard() {
		try {
			// Without a focused view there is no window token to hide, so nothing happens.
			// HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
			View view = activity.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the button default images.
	 */
	public void setButtonDefaultImages() {
		// Tablets use the large drawables sized to width/2.5, for example 1200 px wide gives 480
		// px squares. Other devices use width/3, for example 1080 px gives 360 px.
		if (sharedPreff.getDeviceSet().toString().equals("tablet")) {

			buttonPrayer.setImageBitmap(imageSacling.decodeFile(getResources(),
					R.drawable.landing_prayer_large,
					(sharedPreff.getScreenWidth() / 2.5),
					(sharedPreff.getScreenWidth() / 2.5)));
			buttonOOB.setImageBitmap(imageSacling.decodeFile(getResources(),
					R.drawable.landing_out_of_b_large,
					(sharedPreff.getScreenWidth() / 2.5),
					(sharedPreff.getScreenWidth() / 2.5)));
			buttonCompanion.setImageBitmap(imageSacling.decodeFile(
					getResources(), R.drawable.landing_companion_large,
					(sharedPreff.getScreenWidth() / 2.5),
					(sharedPreff.getScreenWidth() / 2.5)));
			buttonRituals.setImageBitmap(imageSacling.decodeFile(getResources(),
					R.drawable.landing_rituals_large,
					(sharedPreff.getScreenWidth() / 2.5),
					(sharedPreff.getScreenWidth() / 2.5)));

		} else {

			double width = (sharedPreff.getScreenWidth() / 3);

			buttonPrayer.setImageBitmap(imageSacling.decodeFile(getResources(),
					R.drawable.landing_prayer, width, width));
			buttonOOB.setImageBitmap(imageSacling.decodeFile(getResources(),
					R.drawable.landing_out_of_b, width, width));
			buttonCompanion.setImageBitmap(imageSacling.decodeFile(
					getResources(), R.drawable.landing_companion, width, width));
			buttonRituals.setImageBitmap(imageSacling.decodeFile(
					getResources(), R.drawable.landing_rituals, width, width));

		}

	}

	/**
	 * Sets the nextprayer details.
	 */
	private void setNextprayerDetails() {

		sharedPreff.getCurrentLocationName();

			/** The prayer name. */
			String[] prayer_details = { "", "" };

			try {
				// The first element is the English prayer name. If the lookup throws, both entries
				// are reset to empty, which leads to the Fajr fallback below.
				prayer_details = myDatabase.returnNextPrayerName();
			} catch (Exception e) {
				prayer_details[0] = "";
				prayer_details[1] = "";
			}

			// Each known name maps to its localized string. A non-empty name that matches none of
			// the six keeps whatever text the view already had.
			if (!prayer_details[0].equals("")) {

				if (prayer_details[0].equals("Asr"))
					textNextPrayerName.setText(getString(R.string.text_next_prayer)
							+ " " + getString(R.string.text_asr));
				if (prayer_details[0].equals("Dhuhr"))
					textNextPrayerName.setText(getString(R.string.text_next_prayer)
							+ " " + getString(R.string.text_dhuhr));
				if (prayer_details[0].equals("Fajr"))
					textNextPrayerName.setText(getString(R.string.text_next_prayer)
							+ " " + getString(R.string.text_fajr));
				if (prayer_details[0].equals("Isha"))
					textNextPrayerName.setText(getString(R.string.text_next_prayer)
							+ " " + getString(R.string.text_isha));
				if (prayer_details[0].equals("Maghrib"))
					textNextPrayerName.setText(getString(R.string.text_next_prayer)
							+ " " + getString(R.string.text_magrib));
				if (prayer_details[0].equals("Shurooq"))
					textNextPrayerName.setText(getString(R.string.text_next_prayer)
							+ " " + getString(R.string.text_shurooq));

			} else {
				// An empty name is shown as Fajr as the next prayer.
				textNextPrayerName.setText(getString(R.string.text_next_prayer)
						+ " " + getString(R.string.text_fajr));
			}

	}

	/**
	 * Update shared preferences location details.
	 * 
	 * @param latitude
	 *            the latitude
	 * @param longitude
	 *            the longitude
	 */
	public void UpdateSharedPreferencesLocationDetails(double latitude,
			double longitude) {
		// The English locale makes the stored locality and country names English, whatever the
		// device language is.
		Geocoder mGeocoder = new Geocoder(
				HajjApplicationLevelConstraints.getAppContext(), Locale.ENGLISH);
		// A coordinate of exactly 0 in either axis is treated as no fix, and nothing is stored.
		if (latitude != 0 && longitude != 0) {
			try {
				// The coordinates are saved as strings before geocoding, so they persist even if
				// the lookup below throws IOException.
				sharedPreff.setCurrentLongitude("" + longitude);
				sharedPreff.setCurrentLatitude("" + latitude);

				// Only the first match is requested and used. An empty or null result leaves the
				// stored location and country names unchanged.
				List<Address> addresses = mGeocoder.getFromLocation(latitude,
						longitude, 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address fetchedAddress = addresses.get(0);

					String location = fetchedAddress.getLocality();
					sharedPreff.setCurrentLocationName(location);

					String country = fetchedAddress.getCountryName();
					sharedPreff.setCurrentLocationCountryName(country);

				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * This method is check for GCM message That was recieved while app is in Background.
	 */
	private void checkForGCMMessage() {
		try {
			// Codes: "4" shows the other-device session dialog, "2" and "3" open the companion
			// module, "1" shows the unverified-account alert. A null code throws here and is
			// silently ignored.
			String messageCode = HajjApplicationLevelConstraints.getInstance()
					.getGCM_FRAGMENT_CODE();
			if (messageCode.equals("4"))
				showDialogActiveSession();
			if (messageCode.equals("2"))
				initiateCompanionModule();
			if (messageCode.equals("3"))
				initiateCompanionModule();
			if (messageCode.equals("1")) {
				// Only code "1" is cleared before acting, so that alert is not shown again on the
				// next check.
				HajjApplicationLevelConstraints.getInstance()
						.setGCM_FRAGMENT_CODE("");
				showAlertDialog();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Tells the user that the account is logged in on another device and logs
	 * out on confirmation.
	 */
	private void showDialogActiveSession() {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					activity);
			alertDialogBuilder
					.setMessage(getResources()
							.getString(
									R.string.you_have_been_logged_in_from_another_device_));
			alertDialogBuilder.setPositiveButton(
					getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The session flag is stored whether or not the device is online;
							// logout through the host activity happens only with a connection.
							sharedPreff.saveIsSeesionActive(true);
							if (Util.checkInternetConnection()) {
								((HomeScreen) activity).logOut();
							}
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Show alert dialog.
	 */
	private void showAlertDialog() {
		try {
			// The dialog returned by show() is kept in a field so the button listener can cancel
			// it.
			alertBuild = new AlertDialog.Builder(activity)
					.setTitle(R.string.alert)
					.setMessage(
							getResources().getString(
									R.string.text_account_unverified))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									alertBuild.cancel();
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The AsyncTask to get_user.
	 */
	class Get_user extends AsyncTask<String, Void, String> {
		/**
		 * Holds the last parsed server status and is returned to onPostExecute. It stays empty if
		 * parsing fails before a status is read.
		 */
		String Status = "";
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			ApiUtils getuser_connection = new ApiUtils();
			// Sends the stored token to the user endpoint. A status of "5012" triggers a token
			// refresh and one retry; "1111" means the body can be read directly.
			String responce = getuser_connection.postData(
					sharedPreff.getToken_Number(),
					"https://api.service.example/api/v02/user/getUser", null, "POST");
			try {
				JSONObject getUserobj = new JSONObject(responce);
				Status = getUserobj.getString("status");
				// After a successful refresh, the retry reads the new token from preferences. If
				// the refresh fails, nothing is stored and "5012" is returned.
				if (Status.equalsIgnoreCase("5012")) {
					TokenRefreshApi refresh_token = new TokenRefreshApi();
					boolean is_token_refresh = refresh_token.refreshToken();
					if (is_token_refresh) {
						ApiUtils getuser = new ApiUtils();
						String Responce = getuser.postData(
								sharedPreff.getToken_Number(),
								"https://api.service.example/api/v02/user/getUser", null, "POST");
						// A null retry response ends the task early, returning the first call's
						// "5012".
						if (Responce == null)
							return Status;

						JSONObject getuser_respponce = new JSONObject(Responce);
						JSONObject userbody = getuser_respponce
								.getJSONObject("body");
						String email = userbody.getString("email");
						sharedPreff.saveEmail(email);
						String mobile_number = userbody
								.getString("mobileNumber");
						sharedPreff.saveMobile_Number(mobile_number);
						JSONObject country_body = userbody
								.getJSONObject("country");
						String nationality = country_body.getString("name");
						sharedPreff.saveNationality(nationality);
						String country_code = country_body.getString("code");
						sharedPreff.saveNationality_code(country_code);
						// The active flag is saved as the authentication state that
						// initiateCompanionModule checks before opening.
						Boolean user_active = userbody
								.getBoolean("active");
						sharedPreff.saveauthentication(user_active);
					}
				} else if (Status.equalsIgnoreCase("1111")) {
					// Same profile fields as the retry path: email, mobile number, country name
					// and code, and active flag, all written to shared preferences.
					JSONObject userbody = getUserobj.getJSONObject("body");
					String email = userbody.getString("email");
					sharedPreff.saveEmail(email);
					String mobile_number = userbody.getString("mobileNumber");
					sharedPreff.saveMobile_Number(mobile_number);
					JSONObject country_body = userbody
							.getJSONObject("country");
					String nationality = country_body.getString("name");
					sharedPreff.saveNationality(nationality);
					String country_code = country_body.getString("code");
					sharedPreff.saveNationality_code(country_code);
					Boolean user_active = userbody.getBoolean("active");
					sharedPreff.saveauthentication(user_active);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSONException partway through leaves any fields already saved in place, and the
			// status read so far is returned.
			return Status;
		}

		@Override
		protected void onPostExecute(String result) {

			// pDialog is dismissed only if it exists and is showing.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();

			}
		}
	}
	
	/** Waits briefly, then checks for a pending GCM message. */
	class WaitForSomeTime extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The short sleep runs off the UI thread, so the check in onPostExecute happens
				// after the view is returned and attached.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// onPostExecute runs on the UI thread, which the dialogs and fragment launches in
				// checkForGCMMessage need.
				checkForGCMMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
