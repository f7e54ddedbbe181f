/*
 * Builds the home landing screen: four module tiles with scaled images, a swipeable menu pager
 * with a circle indicator, and lines that show each module's last recorded status and the next
 * prayer. Setup runs in lifecycle order. onAttach takes the shared singletons, onCreateView
 * inflates and wires the tiles, onActivityCreated starts the delayed network and sync work, and
 * onResume refreshes the labels, the pager and the status lines. A short background wait then
 * dispatches any pending push-message code. Tile clicks hand the chosen fragment to the hosting
 * HomeScreen, which every cast here assumes the activity to be.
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

public class LandingFragmentOld extends Fragment implements View.OnClickListener  {


	
	Activity activity;
	private View view = null;
	/**
	 * Created in onCreateView and used by setLastSeenData and setNextprayerDetails, so those must
	 * run only after a view has been created.
	 */
	private MyDatabase myDatabase;
	ImageScaling imageSacling;
	private ChangeLanguage _changeLanguage = new ChangeLanguage(HajjApplicationLevelConstraints.getAppContext());
	private ImageButton buttonPrayer,buttonOOB,buttonRituals,buttonCompanion;
	private RelativeLayout layoutPrayer,layoutOOB,layoutRituals,layoutCompanion;
	TextView textLastCompanionCheck,textLastBoundaryVisited,textPrayerLastMosque,textRitualsLastStatus,textNextPrayerName;
	TextView text_rituals,text_oob,text_prayer_time,text_companion;
	private PrayerBean prayerBean;
	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPreff;
	ArrayList<ModuleStatus> moduleLastSeenData;
	FragmentManager fragmentManager;
	FrameLayout frame;
	private Get_user get_user;
	private Util util;
	UpdateDatabaseModule updateDatabaseModule;
	FrameLayout menuFrame;
	private ViewPager mPager;
    private MyLandingMenuAdapter myLandingMenuAdapter;
    CirclePageIndicator indicator;
	public LandingFragmentOld() {}
	
	/**
	 * The manager and frame are stored as plain fields, not fragment arguments. An instance built
	 * through the empty constructor has both set to null, and every module launch passes them on.
	 */
	public static LandingFragmentOld  newInstance(FragmentManager fragmentManager,  
    		FrameLayout frame) {
		LandingFragmentOld fragment = new LandingFragmentOld();
		fragment.fragmentManager = fragmentManager;
		fragment.frame = frame;
        return fragment;
    }

	@Override
	public void onResume() {
		super.onResume();
		try{
			// The pattern gives an abbreviated weekday and month, the day number and a four-digit
			// year in the default locale, and fills HomeScreen's date label on every resume.
			DateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
			String currentDate = df.format(Calendar.getInstance().getTime());
			((HomeScreen)activity).textNormalDate.setText(currentDate);

			((HomeScreen)activity).InitiateMiniQiblaSequence();
			((HomeScreen)activity).checkForChangedUser();
			// The view is null when inflation failed in onCreateView, which swallows all
			// exceptions. This guard then keeps the label, pager and status updates from running.
			if( view!=null){
				text_rituals.setText(getString(R.string.text_rituals));
				text_companion.setText(getString(R.string.text_my_companion_and_places));
				text_prayer_time.setText(getString(R.string.text_prayer_time));
				text_oob.setText(getString(R.string.outofboundary));
				// A new adapter is built on every resume using the child fragment manager, and
				// setViewPager attaches it again.
				myLandingMenuAdapter = new MyLandingMenuAdapter(getChildFragmentManager(), fragmentManager, frame);
			    setViewPager();
				((HomeScreen)activity).setDatabaseModuleNamesTable();
				setLastSeenData();
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	 @Override 
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        this.activity = activity;
	        // The shared-preferences and application singletons are taken here, before
	        // onCreateView, which checks sharedPreff for null and reads it through
	        // setButtonDefaultImages.
	        sharedPreff = HajjApplicationSharedPreferences.getInstance();
			hajApp = HajjApplicationLevelConstraints.getInstance();
			imageSacling = new ImageScaling();
			util = new Util();
			// Marks this landing fragment as the main fragment while it is attached; onDetach
			// clears the flag again.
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
		setHasOptionsMenu(true);
		try
		{
			
		view = inflater.inflate(R.layout.fragment_landing_other, container,false);
		
		prayerBean = new PrayerBean();
		myDatabase = new MyDatabase(HajjApplicationLevelConstraints.getAppContext());
		
		textRitualsLastStatus = (TextView) view.findViewById(R.id.text_rituals_last_status);
		textNextPrayerName = (TextView) view.findViewById(R.id.text_prayer_next);
		textPrayerLastMosque = (TextView) view.findViewById(R.id.text_prayer_last_mosque);
		textLastBoundaryVisited = (TextView) view.findViewById(R.id.text_last_boundary);
		textLastCompanionCheck = (TextView) view.findViewById(R.id.text_last_companion_detail);
		
		buttonPrayer = (ImageButton) view.findViewById(R.id.button_prayer_time);
		buttonOOB = (ImageButton) view.findViewById(R.id.button_oob);
		buttonRituals = (ImageButton) view.findViewById(R.id.button_rituals);
		buttonCompanion = (ImageButton) view.findViewById(R.id.button_my_companion_places);

		layoutPrayer = (RelativeLayout) view.findViewById(R.id.layout_upper_row_two_column_one);
		layoutOOB = (RelativeLayout) view.findViewById(R.id.layout_upper_row_two_column_two);
		layoutRituals = (RelativeLayout) view.findViewById(R.id.layout_upper_row_one_column_one);
		layoutCompanion = (RelativeLayout) view.findViewById(R.id.layout_upper_row_one_column_two);
		
		text_rituals = (TextView) view.findViewById(R.id.text_rituals);
		text_companion = (TextView) view.findViewById(R.id.text_companion);
		text_prayer_time = (TextView) view.findViewById(R.id.text_prayer_time);
		text_oob = (TextView) view.findViewById(R.id.text_oob);

		
		
		// Needs sharedPreff and imageSacling from onAttach, and the four buttons found just above.
		setButtonDefaultImages();
		
		// Each tile registers both its image button and its surrounding layout, so onClick handles
		// eight ids for four modules.
		buttonPrayer.setOnClickListener(this);
		buttonOOB.setOnClickListener(this);
		buttonRituals.setOnClickListener(this);
		buttonCompanion.setOnClickListener(this);
		layoutPrayer.setOnClickListener(this);
		layoutOOB.setOnClickListener(this);
		layoutRituals.setOnClickListener(this);
		layoutCompanion.setOnClickListener(this);
		
		if(sharedPreff!=null){
			// When the automatic update state is on, an informational alert is shown each time
			// this view is created. Its OK button only closes it.
			if(sharedPreff.getModuleAutomaticUpdateState()){
				AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
				builder1.setTitle(getResources().getString(R.string.alert));
				builder1.setMessage(getResources().getString(R.string.alert_msg));
				builder1.setCancelable(true);
				builder1.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						dialog.dismiss();
					}
				});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
		}
		}
		catch( Exception e)
		{
			
		}
		// Runs even if inflation failed, so the pending push-message check still happens after its
		// 100 ms wait.
		new WaitForSomeTime().execute();
		return view;
	}
	
	 

	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		// Clears the first-launch flag once this fragment has been created after a first launch.
		if(sharedPreff.isFirstTimeAppLaunch()){
			sharedPreff.setFirstTimeAppLaunch(false);
		}
		if(activity!=null)
			((HomeScreen)activity).updateUIContent();

		// The user fetch and database syncs start one second after activity creation. The POI
		// update and optional friends update run whether or not the device is online; only the
		// user fetch depends on a connection.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if(Util.checkInternetConnection()){
					get_user = new Get_user();
					// The serial executor makes Get_user run after any other AsyncTask already
					// queued on it.
					get_user.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

				}else{
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
				}

				updateDatabaseModule = new UpdateDatabaseModule();
				updateDatabaseModule.getPoiData();
				if(sharedPreff.getModuleContactSyncState())
					updateDatabaseModule.updateFriendsModule();
			}
		},1000);

		// An alarm helper is created only when the stored alarm flag is set.
		if(sharedPreff.getISAlaramSet())
			new SetAlarm(activity);
		hideKeyboard();
		// The superclass call comes last, after the delayed task is posted and the keyboard is
		// hidden.
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Fills the status lines from the module status table by row id. Id 1 goes to rituals, 2 to
	 * companion, 3 to the prayer mosque line and 6 to the boundary line. Each line reads as the
	 * "last" text, the status, the "on" text and the timestamp. A null or empty status leaves that
	 * view's text unchanged, and ids not listed are ignored.
	 */
	private void setLastSeenData() {

		moduleLastSeenData = new ArrayList<ModuleStatus>();
		moduleLastSeenData		= myDatabase.getAllModuleStatus();

		for(ModuleStatus element : moduleLastSeenData)
		{
			if(element.getId()==1
					&& element.getModuleStatus()!=null
					&& !element.getModuleStatus().equals("")){
				textRitualsLastStatus.setText(getString(R.string.text_last)+" "+element.getModuleStatus()+" "+getString(R.string.text_on)+" "+element.getTimeStamp());
			}

			if(element.getId()==3
					&& element.getModuleStatus()!=null
					&& !element.getModuleStatus().equals("")){
				textPrayerLastMosque.setText(getString(R.string.text_last)+" "+element.getModuleStatus()+" "+getString(R.string.text_on)+" "+element.getTimeStamp());
			}

			if(element.getId()==6
					&& element.getModuleStatus()!=null
					&& !element.getModuleStatus().equals("")){
				textLastBoundaryVisited.setText(getString(R.string.text_last)+" "+element.getModuleStatus()+" "+getString(R.string.text_on)+" "+element.getTimeStamp());
			}

			if(element.getId()==2
					&& element.getModuleStatus()!=null
					&& !element.getModuleStatus().equals("")){
				textLastCompanionCheck.setText(getString(R.string.text_last)+" "+element.getModuleStatus()+" "+getString(R.string.text_on)+" "+element.getTimeStamp());
			}
		}
		// The next-prayer line is refreshed after the status lines, each time this method runs.
		setNextprayerDetails();
	}
	@SuppressWarnings("deprecation")
	private void setViewPager()
	{
		mPager = (ViewPager) view.findViewById(R.id.view_pager);
		mPager.setAdapter(myLandingMenuAdapter);
		 //Bind the circle indicator to the pager
		 indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		 
		 // The indicator radius is 4 density-independent pixels converted to pixels. At a density
		 // of 2.0 this gives 8 pixels.
		 final float density = getResources().getDisplayMetrics().density;
		    indicator.setRadius(4 * density);
		 //set colors
		 indicator.setFillColor(getResources().getColor(R.color.landingblue));
		 
		 
		 
		 
		 indicator.setViewPager(mPager);

		 // Forwards every page event from the pager to the indicator so that its dots follow the
		 // current page.
		 mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					indicator.onPageSelected(arg0);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					indicator.onPageScrolled(arg0, arg1, arg2);
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					indicator.onPageScrollStateChanged(arg0);
				}
			});
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with onAttach so the application flag is true only while this fragment is
		// attached.
		hajApp.setMainFragment(false);
	}
	
	@Override
	public void onClick(View view) {
		// Rituals and prayer also send the current location. Rituals sends it before launching,
		// prayer after. Companion sends it inside initiateCompanionModule, and only for
		// authenticated users.
		switch (view.getId()) {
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
	
	private void initiateCompanionModule()
	{
		// The authentication flag is written by Get_user from the user's active field. Until it is
		// true, this shows a toast asking the user to verify their number instead of opening the
		// module.
		if(sharedPreff.getauthentication())
		{
			util.sendCurrentLocationToServer();
			Fragment myCompanionModule = MyFriendsAndPlacesFragment.newInstance(fragmentManager,frame);
			((HomeScreen)activity).launchNormalFragment(myCompanionModule,MyFriendsAndPlacesFragment.class.toString());
		}
		else
		{
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_please_verify_your_number_from_edit_profile_options_in_settings, Toast.LENGTH_LONG).show();
		}
	}
	private void initiateRitualsModule()
	{
		ConfigureLog4J.configure();
		Logger logger_locupdate = Logger.getLogger("Rituals");
		// Writes one info line to the Rituals logger with the user id, latitude and longitude
		// separated by ^ characters, then opens the madhhab selection fragment.
		logger_locupdate.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^"
				+ "Latitude : "+sharedPreff.getCurrentLatitude() +"^"
				+ "Longitude : "+sharedPreff.getCurrentLongitude()+"^"
				+ "Rituals :CLICKED");
		
		Fragment ritualsSelectMadhab = RitualSelectMadhhabFragment.newInstance(fragmentManager,frame);
		((HomeScreen)activity).launchNormalFragment(ritualsSelectMadhab,RitualSelectMadhhabFragment.class.toString());
	}
	private void initiateOOBModule()
	{

		Fragment OOB;
		// The offline boundary fragment is used when the device is offline, or when it is online
		// with the offline-maps state on. The online boundary fragment is used only when online
		// with that state off.
		if(Util.checkInternetConnection()){
			if(sharedPreff.getOffilineMapsState()){
				OOB = FragmentOutOFBoundaryOffline.getInstance(fragmentManager,frame);
				((HomeScreen)activity).launchNormalFragment(OOB,FragmentOutOFBoundaryOffline.class.toString());
		}else{
				OOB = OutOfBoundaryFragment.getInstance(fragmentManager,frame);
				((HomeScreen)activity).launchNormalFragment(OOB,OutOfBoundaryFragment.class.toString());
			}
	}else{

			OOB = FragmentOutOFBoundaryOffline.getInstance(fragmentManager,frame);
			((HomeScreen)activity).launchNormalFragment(OOB,FragmentOutOFBoundaryOffline.class.toString());
		}

	}
	
	private void initiatePrayerModule()
	{
		try{
			// Any exception while building or launching the prayer fragment is printed and
			// otherwise ignored, so a tap may do nothing.
			Fragment prayerFragment = PrayerFragment.newInstance(fragmentManager,frame,false);
			((HomeScreen)activity).launchNormalFragment(prayerFragment,PrayerFragment.class.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void hideKeyboard(){
		try{
			// Hides the soft keyboard only when a view in the activity has focus, since the window
			// token comes from that view.
			View view = activity.getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager)
						activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setButtonDefaultImages(){
		// Tablets get images sized to screen width divided by 2.5, other devices to width divided
		// by 3. A 1200-pixel-wide tablet gives 480, and a 1080-pixel-wide phone gives 360, for
		// both width and height.
		if(sharedPreff.getDeviceSet().toString().equals("tablet")){
			buttonPrayer.setImageBitmap(imageSacling.decodeFile(getResources(),R.drawable.landing_prayer_large,sharedPreff.getScreenWidth()/2.5, sharedPreff.getScreenWidth()/2.5));
			buttonOOB.setImageBitmap(imageSacling.decodeFile(getResources(),R.drawable.landing_out_of_b_large,sharedPreff.getScreenWidth()/2.5, sharedPreff.getScreenWidth()/2.5));
			buttonCompanion.setImageBitmap(imageSacling.decodeFile(getResources(),R.drawable.landing_companion_large,sharedPreff.getScreenWidth()/2.5, sharedPreff.getScreenWidth()/2.5));
			buttonRituals.setImageBitmap(imageSacling.decodeFile(getResources(),R.drawable.landing_rituals_large,sharedPreff.getScreenWidth()/2.5, sharedPreff.getScreenWidth()/2.5));
		}else{
			buttonPrayer.setImageBitmap(imageSacling.decodeFile(getResources(),R.drawable.landing_prayer,sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
			buttonOOB.setImageBitmap(imageSacling.decodeFile(getResources(),R.drawable.landing_out_of_b,sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
			buttonCompanion.setImageBitmap(imageSacling.decodeFile(getResources(),R.drawable.landing_companion,sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
			buttonRituals.setImageBitmap(imageSacling.decodeFile(getResources(),R.drawable.landing_rituals,sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));

		}
	}

	private void setNextprayerDetails()
	{
		
				sharedPreff.getCurrentLocationName();
				// Both entries start empty so that an exception from the database lookup leads to
				// the Fajr fallback below.
				String[] nextprayerDetails = {"", ""};
				
				try
				{
					 nextprayerDetails = myDatabase.returnNextPrayerName();
				}
				catch(Exception e)
				{
					nextprayerDetails[0] = "";
					nextprayerDetails[1] = "";
				}
					
				// The first entry is matched against six English prayer names and shown with its
				// localized string. A non-empty name that matches none of them leaves the label
				// unchanged. An empty name shows Fajr.
				if(!nextprayerDetails[0].equals(""))
				{
					if(nextprayerDetails[0].equals("Asr")){
						textNextPrayerName.setText(getString(R.string.text_next_prayer)+" "+getString(R.string.text_asr));
						}
					if(nextprayerDetails[0].equals("Dhuhr")){
						textNextPrayerName.setText(getString(R.string.text_next_prayer)+" "+getString(R.string.text_dhuhr));
						}
					if(nextprayerDetails[0].equals("Fajr")){
						textNextPrayerName.setText(getString(R.string.text_next_prayer)+" "+getString(R.string.text_fajr));
							}
					if(nextprayerDetails[0].equals("Isha")){
						textNextPrayerName.setText(getString(R.string.text_next_prayer)+" "+getString(R.string.text_isha));
						}
					if(nextprayerDetails[0].equals("Maghrib")){
						textNextPrayerName.setText(getString(R.string.text_next_prayer)+" "+getString(R.string.text_magrib));
						}
					if(nextprayerDetails[0].equals("Shurooq")){
						textNextPrayerName.setText(getString(R.string.text_next_prayer)+" "+getString(R.string.text_shurooq));
						}
				}
				else
				{
					textNextPrayerName.setText(getString(R.string.text_next_prayer)+" "+getString(R.string.text_fajr));
				}
	}

	/**
	 * Skipped entirely when either coordinate is exactly zero. Coordinates are saved as strings
	 * before geocoding, so they are kept even if the lookup throws IOException.
	 */
	public void UpdateSharedPreferencesLocationDetails(double lat, double lon) 
	{
		Geocoder gcd = new Geocoder(HajjApplicationLevelConstraints.getAppContext(), Locale.ENGLISH);
		List<Address> addresses;
		if(lat!=0 && lon!=0)
		{
			try {
				sharedPreff.setCurrentLongitude(""+lon);
				sharedPreff.setCurrentLatitude(""+lat);
				// Asks for at most one address with English names. Locality and country name are
				// stored only when a result comes back.
				addresses = gcd.getFromLocation(lat, lon, 1);

				if (addresses != null && !addresses.isEmpty()) {
					Address fetchedAddress = addresses.get(0);

					String LocalityName = fetchedAddress.getLocality();
					sharedPreff.setCurrentLocationName(LocalityName);
					String CountryName = fetchedAddress.getCountryName();
					sharedPreff.setCurrentLocationCountryName(CountryName);
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the push-message code left in the application object. Code 4 shows the session dialog,
	 * and codes 2 and 3 open the companion module. Code 1 is cleared first and then shows the
	 * unverified-account alert. Codes 2, 3 and 4 are not cleared here, and any exception, such as
	 * a null code, is swallowed.
	 */
	private void checkForGCMMessage(){
		try{
			String messageCode = HajjApplicationLevelConstraints.
					getInstance().getGCM_FRAGMENT_CODE();
			if(messageCode.equals("4")){
				showDialogActiveSession();
			}
			if(messageCode.equals("2")){
				initiateCompanionModule();
			}
			if(messageCode.equals("3")){
				initiateCompanionModule();
			}
			if(messageCode.equals("1")){
				HajjApplicationLevelConstraints.getInstance().
				setGCM_FRAGMENT_CODE("");
				showAlertDialog();
			}
		}catch(Exception e){}
	}

	private void showDialogActiveSession(){
		try{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setMessage(getResources().
					getString(R.string.you_have_been_logged_in_from_another_device_));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Tapping OK saves the session-active flag. The user is logged out
							// through HomeScreen only when a connection is available.
							sharedPreff.saveIsSeesionActive(true);

							if(Util.checkInternetConnection()){
								((HomeScreen)activity).logOut();
							}
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}catch(Exception e){e.printStackTrace();}

	}

	private void showAlertDialog(){
		try {
			// The dialog built and shown here is stored in alertBuild so that its button handler
			// can cancel the same dialog.
			alertBuild = new AlertDialog.Builder(activity)
					.setTitle(R.string.alert)
					.setMessage(getResources().getString(R.string.text_account_unverified))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									alertBuild.cancel();
								}
							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private AlertDialog alertBuild;

	/**
	 * Fetches the user's profile with the stored token and saves email, mobile number, nationality
	 * name and code, and the active flag into shared preferences.
	 */
	class Get_user extends AsyncTask<String,Void,String>
	{

		ProgressDialog pDialog;
		String Status="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			ApiUtils getuser_connection = new ApiUtils();
			// The first response's status decides the path. 1111 parses that response's body
			// directly. 5012 refreshes the token and repeats the request with the refreshed token.
			// Any other status saves nothing.
			String responce = getuser_connection.postData(sharedPreff.getToken_Number(), "https://api.pilgrimapp.example/api/v02/user/getUser", null, "POST");
			try {
				JSONObject getUserobj = new JSONObject(responce);
				Status = getUserobj.getString("status");
				if(Status.equalsIgnoreCase("5012"))
				{
					TokenRefreshApi refresh_token = new TokenRefreshApi();
					boolean refreshtoken = refresh_token.refreshToken();
					if(refreshtoken)
					{
						ApiUtils getuser = new ApiUtils();
						String Responce = getuser.postData(sharedPreff.getToken_Number(), "https://api.pilgrimapp.example/api/v02/user/getUser", null, "POST");
						// A null retry response returns the first status, 5012, without saving
						// anything.
						if(Responce == null)
							return Status;
						// Fields are saved one by one, so a JSONException on a later key keeps the
						// values already saved and skips the rest.
						JSONObject getuser_respponce = new JSONObject(Responce);
						JSONObject userbody = getuser_respponce.getJSONObject("body");
						String email = userbody.getString("email");
						sharedPreff.saveEmail(email);
						String mobile_number = userbody.getString("mobileNumber");
						sharedPreff.saveMobile_Number(mobile_number);
						JSONObject country_body = userbody.getJSONObject("country");
						String nationality = country_body.getString("name");
						sharedPreff.saveNationality(nationality);
						String country_code = country_body.getString("code");
						sharedPreff.saveNationality_code(country_code);
						Boolean user_active = userbody.getBoolean("active");
						sharedPreff.saveauthentication(user_active);
					}
				}else if(Status.equalsIgnoreCase("1111")){

					// Same extraction as the retry path: body, then its email and mobileNumber,
					// then the country object's name and code, then active.
					JSONObject userbody = getUserobj.getJSONObject("body");
					String email = userbody.getString("email");
					sharedPreff.saveEmail(email);
					String mobile_number = userbody.getString("mobileNumber");
					sharedPreff.saveMobile_Number(mobile_number);
					JSONObject country_body = userbody.getJSONObject("country");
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
			// Returns the status of the first response even when a retry took place. It is an
			// empty string if that response could not be parsed.
			return Status;
		}
		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed only if one exists and is showing.
			if(pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
		}
	}

	/**
	 * Waits 100 ms off the main thread, then runs the push-message check on the main thread in
	 * onPostExecute, after onCreateView has returned.
	 */
	class WaitForSomeTime extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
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
			try{
				checkForGCMMessage();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	}
	
}
