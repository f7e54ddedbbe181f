/*
 * Builds a settings screen where the user picks the app language and madhab, flips a set of
 * per-module on/off switches, opens outside pages and the store listing, and starts a manual sync
 * or the profile and password screens. onCreateView finds every view and makes this fragment their
 * click listener. It paints each switch from the shared preferences and fills both spinners from
 * the local database, with the saved choice moved to the first slot. Each switch click flips one
 * boolean preference, swaps the icon between settings_on and settings_off, and writes a
 * caret-separated log line. Choosing another madhab posts it to the server in RitulasPrayer, which
 * clears and refills the ritual tables. Choosing another language saves it, and onResume then
 * reapplies the locale and pops this screen.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.MyLanguageSpinnerAdapter;
import com.gallavik.api.ApiConstants;
import com.gallavik.beans.LanguageBean;
import com.gallavik.beans.RitualsMadhhabsBean;
import com.gallavik.beans.Ritulasbean;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.ChangeLanguage;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.JSONParser;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen fragment that also acts as the click listener for its buttons and rows, so onClick
 * dispatches purely on view id. Build it with newInstance so fragmentManager and framelayout are
 * set. An instance made through the plain constructor, as the platform does when it recreates
 * fragments, has both fields null; onResume then falls back to getFragmentManager, and onDetach
 * skips the landing refresh.
 */
public class SettingsFragment extends android.support.v4.app.Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Host activity saved in onAttach. It is cast to HomeScreen here, in onDetach and in several
	 * click paths, and each cast throws if the host is some other activity.
	 */
	Activity activity;
	private View view;
	Spinner language;
	Spinner madhabs;
	ImageButton buttonTwitter;
	ImageButton buttonFacebook;
	ImageButton buttonGmail;
	Button buttonManualSync;
	Button buttonPasswordChange;
	Button rateApp;
	Button edit_profile;
	/**
	 * Set only by newInstance and passed on to the password screen; it stays null on a recreated
	 * instance, which is why onResume falls back to getFragmentManager.
	 */
	FragmentManager fragmentManager;
	FrameLayout framelayout;
	private MyDatabase myDatabase;
	ProgressDialog progress;
	HajjApplicationLevelConstraints hajApp;
	/**
	 * Madhab rows for the saved language, read once in onCreateView and used only to fill the two
	 * madhab arrays.
	 */
	ArrayList<RitualsMadhhabsBean> madhablist;
	/**
	 * codelist, typelist and guidelist are refilled by RitulasPrayer from the server response.
	 * codelist is replaced again from the database in its onPostExecute, where it decides between
	 * resetting the round counters and showing the no-data alert.
	 */
	ArrayList<RitualsMadhhabsBean> codelist;
	ArrayList<RitualsMadhhabsBean> typelist;
	/**
	 * Ritual codes read with key "1" for the saved language; the madhab spinner is shown only when
	 * both this list and madhablist have rows.
	 */
	ArrayList<RitualsMadhhabsBean> coderituallist;
	ArrayList<RitualsMadhhabsBean> guidelist;
	ArrayList<Ritulasbean> ritulaslist;

	/**
	 * Parallel arrays: index i holds the display name and the id of one madhab, with the saved
	 * madhab at index 0 once MadhabsSpinner has run. onCreateView sizes them before MadhabsSpinner
	 * writes them by index. They are read later by the selection dialog and by showMadhhabs.
	 */
	String madhabsarray[];
	String madhabsidarray[];
	Boolean showdialog = false;
	private RitulasPrayer _ritulasprayer;
	/**
	 * Three parallel arrays holding the name, code and id of each language. They start empty so
	 * the adapter gets an array even when the database returns no languages. setSpinnerLanguage
	 * replaces them with sized arrays and puts the saved language at index 0.
	 */
	String languageinarray[] = {};
	String languagecodearray[] = {};

	String languageidarray[] = {};
	/**
	 * Last chosen spinner row. The selection listener writes it and the Yes button of that
	 * listener's dialog reads it, so it indexes madhabsidarray as of the moment the user confirms.
	 */
	int madahbPosition;
	HajjApplicationSharedPreferences hajjSharedPreff;
	UpdateDatabaseModule updateDatabaseModule;
	private ChangeLanguage _changeLanguage;
	/**
	 * Set once a new language has been saved. onResume consumes it a single time, applying the
	 * locale and popping the back stack, then clears it so later resumes do nothing extra.
	 */
	private boolean isLangchange = false;
	/**
	 * LoaderEdit task and its progress dialog are fields so the dialog's cancel listener can reach
	 * the running task and cancel it.
	 */
	LoaderEdit loaderedit;
	ProgressDialog pDialogloder;

	/**
	 * One toggle icon per optional module. Each icon has a matching row among the layout fields
	 * below, and onClick handles a click on the row exactly like a click on its icon.
	 */
	ImageButton imageButtonAutoMaticLocationUpdate, imageButtonContactSync,
			imageButtonOffilineMaps, imageButtonPoi, imageButtonTranslate, imageButtonSigInWithTwitter,
			imageButtonConvertor, imageButtonWeather,imageButtonNews,imageButtonMessenger,imageButtonTrafficUpdate;
	
	RelativeLayout layoutAutoMaticLocationUpdate, layoutContactSync,
			layoutOffilineMaps, layoutPoi, layoutTranslate, layoutSigInWithTwitter, layoutConvertor,
			layoutWeather,layoutNews,layoutMessenger,layoutTrafficUpdate;

	/**
	 * Creates the fragment and stores the manager and container that screens opened from here,
	 * such as the password screen, receive in their own newInstance calls.
	 */
	public static SettingsFragment newInstance(FragmentManager fragmentManager,
			FrameLayout framelayout) {
		SettingsFragment fragment = new SettingsFragment();
		fragment.fragmentManager = fragmentManager;
		fragment.framelayout = framelayout;

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

		if (activity != null) {
			try {
				((HomeScreen) activity).txt_TOOLBAR_TITLE
						.setText(R.string.settings);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints
				.getAppContext());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = null;

		try {

			view = inflater.inflate(R.layout.fragment_settings, container,
					false);
			// These helpers are fetched before any view work because LanguageSpinner,
			// setDefaultImageButtonImages and MadhabsSpinner below all read hajjSharedPreff.
			updateDatabaseModule = new UpdateDatabaseModule();
			hajApp = HajjApplicationLevelConstraints.getInstance();
			hajjSharedPreff = HajjApplicationSharedPreferences.getInstance();
			_changeLanguage = new ChangeLanguage(
					HajjApplicationLevelConstraints.getAppContext());

			language = (Spinner) view.findViewById(R.id.spinner_language);

			buttonTwitter = (ImageButton) view.findViewById(R.id.btn_twitter);
			buttonFacebook = (ImageButton) view.findViewById(R.id.btn_facebook);
			buttonGmail = (ImageButton) view.findViewById(R.id.btn_gmail);
			buttonManualSync = (Button) view.findViewById(R.id.btn_manualsync);
			rateApp = (Button) view.findViewById(R.id.btn_rateofapp);
			edit_profile = (Button) view.findViewById(R.id.btn_editprofile);
			buttonPasswordChange = (Button) view
					.findViewById(R.id.btn_change_password);
			
			// Only regular-login accounts see the password change button. For other login types it
			// is removed from the layout with GONE, although its click listener is still
			// registered further down.
			if(hajjSharedPreff.getLogintype() != ApiConstants.LOGIN_TYPE_Regular){
			buttonPasswordChange.setVisibility(View.GONE);}

			imageButtonAutoMaticLocationUpdate = (ImageButton) view
					.findViewById(R.id.btn_location_update);
			imageButtonContactSync = (ImageButton) view
					.findViewById(R.id.btn_sync);
			imageButtonOffilineMaps = (ImageButton) view
					.findViewById(R.id.btn_offline_map);
			imageButtonPoi = (ImageButton) view.findViewById(R.id.btn_poi);
			imageButtonTranslate = (ImageButton) view
					.findViewById(R.id.btn_translation);
			imageButtonSigInWithTwitter = (ImageButton) view
					.findViewById(R.id.imagebtn_twitter);
			imageButtonConvertor = (ImageButton) view
					.findViewById(R.id.btn_convertor);
			imageButtonWeather = (ImageButton) view
					.findViewById(R.id.btn_weather);
			imageButtonNews = (ImageButton) view
					.findViewById(R.id.btn_news);
			imageButtonMessenger = (ImageButton) view
					.findViewById(R.id.btn_chat_messenger);
			imageButtonTrafficUpdate = (ImageButton) view
					.findViewById(R.id.btn_trafficUpdate);
			

			layoutAutoMaticLocationUpdate = (RelativeLayout) view
					.findViewById(R.id.tab_category_location_update);
			layoutContactSync = (RelativeLayout) view
					.findViewById(R.id.tab_category_sync);
			layoutOffilineMaps = (RelativeLayout) view
					.findViewById(R.id.tab_offline_map);
			layoutWeather = (RelativeLayout) view
					.findViewById(R.id.rel_weather);
			layoutPoi = (RelativeLayout) view
					.findViewById(R.id.rel_poi);
			layoutTranslate = (RelativeLayout) view
					.findViewById(R.id.rel_translation);
			layoutSigInWithTwitter = (RelativeLayout) view
					.findViewById(R.id.rel_twitter);
			layoutConvertor = (RelativeLayout) view
					.findViewById(R.id.rel_convertor);
			layoutNews = (RelativeLayout) view
					.findViewById(R.id.rel_news);
			layoutMessenger = (RelativeLayout) view
					.findViewById(R.id.rel_chat_messenger);
			layoutTrafficUpdate = (RelativeLayout) view
					.findViewById(R.id.rel_trafficUpdate);

			// Order matters: LanguageSpinner needs the language spinner found above, and
			// setDefaultImageButtonImages needs all eleven toggle icons to be found before it
			// paints them.
			LanguageSpinner();

			setDefaultImageButtonImages();

			madhabs = (Spinner) view.findViewById(R.id.spinner_madhabs);

			madhablist = new ArrayList<RitualsMadhhabsBean>();
			// The fresh list from the line above is replaced at once by the database result. A
			// null result would make the size check below throw into the empty catch, which hides
			// nothing and skips every listener registration after it.
			madhablist = myDatabase.getMadhabslist(hajjSharedPreff
					.getLanguageID());
			coderituallist = (ArrayList<RitualsMadhhabsBean>) myDatabase
					.getRitulasCode("1", hajjSharedPreff.getLanguageID());

			// Both arrays get exactly one slot per madhab row before MadhabsSpinner writes them by
			// index. With no madhabs or no ritual codes for the current language, the spinner is
			// hidden and the two arrays stay null.
			if (madhablist.size() > 0 && coderituallist.size() > 0) {

				madhabsarray = new String[madhablist.size()];
				madhabsidarray = new String[madhablist.size()];
				MadhabsSpinner();
			} else {
				madhabs.setVisibility(View.GONE);
			}

			buttonGmail.setOnClickListener(this);
			buttonFacebook.setOnClickListener(this);
			buttonTwitter.setOnClickListener(this);
			edit_profile.setOnClickListener(this);
			rateApp.setOnClickListener(this);
			language.requestFocus();

			// Both the icon and its surrounding row are wired, and onClick has one case per id, so
			// tapping either one toggles the same preference.
			imageButtonAutoMaticLocationUpdate.setOnClickListener(this);
			imageButtonContactSync.setOnClickListener(this);
			imageButtonOffilineMaps.setOnClickListener(this);
			imageButtonWeather.setOnClickListener(this);
			imageButtonPoi.setOnClickListener(this);
			imageButtonTranslate.setOnClickListener(this);
			imageButtonSigInWithTwitter.setOnClickListener(this);
			imageButtonConvertor.setOnClickListener(this);
			imageButtonNews.setOnClickListener(this);
			imageButtonMessenger.setOnClickListener(this);

			layoutAutoMaticLocationUpdate.setOnClickListener(this);
			layoutContactSync.setOnClickListener(this);
			layoutOffilineMaps.setOnClickListener(this);
			layoutWeather.setOnClickListener(this);
			layoutPoi.setOnClickListener(this);
			layoutTranslate.setOnClickListener(this);
			layoutSigInWithTwitter.setOnClickListener(this);
			layoutConvertor.setOnClickListener(this);
			layoutNews.setOnClickListener(this);
			layoutMessenger.setOnClickListener(this);
			layoutTrafficUpdate.setOnClickListener(this);

			// The traffic icon's listener is registered here instead of alongside the other icons;
			// the result is the same, since onClick has a case for its id.
			buttonManualSync.setOnClickListener(this);
			imageButtonTrafficUpdate.setOnClickListener(this);
			buttonPasswordChange.setOnClickListener(this);

		} catch (Exception e) {
		}

		// Starts a task that sleeps 100 ms on a background thread and whose onPostExecute only
		// calls super; the view is returned without waiting for it.
		new WaitForSomeTime().execute();

		return view;
	}

	private void MadhabsSpinner()

	{
		// The currently saved madhab is moved to position 0
		if (madhablist != null && madhablist.size() > 0) {
			for (int i = 0; i < madhablist.size(); i++) {
				// The saved madhab id is read again on every pass and compared as a string;
				// getMadhabId must not return null here, or toString throws.
				String madhab = hajjSharedPreff.getMadhabId().toString();

				// A row whose id is null also falls into the else branch and is treated as the
				// saved madhab. Example with ids A, B, C and saved B: pass 0 writes A at slot 0;
				// pass 1 copies A into slot 1 and writes B at slot 0; pass 2 writes C at slot 2,
				// giving B, A, C. If no id matches, the original order is kept.
				if (madhablist.get(i).getMadhhabs_id() != null
						&& !madhablist.get(i).getMadhhabs_id().equals(madhab)) {

					String madhabname = madhablist.get(i).getMadhhabs_Name();
					String madhabid = madhablist.get(i).getMadhhabs_id();
					madhabsarray[i] = madhabname;
					madhabsidarray[i] = madhabid;

				} else {
					// Before slot 0 is overwritten, its current entry moves into the slot this row
					// would have used, so no madhab drops out of the list. Index 0 has nothing to
					// move, which is why the copy is skipped when i is 0.
					if (i > 0) {
						madhabsarray[i] = madhabsarray[0].toString();
						madhabsidarray[i] = madhabsidarray[0].toString();
					}
					String madhabname = madhablist.get(i).getMadhhabs_Name();
					String madhabid = madhablist.get(i).getMadhhabs_id();
					madhabsarray[0] = madhabname;
					madhabsidarray[0] = madhabid;

				}

			}
		}
		
		// The adapter shows the reordered name array. getView and getDropDownView each inflate a
		// fresh row on every call instead of reusing convertView, using one layout for the closed
		// spinner and another for the open list.
		ArrayAdapter<String> madhabAdapter = new ArrayAdapter<String>(activity,
				R.layout.settings_spinnertext_madhab, madhabsarray) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View mySpinner = activity.getLayoutInflater().inflate(
						R.layout.settings_spinnertext_madhab, parent, false);
				TextView spinnerText = (TextView) mySpinner
						.findViewById(R.id.spinner_Text);
				spinnerText.setText(madhabsarray[position]);

				return mySpinner;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {

				View mySpinner = activity.getLayoutInflater().inflate(
						R.layout.settings_spinnertext, parent, false);
				TextView spinnerText = (TextView) mySpinner
						.findViewById(R.id.spinnerText);
				spinnerText.setText(madhabsarray[position].toString());

				return mySpinner;
			}

		};

		madhabs.setAdapter(madhabAdapter);

		// The spinner reports position 0 when the adapter is first set. Because the saved madhab
		// sits at 0, only a different row opens the confirmation dialog, and picking row 0 later
		// does nothing here.
		madhabs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				madahbPosition = madhabs.getSelectedItemPosition();

				if (madahbPosition > 0) {

					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							getActivity());

					builder1.setTitle(getResources().getString(
							R.string.change_madhab));

					builder1.setMessage(getString(R.string.text_change_madhab));

					builder1.setCancelable(true);

					builder1.setPositiveButton(
							getResources().getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {
									// The id is read when Yes is tapped, from the position stored
									// by the latest selection. The download runs only when that id
									// does not equal, ignoring case, madhabsarray[0], and only
									// when a connection exists; without one, a toast reports the
									// network error. The dialog is closed in every case.
									String madhhadsid = madhabsidarray[madahbPosition]
											.toString();
									if (Util.checkInternetConnection()) {
										if (!madhhadsid
												.equalsIgnoreCase(madhabsarray[0])) {
											// Log format used throughout: fields are joined by a
											// caret, with user id first, then latitude and
											// longitude from preferences, then the action.
											// ConfigureLog4J.configure is called before each
											// logger lookup.
											ConfigureLog4J.configure();
											Logger logger_changelanguage = Logger
													.getLogger("Settings");
											logger_changelanguage
													.info("User Id : "
															+ hajjSharedPreff
																	.getUSERID_Sociallogin()
															+ "^Latitude : "
															+ hajjSharedPreff
																	.getCurrentLatitude()
															+ "^Longitude : "
															+ hajjSharedPreff
																	.getCurrentLongitude()
															+ "^Change Madhab: CLICKED");
											// A new task is created for each change and stored in
											// _ritulasprayer, so the progress dialog's cancel
											// listener inside the task can cancel it.
											_ritulasprayer = new RitulasPrayer();
											_ritulasprayer.execute(madhhadsid);
										}
									} else {

										Toast.makeText(
												HajjApplicationLevelConstraints
														.getAppContext(),
												getString(R.string.internet_error_msg),
												Toast.LENGTH_SHORT).show();
									}
									dialog.cancel();
								}
							});

					// No closes the dialog but leaves the spinner on the newly picked row; the
					// saved madhab id and both arrays stay as they were.
					builder1.setNegativeButton(
							getResources().getString(R.string.no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

					AlertDialog alert11 = builder1.create();

					alert11.show();

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	  
	@Override
	public void onResume() {   
		super.onResume();

		if (isLangchange) {
			_changeLanguage.languageChange(hajjSharedPreff.getLanguage(), false);

			(fragmentManager != null ? fragmentManager : getFragmentManager())
					.popBackStackImmediate();
			isLangchange = false;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		((HomeScreen) activity).txt_TOOLBAR_TITLE
				.setText(hajjSharedPreff.getUSERNAME());
		// The lookup tag is LandingFragment.class.toString(), that is "class
		// com.gallavik.fragments.LandingFragment". The landing fragment must have been added
		// under that exact string, the same tag form launchNormalFragment receives here.
		if (fragmentManager != null)
			if (fragmentManager.findFragmentByTag(LandingFragment.class
					.toString()) != null) {
				fragmentManager.findFragmentByTag(
						LandingFragment.class.toString()).onResume();
			}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {

		try {

			switch (v.getId()) {
			case R.id.btn_twitter:
				ConfigureLog4J.configure();
				Logger logger_twitter = Logger.getLogger("Settings");
				logger_twitter.info("User Id : "
						+ hajjSharedPreff.getUSERID_Sociallogin()
						+ "^Latitude : "
						+ hajjSharedPreff.getCurrentLatitude() + "^Longitude : "
						+ hajjSharedPreff.getCurrentLongitude()
						+ "^Connect: Twitter");
				
				// Opens the social page with ACTION_VIEW. Unlike the rate button, this path does
				// not catch ActivityNotFoundException itself, so a device with no handler ends in
				// the outer catch.
				Intent browserIntentTwitter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account"));
				startActivity(browserIntentTwitter );
				break;

			case R.id.btn_gmail:
				ConfigureLog4J.configure();
				Logger logger_gmail = Logger.getLogger("Settings");
				logger_gmail.info("User Id : "
						+ hajjSharedPreff.getUSERID_Sociallogin()
						+ "^Latitude : "
						+ hajjSharedPreff.getCurrentLatitude() + "^Longitude : "
						+ hajjSharedPreff.getCurrentLongitude()
						+ "^Connect : g+");
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/u/0/000000000000000000000/about"));
				startActivity(browserIntent );

				break;

			// Turning location refresh off takes effect at once. Turning it on first shows a
			// confirmation dialog, and only that dialog's buttons change the preference.
			case R.id.tab_category_location_update:

				if (hajjSharedPreff.getModuleAutomaticUpdateState()) {// OFF

					imageButtonAutoMaticLocationUpdate
							.setImageResource(R.drawable.settings_off);
					hajjSharedPreff.setModuleAutomaticUpdateState(false);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Automatic Location Refresh : Disable");

				} else {
					// ON
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							getActivity());

					builder1.setTitle(getResources()
							.getString(R.string.alert));

					builder1.setMessage(getString(R.string.alert_msg));

					builder1.setCancelable(true);

					// OK stores true and shows the on icon, so the feature is enabled only after
					// this confirmation.
					builder1.setPositiveButton(
							getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {
									imageButtonAutoMaticLocationUpdate
											.setImageResource(R.drawable.settings_on);
									hajjSharedPreff
											.setModuleAutomaticUpdateState(true);
									ConfigureLog4J.configure();
									Logger logger_locupdate = Logger
											.getLogger("Settings");
									logger_locupdate.info("User Id : "
											+ hajjSharedPreff
													.getUSERID_Sociallogin()
											+ "^Latitude : "
											+ hajjSharedPreff
													.getCurrentLatitude()
											+ "^Longitude : "
											+ hajjSharedPreff
													.getCurrentLongitude()
											+ "^Automatic Location Refresh : Enable");
									dialog.cancel();
								}
							});

					// Cancel writes false explicitly. Dismissing with back, which
					// setCancelable(true) allows, runs neither button, so the earlier false stays
					// stored and the icon stays off.
					builder1.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {
									imageButtonAutoMaticLocationUpdate
											.setImageResource(R.drawable.settings_off);

									hajjSharedPreff
											.setModuleAutomaticUpdateState(false);

									ConfigureLog4J.configure();
									Logger logger_locupdate = Logger
											.getLogger("Settings");
									logger_locupdate.info("User Id : "
											+ hajjSharedPreff
													.getUSERID_Sociallogin()
											+ "^Latitude : "
											+ hajjSharedPreff
													.getCurrentLatitude()
											+ "^Longitude : "
											+ hajjSharedPreff
													.getCurrentLongitude()
											+ "^Automatic Location Refresh : Disable");

									dialog.cancel();
								}
							});

					AlertDialog alert11 = builder1.create();

					alert11.show();

				}

				break;

			// Same flow as the row case above, reached from the icon itself, including the
			// confirmation before enabling.
			case R.id.btn_location_update:

				if (hajjSharedPreff.getModuleAutomaticUpdateState()) {// OFF

					imageButtonAutoMaticLocationUpdate
							.setImageResource(R.drawable.settings_off);
					hajjSharedPreff.setModuleAutomaticUpdateState(false);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Automatic Location Refresh  : Disable");

				} else {
					// ON
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							getActivity());

					builder1.setTitle(getResources()
							.getString(R.string.alert));

					builder1.setMessage(getString(R.string.alert_msg));

					builder1.setCancelable(true);

					builder1.setPositiveButton(
							getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {
									imageButtonAutoMaticLocationUpdate
											.setImageResource(R.drawable.settings_on);
									hajjSharedPreff
											.setModuleAutomaticUpdateState(true);
									ConfigureLog4J.configure();
									Logger logger_locupdate = Logger
											.getLogger("Settings");
									logger_locupdate.info("User Id : "
											+ hajjSharedPreff
													.getUSERID_Sociallogin()
											+ "^Latitude : "
											+ hajjSharedPreff
													.getCurrentLatitude()
											+ "^Longitude : "
											+ hajjSharedPreff
													.getCurrentLongitude()
											+ "^Automatic Location Refresh  : Enable");
									dialog.cancel();
								}
							});

					builder1.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {
									imageButtonAutoMaticLocationUpdate
											.setImageResource(R.drawable.settings_off);

									hajjSharedPreff
											.setModuleAutomaticUpdateState(false);

									ConfigureLog4J.configure();
									Logger logger_locupdate = Logger
											.getLogger("Settings");
									logger_locupdate.info("User Id : "
											+ hajjSharedPreff
													.getUSERID_Sociallogin()
											+ "^Latitude : "
											+ hajjSharedPreff
													.getCurrentLatitude()
											+ "^Longitude : "
											+ hajjSharedPreff
													.getCurrentLongitude()
											+ "^Automatic Location Refresh  : Disable");

									dialog.cancel();
								}
							});

					AlertDialog alert11 = builder1.create();

					alert11.show();

				}

				break;

			// Contact sync flips without any dialog; the preference is written before the icon
			// changes, so the icon follows the stored state.
			case R.id.tab_category_sync:
				if (hajjSharedPreff.getModuleContactSyncState()) {

					hajjSharedPreff.setModuleContactSyncState(false);
					imageButtonContactSync
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Automatic Contact Sync : Disable");

				} else {
					hajjSharedPreff.setModuleContactSyncState(true);
					imageButtonContactSync
							.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Automatic Contact Sync : Enable");

				}

				break;

			case R.id.btn_sync:
				if (hajjSharedPreff.getModuleContactSyncState()) {

					hajjSharedPreff.setModuleContactSyncState(false);
					imageButtonContactSync
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Automatic Contact Sync  : Disable");

				} else {
					hajjSharedPreff.setModuleContactSyncState(true);
					imageButtonContactSync
							.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Automatic Contact Sync  : Enable");

				}

				break;

			// The state is read through getOffilineMapsState and written through
			// setModuleOffilineMapsState; both must refer to the same stored flag for repeated
			// taps to alternate.
			case R.id.tab_offline_map:
				if (hajjSharedPreff.getOffilineMapsState()) {

					hajjSharedPreff.setModuleOffilineMapsState(false);
					imageButtonOffilineMaps
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Offline Map : Disable");
				} else {

					hajjSharedPreff.setModuleOffilineMapsState(true);
					imageButtonOffilineMaps
							.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Offline Map : Enable");
				}

				break;

			case R.id.btn_offline_map:
				if (hajjSharedPreff.getOffilineMapsState()) {

					hajjSharedPreff.setModuleOffilineMapsState(false);
					imageButtonOffilineMaps
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Offline Map  : Disable");
				} else {

					hajjSharedPreff.setModuleOffilineMapsState(true);
					imageButtonOffilineMaps
							.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Offline Map  : Enable");
				}

				break;

			// Opens the password screen through the host, passing on this fragment's manager and
			// container; the tag is the class's toString form, the same tag style onDetach looks
			// up.
			case R.id.btn_change_password:
				Fragment changePasswordFragment = Changepassword_Fragment
						.newInstance(fragmentManager, framelayout);
				((HomeScreen) activity)
						.launchNormalFragment(
								changePasswordFragment,
								Changepassword_Fragment.class
										.toString());

				break;

			// With a nationality already stored, the profile editor opens at once. Otherwise
			// LoaderEdit shows a brief loader and checks again. The dialog created at the top of
			// this case is replaced in LoaderEdit.onPreExecute before anything is shown.
			case R.id.btn_editprofile:

				pDialogloder = new ProgressDialog(activity);

				if (hajjSharedPreff.getNationality() != null
						&& hajjSharedPreff.getNationality().length() > 0) {
					Fragment fragment = EditProfile_Fragment.newInstance();

					((HomeScreen) activity)
							.launchNormalFragment(fragment,
									EditProfile_Fragment.class.toString());
				} else {

					loaderedit = new LoaderEdit();
					loaderedit.execute();
				}

				break;

			// The click is logged before ManualSync runs, so the log line is written even if the
			// sync call throws into the outer catch.
			case R.id.btn_manualsync:
				ConfigureLog4J.configure();
				Logger logger_manualupdate = Logger.getLogger("Settings");
				logger_manualupdate.info("User Id : "
						+ hajjSharedPreff.getUSERID_Sociallogin()
						+ "^Latitude : "
						+ hajjSharedPreff.getCurrentLatitude() + "^Longitude : "
						+ hajjSharedPreff.getCurrentLongitude()
						+ "^Manual Sync: CLICKED");
				updateDatabaseModule.ManualSync();
				break;

			case R.id.btn_rateofapp:

				ConfigureLog4J.configure();
				Logger logger_rateourapplication = Logger
						.getLogger("Settings");
				logger_rateourapplication.info("User Id : "
						+ hajjSharedPreff.getUSERID_Sociallogin()
						+ "^Latitude : "
						+ hajjSharedPreff.getCurrentLatitude() + "^Longitude : "
						+ hajjSharedPreff.getCurrentLongitude()
						+ "^Rate our Application : CLICKED");

				// Tries the store app's market scheme first, then the web page for the same
				// package id. MyStartActivity turns a missing handler into false, so the second
				// attempt and the final toast can run instead of the outer catch.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.gallavik"));
				if (!MyStartActivity(intent)) {
					intent.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=com.gallavik"));
					if (!MyStartActivity(intent)) {
						// Could not start either market activity, so show
						// error:
						Toast.makeText(
								getActivity(),
								"Could not open Android market, please install the market app.",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case R.id.btn_facebook:
				ConfigureLog4J.configure();
				Logger logger_facebook = Logger.getLogger("Settings");
				logger_facebook.info("User Id : "
						+ hajjSharedPreff.getUSERID_Sociallogin()
						+ "^Latitude : "
						+ hajjSharedPreff.getCurrentLatitude() + "^Longitude : "
						+ hajjSharedPreff.getCurrentLongitude()
						+ "^Connect : Facebook");
				
				Intent browserIntentfb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Example-Page/000000000000000"));
				startActivity(browserIntentfb );
				break;

			// Enabling places of interest also starts a data fetch through UpdateDatabaseModule,
			// but only when a token is stored; with an empty token, only the preference and icon
			// change. Disabling fetches nothing.
			case R.id.rel_poi:
				if (hajjSharedPreff.getModulePoiState()) {

					hajjSharedPreff.setModulePoiState(false);
					imageButtonPoi
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Places of Interest : Disable");

				} else {
					hajjSharedPreff.setModulePoiState(true);
					imageButtonPoi.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Places of Interest : Enable");
					
					if (!HajjApplicationSharedPreferences.getInstance()
							.getToken_Number().equals("")) {
							updateDatabaseModule.getPoiData();

					}
				}

				break;
			// Icon version of the places-of-interest toggle, with the same token check before the
			// fetch.
			case R.id.btn_poi:
				if (hajjSharedPreff.getModulePoiState()) {

					hajjSharedPreff.setModulePoiState(false);
					imageButtonPoi
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Places of Interest  : Disable");

				} else {
					hajjSharedPreff.setModulePoiState(true);
					imageButtonPoi.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Places of Interest  : Enable");
					
					if (!HajjApplicationSharedPreferences.getInstance()
							.getToken_Number().equals("")) {
							updateDatabaseModule.getPoiData();

					}
				}

				break;
				

			// Translation toggle: only the preference, icon and log change; no other call is made.
			case R.id.rel_translation:
				if (hajjSharedPreff.getModuleTranslateState()) {

					hajjSharedPreff.setModuleTranslateState(false);
					imageButtonTranslate
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Translation : Disable");

				} else {
					hajjSharedPreff.setModuleTranslateState(true);
					imageButtonTranslate.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Translation : Enable");
				}

				break;
			case R.id.btn_translation:
				if (hajjSharedPreff.getModuleTranslateState()) {

					hajjSharedPreff.setModuleTranslateState(false);
					imageButtonTranslate
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Translation : Disable");

				} else {
					hajjSharedPreff.setModuleTranslateState(true);
					imageButtonTranslate.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Translation : Enable");
				}

				break;

			// Sign-in-with-social toggle: flips the stored flag and icon only; no sign-in is
			// started from here.
			case R.id.rel_twitter:
				if (hajjSharedPreff.getModuleSigInWithTwitterState()) {

					hajjSharedPreff.setModuleSigInWithTwitterState(false);
					imageButtonSigInWithTwitter
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Twitter : Disable");

				} else {
					hajjSharedPreff.setModuleSigInWithTwitterState(true);
					imageButtonSigInWithTwitter.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Twitter : Enable");
				}

				break;
			case R.id.imagebtn_twitter:
				if (hajjSharedPreff.getModuleSigInWithTwitterState()) {

					hajjSharedPreff.setModuleSigInWithTwitterState(false);
					imageButtonSigInWithTwitter
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Twitter : Disable");

				} else {
					hajjSharedPreff.setModuleSigInWithTwitterState(true);
					imageButtonSigInWithTwitter.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Twitter : Enable");
				}

				break;
			// Converter toggle for row and icon. The log text differs slightly between the two
			// cases, so searches on that text should allow for both spellings.
			case R.id.rel_convertor:
				if (hajjSharedPreff.getModuleConvertorState()) {

					hajjSharedPreff.setModuleConvertorState(false);
					imageButtonConvertor
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Currency Convertor : Disable");

				} else {
					hajjSharedPreff.setModuleConvertorState(true);
					imageButtonConvertor.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Currency Convertor : Enable");
				}

				break;

			case R.id.btn_convertor:
				if (hajjSharedPreff.getModuleConvertorState()) {

					hajjSharedPreff.setModuleConvertorState(false);
					imageButtonConvertor
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Currency Convertor : Diasble");

				} else {
					hajjSharedPreff.setModuleConvertorState(true);
					imageButtonConvertor.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Currency Convertor : Enable");
				}

				break;

			// Enabling weather asks UpdateDatabaseModule to refresh weather content right after
			// the flag is stored and before the icon changes. Disabling only clears the flag.
			case R.id.rel_weather:
				if (hajjSharedPreff.getModuleWeatherState()) {

					hajjSharedPreff.setModuleWeatherState(false);
					imageButtonWeather
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Weather : Disable");

				} else {
					hajjSharedPreff.setModuleWeatherState(true);
					updateDatabaseModule.UpdateWeatherContent();
					imageButtonWeather.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Weather : Enable");
				}

				break;

			case R.id.btn_weather:
				if (hajjSharedPreff.getModuleWeatherState()) {

					hajjSharedPreff.setModuleWeatherState(false);
					imageButtonWeather
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Weather : Diasble");

				} else {
					hajjSharedPreff.setModuleWeatherState(true);
					updateDatabaseModule.UpdateWeatherContent();
					imageButtonWeather.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Weather : Enable");
				}

				break;
				
			// News toggle for the row; the icon case below repeats it exactly.
			case R.id.rel_news:
				if (hajjSharedPreff.getModuleNewsState()) {

					hajjSharedPreff.setModuleNewsState(false);
					imageButtonNews
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^News : Disable");

				} else {
					hajjSharedPreff.setModuleNewsState(true);
					imageButtonNews.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^News : Enable");
				}

				break;

			case R.id.btn_news:
				if (hajjSharedPreff.getModuleNewsState()) {

					hajjSharedPreff.setModuleNewsState(false);
					imageButtonNews
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^News : Disable");

				} else {
					hajjSharedPreff.setModuleNewsState(true);
					imageButtonNews.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^News : Enable");
				}

				break;
				
				
			// Messenger toggle for row and icon; only the flag, icon and log change.
			case R.id.rel_chat_messenger:
				if (hajjSharedPreff.getModuleChatMessengerState()) {

					hajjSharedPreff.setModuleChatMessengerState(false);
					imageButtonMessenger
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Hajj Messenger : Disable");

				} else {
					hajjSharedPreff.setModuleChatMessengerState(true);
					imageButtonMessenger.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Hajj Messenger : Enable");
				}

				break;

			case R.id.btn_chat_messenger:
				if (hajjSharedPreff.getModuleChatMessengerState()) {

					hajjSharedPreff.setModuleChatMessengerState(false);
					imageButtonMessenger
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Hajj Messenger : Disable");

				} else {
					hajjSharedPreff.setModuleChatMessengerState(true);
					imageButtonMessenger.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Hajj Messenger : Enable");
				}

				break;

			// Traffic update toggle. Its icon listener is registered separately in onCreateView,
			// but the row and icon cases behave the same.
			case R.id.rel_trafficUpdate:
				if (hajjSharedPreff.getModuleTrafficUpdateState()) {

					hajjSharedPreff.setModuleTrafficUpdateState(false);
					imageButtonTrafficUpdate
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Traffic Update : Disable");

				} else {
					hajjSharedPreff.setModuleTrafficUpdateState(true);
					imageButtonTrafficUpdate.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Traffic Update : Enable");
				}

				break;
				
			case R.id.btn_trafficUpdate:
				if (hajjSharedPreff.getModuleTrafficUpdateState()) {

					hajjSharedPreff.setModuleTrafficUpdateState(false);
					imageButtonTrafficUpdate
							.setImageResource(R.drawable.settings_off);
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Traffic Update : Disable");

				} else {
					hajjSharedPreff.setModuleTrafficUpdateState(true);
					imageButtonTrafficUpdate.setImageResource(R.drawable.settings_on);

					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("Settings");
					logger_locupdate.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Traffic Update : Enable");
				}

				break;

			}

		} catch (Exception e) {
			// Exceptions from any case, including a failed startActivity, are printed here and
			// otherwise ignored, so the screen stays open.
			e.printStackTrace();
		}

	}

	// Language

	public void LanguageSpinner() {

		// Fills the three language arrays before the adapter reads languageinarray. The adapter
		// shows names only, while codes and ids are looked up by the same position when a row is
		// selected.
		setSpinnerLanguage();
 
		
		MyLanguageSpinnerAdapter  languageAdapter  =  new  MyLanguageSpinnerAdapter(HajjApplicationLevelConstraints
				.getAppContext(),R.layout.settings_spinnertext_madhab,languageinarray
				);

		language.setAdapter(languageAdapter);

		// Selecting a language stores its code, name and id, then calls onResume directly, which
		// applies the locale and leaves this screen.
		language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// The first callback comes from the initial selection and is skipped
			int count = 0;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Example: when the screen opens, the first callback sees count 0 and is only
				// counted; the user's next choice sees count 1 and is applied. Because the saved
				// language sits at position 0, the skipped first callback matches what is already
				// stored.
				if (count >= 1) {

					int serchPosition = language.getSelectedItemPosition();
					ConfigureLog4J.configure();
					Logger logger_changelanguage = Logger
							.getLogger("Settings");

					logger_changelanguage.info("User Id : "
							+ hajjSharedPreff.getUSERID_Sociallogin()
							+ "^Latitude : "
							+ hajjSharedPreff.getCurrentLatitude()
							+ "^Longitude : "
							+ hajjSharedPreff.getCurrentLongitude()
							+ "^Language From :" + hajjSharedPreff.getLanguageName() + "^Language To :" + languageinarray[serchPosition].toString());

					// All three saves use the same index into the parallel arrays, so
					// setSpinnerLanguage has to keep name, code and id at matching positions.
					hajjSharedPreff.saveLanguage(languagecodearray[
							serchPosition].toString());
					hajjSharedPreff.saveLanguageName(languageinarray[
							serchPosition].toString());
					hajjSharedPreff.saveLanguageID(languageidarray[
							serchPosition].toString());
					isLangchange = true;
					onResume();

				}
				count++;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

	}

	/**
	 * Reads the languages from the database and sizes the three arrays to match. With none, the
	 * spinner is hidden and the arrays keep their earlier empty values, so the adapter still gets
	 * a non-null array.
	 */
	private void setSpinnerLanguage() {

		ArrayList<LanguageBean> languageNames = myDatabase.getLanguageName();

		if (languageNames != null && languageNames.size() > 0) {

			languageinarray = new String[languageNames.size()];
			languagecodearray = new String[languageNames.size()];
			languageidarray = new String[languageNames.size()];

		} else {

			language.setVisibility(View.GONE);
		}

		// The currently saved language is moved to position 0
		if (languageNames != null && languageNames.size() > 0) {
			for (int i = 0; i < languageNames.size(); i++) {
				// Matching is by language name, not by code or id, against the saved name, and
				// getLanguageName must not return null here. A row with a null name goes to the
				// else branch as though it were the saved language.
				String savedLanguage = hajjSharedPreff.getLanguageName()
						.toString();

				if (languageNames.get(i).getLanguage_Name() != null
						&& !languageNames.get(i).getLanguage_Name()
								.equals(savedLanguage)) {

					String getdevicearray = languageNames.get(i)
							.getLanguage_Name();
					languageinarray[i] = getdevicearray;
					languagecodearray[i] = languageNames.get(i)
							.getLanguage_Code();
					languageidarray[i] = languageNames.get(i).getLanguage_id();

				} else {
					// Same swap as in MadhabsSpinner. Example: names X, Y, Z with Y saved become
					// Y, X, Z, and the code and id arrays are moved in step with the names.
					if (i > 0) {
						languageinarray[i] = languageinarray[0].toString();
						languagecodearray[i] = languagecodearray[0].toString();
						languageidarray[i] = languageidarray[0].toString();
					}
					String getdevicearray = languageNames.get(i)
							.getLanguage_Name();
					languageinarray[0] = getdevicearray;
					languagecodearray[0] = languageNames.get(i)
							.getLanguage_Code();
					languageidarray[0] = languageNames.get(i).getLanguage_id();

				}

			}
		}

	}

	/**
	 * Paints every icon off and then switches on each one whose preference is true, so the screen
	 * matches stored state each time the view is created.
	 */
	public void setDefaultImageButtonImages() {

		imageButtonAutoMaticLocationUpdate.setImageResource(R.drawable.settings_off);
		imageButtonContactSync.setImageResource(R.drawable.settings_off);
		imageButtonOffilineMaps.setImageResource(R.drawable.settings_off);
		imageButtonWeather.setImageResource(R.drawable.settings_off);
		imageButtonPoi.setImageResource(R.drawable.settings_off);
		imageButtonTranslate.setImageResource(R.drawable.settings_off);
		imageButtonSigInWithTwitter.setImageResource(R.drawable.settings_off);
		imageButtonConvertor.setImageResource(R.drawable.settings_off);
		imageButtonNews.setImageResource(R.drawable.settings_off);
		imageButtonMessenger.setImageResource(R.drawable.settings_off);
		imageButtonTrafficUpdate.setImageResource(R.drawable.settings_off);

		if (hajjSharedPreff.getModuleAutomaticUpdateState()) {
			imageButtonAutoMaticLocationUpdate.setImageResource(R.drawable.settings_on);
		}

		if (hajjSharedPreff.getModuleContactSyncState()) {
			imageButtonContactSync.setImageResource(R.drawable.settings_on);
		}

		if (hajjSharedPreff.getOffilineMapsState()) {
			imageButtonOffilineMaps.setImageResource(R.drawable.settings_on);
		}

		if (hajjSharedPreff.getModuleWeatherState()) {
			imageButtonWeather.setImageResource(R.drawable.settings_on);
		}

		if (hajjSharedPreff.getModulePoiState()) {
			imageButtonPoi.setImageResource(R.drawable.settings_on);
		}

		if (hajjSharedPreff.getModuleTranslateState()) {
			imageButtonTranslate.setImageResource(R.drawable.settings_on);
		}

		if (hajjSharedPreff.getModuleSigInWithTwitterState()) {
			imageButtonSigInWithTwitter.setImageResource(R.drawable.settings_on);
		}

		if (hajjSharedPreff.getModuleConvertorState()) {
			imageButtonConvertor.setImageResource(R.drawable.settings_on);
		}
		
		if (hajjSharedPreff.getModuleNewsState()) {
			imageButtonNews.setImageResource(R.drawable.settings_on);
		}
		
		if (hajjSharedPreff.getModuleChatMessengerState()) {
			imageButtonMessenger.setImageResource(R.drawable.settings_on);
		}
		
		if (hajjSharedPreff.getModuleTrafficUpdateState()) {
			imageButtonTrafficUpdate.setImageResource(R.drawable.settings_on);
		}

	}

	/**
	 * Returns true when startActivity accepted the intent and false only for
	 * ActivityNotFoundException; any other exception passes on to the caller.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true; 
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shows a custom dialog with the given message. Yes saves and applies the language unless its
	 * name equals, ignoring case, languageinarray[0], which holds the saved language. No only
	 * closes the dialog.
	 */
	public void showSelectedLanguages(final String language,
			final String languagecode, final String languageid, String msg) {

		final Dialog dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custdialog);

		TextView txt_Msg = (TextView) dialog.findViewById(R.id.txt_Dialog_Msg);

		Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);

		Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

		txt_Msg.setText(msg);

		btn_yes.setOnClickListener(new View.OnClickListener() {
			// This listener builds its own ChangeLanguage from the application context, separate
			// from the fragment's _changeLanguage field.
			private ChangeLanguage _changeLanguage = new ChangeLanguage(
					HajjApplicationLevelConstraints.getAppContext());

			@Override
			public void onClick(View v) {

				if (!language.equalsIgnoreCase(languageinarray[0])) {
					hajjSharedPreff.getLanguage();

					hajjSharedPreff.saveLanguage(languagecode);
					hajjSharedPreff.saveLanguageName(language);
					hajjSharedPreff.saveLanguageID(languageid);
					// Unlike the spinner path, this applies the locale without setting
					// isLangchange or popping the back stack, so the settings screen stays open.
					_changeLanguage
							.languageChange(hajjSharedPreff.getLanguage(),
									false);
				}

				dialog.dismiss();
			}

		});

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}

		});

		// Neither back nor a touch outside closes this dialog; only Yes or No dismiss it.
		dialog.setCancelable(false);

		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

	}

	/**
	 * Same custom dialog for a madhab id. Yes starts RitulasPrayer only when the id differs,
	 * ignoring case, from madhabsarray[0] and a connection exists; without a connection, a toast
	 * is shown instead.
	 */
	public void showMadhhabs(
			final String madhabid, String msg) {

		final Dialog dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custdialog);

		TextView txt_Msg = (TextView) dialog.findViewById(R.id.txt_Dialog_Msg);

		Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);

		Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

		txt_Msg.setText(msg);

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!madhabid
						.equalsIgnoreCase(madhabsarray[0])) {

					if (Util.checkInternetConnection()) {
						_ritulasprayer = new RitulasPrayer();
						_ritulasprayer.execute(madhabid);
					}else{

						Toast.makeText(HajjApplicationLevelConstraints
								.getAppContext(), getString(R.string.internet_error_msg),
								Toast.LENGTH_SHORT).show();}
				}

				dialog.dismiss();
			}

		});

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}

		});

		dialog.setCancelable(false);

		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

	}

	/**
	 * Downloads the ritual content for one madhab id and rebuilds the local ritual tables from it.
	 * The madhab id is its only parameter, and params[0] is read without a length check.
	 */
	class RitulasPrayer extends AsyncTask<String, Void, Void> {

		ProgressDialog pDialog;

		String code;
		/**
		 * Parsed values are kept in fields, not locals, so a key missing from one JSON element
		 * leaves the value from the previous element in place, and that older value is written
		 * into the next bean.
		 */
		String code_language, id, ritualNo;
		String prayers, madhhabId, stepDescription, languageNo,
				guide, steps, roundStart, roundEnd, roundNo, guideId, interactiveType, guideid,
				languageNoGuide, madhhabIdPrayers, madhhabIdprayerPrayers, languageNoPrayers, idPrayers, stepNumberPrayers, stepsPrayers,
				ritualNoPrayers, stepDescriptionPrayers, instruction, instructionPrayers,
				interactiveTypePrayers, prayer, prayerPrayers, dayOfHajjPrayers,
				stepNumber, prayersPrayers;

		String done, heading;

		String idritualCodes, idritualTypes, coderitualTypes, parentIdRitual,
				parentIdRitualType, type_language;

		/**
		 * Ritual number whose first step has already been marked. It starts at -1, so the first
		 * ritual seen counts as new whatever its number.
		 */
		int ritualget = -1;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(activity);

			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			pDialog
					.setMessage(getString(R.string.madab_is_downloading));

			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(true);
			// Back dismisses the dialog and cancels the task through the _ritulasprayer field,
			// which holds this instance when the fragment started it; touches outside the dialog
			// are ignored.
			pDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							if (pDialog != null && pDialog.isShowing()) {
								pDialog.dismiss();
							}
							_ritulasprayer.cancel(true);

						}
					});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			try {

				// The parser receives the progress dialog and the activity. The POST body is a
				// JSON object holding only madhhabId.
				JSONParser json = new JSONParser(pDialog,
						activity);

				JSONObject requestBody = new JSONObject();
				requestBody.put("madhhabId", params[0]);

				String response = json.postData(
						ApiConstants.getRituals,
						requestBody.toString());

				ritulaslist = new ArrayList<Ritulasbean>();
				guidelist = new ArrayList<RitualsMadhhabsBean>();
				if (response != null && response.length() > 0) {

					JSONObject resObj = new JSONObject(response);

					JSONObject value = resObj.getJSONObject("body");

					// A non-empty body is treated as a full replacement: every ritual table is
					// cleared and the madhab id saved before any array is read. getJSONObject
					// throws if body is absent, which lands in the catch with nothing deleted.
					if (value != null && value.length() > 0) {

						myDatabase.deleteAllRitualsTable();

						hajjSharedPreff.saveMadhabId(params[0]);

						// getJSONArray throws when a key is absent, which ends the whole parse in
						// the catch below. By then the tables are cleared, the new madhab id is
						// saved, and any rows inserted so far stay.
						JSONArray jarray = value
								.getJSONArray("ritualGuides");

						for (int i = 0; i < jarray.length(); i++) {

							JSONObject jsonObject = jarray.getJSONObject(i);

							if (jsonObject.has("id")) {
								id = jsonObject.getString("id");
							}

							if (jsonObject.has("ritualNo")) {
								ritualNo = jsonObject
										.getString("ritualNo");
							}

							if (jsonObject.has("languageNo")) {
								languageNoGuide = jsonObject
										.getString("languageNo");
							}
							if (jsonObject.has("madhhabId")) {
								madhhabId = jsonObject
										.getString("madhhabId");
							}
							if (jsonObject.has("heading")) {
								heading = jsonObject.getString("heading");
							}

							// Each sub-guide becomes one row that repeats its parent guide's id,
							// language, madhab, ritual number and heading. A guide with an empty
							// sub-guide array still gets one row, with its guide fields set to
							// empty strings.
							JSONArray jarrayguide = jsonObject
									.getJSONArray("subGuides");

							if (jarrayguide != null
									&& jarrayguide.length() > 0) {

								for (int j = 0; j < jarrayguide.length(); j++) {

									JSONObject jsonObjectguide = jarrayguide
											.getJSONObject(j);

									if (jsonObjectguide.has("description")) {
										stepDescription = jsonObjectguide
												.getString("description");
									}

									if (jsonObjectguide.has("guide")) {
										guide = jsonObjectguide
												.getString("guide");
									}

									if (jsonObjectguide.has("id")) {
										guideid = jsonObjectguide
												.getString("id");
									}

									if (jsonObjectguide.has("languageNo")) {
										languageNo = jsonObjectguide
												.getString("languageNo");
									}

									RitualsMadhhabsBean learnbean = new RitualsMadhhabsBean();

									learnbean.setGuides_id(id);
									learnbean
											.setGuide_languagenoguide(languageNoGuide);
									learnbean.setGuides_madhhabId(madhhabId);
									learnbean.setGuides_ritualNo(ritualNo);
									learnbean.setHeading(heading);
									learnbean
											.setGuide_stepDescription(stepDescription);
									learnbean.setGuide_guide(guide);
									learnbean.setGuide_guideid(guideid);
									learnbean.setGuides_languageNo(languageNo);

									guidelist.add(learnbean);

									myDatabase
											.addRITULAS_GUIDES(learnbean);

								}
							} else {
								RitualsMadhhabsBean learnbean = new RitualsMadhhabsBean();

								learnbean.setGuides_id(id);
								learnbean
										.setGuide_languagenoguide(languageNoGuide);
								learnbean.setGuides_languageNo(languageNo);
								learnbean.setGuides_madhhabId(madhhabId);
								learnbean.setGuides_ritualNo(ritualNo);
								learnbean.setHeading(heading);
								learnbean.setGuide_stepDescription("");
								learnbean.setGuide_guide("");
								learnbean.setGuide_guideid("");
								learnbean.setGuides_languageNo("");

								guidelist.add(learnbean);

								myDatabase.addRITULAS_GUIDES(learnbean);
							}

						}

						JSONArray jarrayritualPrayers = value
								.getJSONArray("ritualPrayers");
						ritulaslist = new ArrayList<Ritulasbean>();

						for (int i = 0; i < jarrayritualPrayers.length(); i++) {

							JSONObject jsonObjectPrayers = jarrayritualPrayers
									.getJSONObject(i);

							if (jsonObjectPrayers.has("id")) {
								idPrayers = jsonObjectPrayers.getString("id");
								System.out.println(" prayer id    "
										+ idPrayers);
							}

							if (jsonObjectPrayers.has("ritualNo")) {
								ritualNoPrayers = jsonObjectPrayers
										.getString("ritualNo");
							}

							if (jsonObjectPrayers.has("stepNumber")) {
								stepNumberPrayers = jsonObjectPrayers
										.getString("stepNumber");
							}

							if (jsonObjectPrayers.has("steps")) {
								stepsPrayers = jsonObjectPrayers
										.getString("steps");
							}

							if (jsonObjectPrayers.has("roundStart")) {
								roundStart = jsonObjectPrayers
										.getString("roundStart");
							}
							if (jsonObjectPrayers.has("roundEnd")) {
								roundEnd = jsonObjectPrayers
										.getString("roundEnd");
							}

							if (jsonObjectPrayers.has("guideId")) {
								guideId = jsonObjectPrayers
										.getString("guideId");
							}

							if (jsonObjectPrayers.has("interactiveType")) {
								interactiveTypePrayers = jsonObjectPrayers
										.getString("interactiveType");
							}

							// Each prayer becomes one row carrying its parent step's id, ritual
							// number, step fields, rounds, guide id and interactive type. A step
							// with an empty prayer array still gets one row, with empty text and
							// round fields.
							JSONArray jarrayprayers = jsonObjectPrayers
									.getJSONArray("prayers");

							if (jarrayprayers != null
									&& jarrayprayers.length() > 0) {

								for (int j = 0; j < jarrayprayers.length(); j++) {

									JSONObject jsonObjectprayers = jarrayprayers
											.getJSONObject(j);

									if (jsonObjectprayers.has("dayOfHajj")) {
										dayOfHajjPrayers = jsonObjectprayers
												.getString("dayOfHajj");
									}

									if (jsonObjectprayers
											.has("stepDescription")) {
										stepDescriptionPrayers = jsonObjectprayers
												.getString("stepDescription");
									}

									if (jsonObjectprayers.has("instruction")) {
										instructionPrayers = jsonObjectprayers
												.getString("instruction");
									}

									if (jsonObjectprayers.has("prayer")) {
										prayerPrayers = jsonObjectprayers
												.getString("prayer");
									}

									if (jsonObjectprayers.has("madhhabId")) {
										madhhabIdprayerPrayers = jsonObjectprayers
												.getString("madhhabId");
									}

									if (jsonObjectprayers.has("languageNo")) {
										languageNoPrayers = jsonObjectprayers
												.getString("languageNo");
									}

									Ritulasbean ritulasbean = new Ritulasbean();

									ritulasbean
											.setStepDescription(stepDescriptionPrayers);
									ritulasbean
											.setInstruction(instructionPrayers);
									ritulasbean
											.setMadhhabId(madhhabIdprayerPrayers);
									ritulasbean.setLanguageNo(languageNoPrayers);
									ritulasbean.setId(idPrayers);
									ritulasbean.setStepNumber(stepNumberPrayers);
									ritulasbean.setSteps(stepsPrayers);
									ritulasbean.setRoundStart(roundStart);
									ritulasbean.setRoundEnd(roundEnd);
									ritulasbean.setGuideId(guideId);
									ritulasbean.setDayOfHajj(dayOfHajjPrayers);
									ritulasbean
											.setInteractiveType(interactiveTypePrayers);
									ritulasbean.setPrayer(prayerPrayers);

									// Progress fields start reset: no round, prayer not started
									// and round not complete, whatever the server sent.
									ritulasbean.setRound("");
									ritulasbean.setPrayerstart("false");
									ritulasbean.setRoundcomplete("false");
									ritulasbean.setRitualNo(ritualNoPrayers);

									// Only the first entries of a new ritual are marked as not done
									if (Integer.parseInt(ritualNoPrayers) != ritualget) {
										// Example: steps with ritual numbers 1, 1, 2, the first
										// having three prayers. All three rows of step one get
										// done "false", and ritualget becomes 1 after the last of
										// them. Step two's rows get a single space. Step three,
										// ritual 2, gets "false" again. parseInt throws on a
										// non-numeric ritualNo, which ends the parse in the catch.
										ritulasbean.setDone("false");

										if (j == jarrayprayers.length() - 1) {
											ritualget = Integer
													.parseInt(ritualNoPrayers);
										}
									} else {
										ritulasbean.setDone(" ");
									}

									ritulaslist.add(ritulasbean);

									myDatabase.addRitulas(ritulasbean);
								}

							} else {

								Ritulasbean ritulasbean = new Ritulasbean();

								ritulasbean.setId(idPrayers);
								ritulasbean.setRitualNo(ritualNoPrayers);
								ritulasbean.setStepNumber(stepNumberPrayers);
								ritulasbean.setSteps(stepsPrayers);
								ritulasbean.setStepDescription("");
								ritulasbean.setInstruction("");
								ritulasbean.setMadhhabId("");
								ritulasbean.setLanguageNo("");
								ritulasbean.setRound("");
								ritulasbean.setRoundStart("");
								ritulasbean.setRoundEnd("");
								ritulasbean.setGuideId("");

								// With no prayers this is the step's only row, so ritualget is
								// updated at once instead of waiting for a last index.
								if (Integer.parseInt(ritualNoPrayers) != ritualget) {
									ritulasbean.setDone("false");
									ritualget = Integer
											.parseInt(ritualNoPrayers);
								} else {
									ritulasbean.setDone(" ");
								}

								ritulasbean.setDayOfHajj("");
								ritulasbean
										.setInteractiveType(interactiveTypePrayers);
								ritulasbean.setPrayerstart("false");
								ritulasbean.setRoundcomplete("false");
								ritulasbean.setRitualNo(ritualNoPrayers);

								ritulaslist.add(ritulasbean);

								myDatabase.addRitulas(ritulasbean);
							}

						}
						// Codes and types are flat lists with one row per element, each built from
						// id, code, parent id and language number, and written to the database as
						// it is read.
						JSONArray jarrayritualCodes = value
								.getJSONArray("ritualCodes");

						codelist = new ArrayList<RitualsMadhhabsBean>();

						for (int i = 0; i < jarrayritualCodes.length(); i++) {

							JSONObject jsonObjectritualCodes = jarrayritualCodes
									.getJSONObject(i);

							if (jsonObjectritualCodes.has("id")) {
								idritualCodes = jsonObjectritualCodes
										.getString("id");
							}

							if (jsonObjectritualCodes.has("code")) {
								code = jsonObjectritualCodes.getString("code");
							}

							if (jsonObjectritualCodes.has("parentId")) {
								parentIdRitual = jsonObjectritualCodes
										.getString("parentId");
							}

							if (jsonObjectritualCodes.has("languageNo")) {
								code_language = jsonObjectritualCodes
										.getString("languageNo");
							}

							RitualsMadhhabsBean learnbean = new RitualsMadhhabsBean();

							learnbean.setCode_id(idritualCodes);
							learnbean.setCode_code(code);
							learnbean.setCode_parentId(parentIdRitual);
							learnbean.setCode_Language(code_language);

							codelist.add(learnbean);

							myDatabase.addRitulasCode(learnbean);

						}

						JSONArray jarrayritualTypes = value
								.getJSONArray("ritualTypes");

						typelist = new ArrayList<RitualsMadhhabsBean>();

						for (int i = 0; i < jarrayritualTypes.length(); i++) {

							JSONObject jsonObjectritualTypes = jarrayritualTypes
									.getJSONObject(i);

							if (jsonObjectritualTypes.has("id")) {
								idritualTypes = jsonObjectritualTypes
										.getString("id");
							}

							if (jsonObjectritualTypes.has("code")) {
								coderitualTypes = jsonObjectritualTypes
										.getString("code");
							}

							if (jsonObjectritualTypes.has("parentId")) {
								parentIdRitualType = jsonObjectritualTypes
										.getString("parentId");
							}

							if (jsonObjectritualTypes.has("languageNo")) {
								type_language = jsonObjectritualTypes
										.getString("languageNo");
							}

							RitualsMadhhabsBean learnbean = new RitualsMadhhabsBean();

							learnbean.setType_id(idritualTypes);
							learnbean.setType_code(coderitualTypes);
							learnbean.setType_parentId(parentIdRitualType);
							learnbean.setType_Language(type_language);

							typelist.add(learnbean);

							myDatabase.addRitulasType(learnbean);

						}

					}

				}

			} catch (Exception e) {
				// Network and parse errors all end here. onPostExecute still runs afterwards and
				// shows the no-data alert if the database then holds no codes for the language.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (pDialog != null && pDialog.isShowing()) {

				pDialog.dismiss();
				codelist = (ArrayList<RitualsMadhhabsBean>) myDatabase
						.getRitulasCode("1",
								hajjSharedPreff.getLanguageID());

				// With codes present, the Tawaf and Sai round counters are reset to "0" and marked
				// incomplete, since the ritual rows they refer to have just been replaced.
				if (codelist != null && codelist.size() > 0) {
					hajjSharedPreff
					.saveTawafRound("0");
			hajjSharedPreff
					.saveSaiRound("0");
			hajjSharedPreff.setTawafRoundComplete(false);
			hajjSharedPreff.setSaiRoundComplete(false);

					
				} else {				
					
					// When no codes exist for the current language after the download, an
					// informational alert is shown. The madhab id saved during parsing is left as
					// it is.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());

					builder1.setTitle(getResources().getString(R.string.No_data));

					builder1.setMessage(getResources().getString(R.string.Data_does_not_exists));

					builder1.setCancelable(true);

					builder1.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {

									dialog.cancel();
								}
							});					

					AlertDialog alert11 = builder1.create();

					alert11.show();

				}

				super.onPostExecute(result);

			}

		}

	}

	/**
	 * Shows a loading dialog during a 100 ms pause off the main thread, then opens the profile
	 * editor only if a nationality is now stored; otherwise it just closes the dialog.
	 */
	class LoaderEdit extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pDialogloder = new ProgressDialog(activity);
			pDialogloder.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialogloder.setMessage(getString(R.string.loading_));
			pDialogloder.setCanceledOnTouchOutside(false);
			pDialogloder.setCancelable(true);
			pDialogloder
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (pDialogloder != null && pDialogloder.isShowing()) {
								pDialogloder.dismiss();
							}
							// Cancels through the loaderedit field, which holds this instance when
							// onClick started it.
							loaderedit.cancel(true);

						}
					});
			pDialogloder.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The background step does no work beyond this pause, which keeps the loader
				// visible briefly.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pDialogloder != null && pDialogloder.isShowing()) {

				pDialogloder.dismiss();

			}
			// Same nationality check as in onClick; if the value is still empty, nothing opens and
			// the user stays on settings.
			if (hajjSharedPreff.getNationality() != null
					&& hajjSharedPreff.getNationality().length() > 0) {
				Fragment fragment = EditProfile_Fragment.newInstance();

				((HomeScreen) activity)
						.launchNormalFragment(fragment,
								EditProfile_Fragment.class.toString());
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Sleeps 100 ms on a background thread; its onPostExecute only calls super, so the code here
	 * shows no effect from it.
	 */
	class WaitForSomeTime extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

}
