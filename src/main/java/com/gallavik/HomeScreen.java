/*
 * Hosts every screen of the app as a fragment inside one frame layout, and owns the toolbar, the
 * Hijri date bar and a small animated Qibla compass drawn by two toolbar images. onCreate fetches
 * the shared preferences, database and app-level singletons, then sets the language, wires the
 * toolbar and picks either a login fragment or the landing fragment from the saved first-time
 * flag. The compass starts in InitiateMiniQiblaSequence, which registers this activity for
 * orientation events. Each onSensorChanged then rotates the compass image, and the end of that
 * animation decides whether the needle image turns too. Logout and push-registration requests run
 * in AsyncTasks against a token-authenticated API; each retries once after a token refresh when
 * the server answers with status 5012. A successful logout resets the toolbar, stops the compass
 * and clears the stored user state so the next start shows login again.
 */
package com.gallavik;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.LanguageSelectApi;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.api.getPrayerCurrentCityDetails;
import com.gallavik.beans.LanguageBean;
import com.gallavik.beans.Modules;
import com.gallavik.beans.PrayerBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.AboutUs_Fragment;
import com.gallavik.fragments.Contactus_Fragment;
import com.gallavik.fragments.Disclaimer_Fragment;
import com.gallavik.fragments.EmergencyFragment;
import com.gallavik.fragments.Eula_Fragment;
import com.gallavik.fragments.Help_Fragment;
import com.gallavik.fragments.LandingFragment;
import com.gallavik.fragments.Login_RegistrationFragment;
import com.gallavik.fragments.MobileAuthentication_Fragment;
import com.gallavik.fragments.PrayerFragment;
import com.gallavik.utils.CalculateHijriDate;
import com.gallavik.utils.ChangeLanguage;
import com.gallavik.utils.Constants;
import com.gallavik.utils.DeviceInfo;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Listens for its own clicks (the emergency contact views) and for sensor events (the compass).
 * The suppressed lint check covers SimpleDateFormat being built without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class HomeScreen extends MainActivity implements View.OnClickListener, SensorEventListener {
	private ChangeLanguage _changeLanguage;
	public Toolbar toolbar;
	public TextView txt_TOOLBAR_TITLE;
	public ImageButton buttonToolBarQibla, btn_ToolBar_OverFlowMenu, btn_ToolBar_Emergency;
	public ImageButton btn_ToolBar_Qibla_needle;
	public ImageButton btn_ToolBar_Qibla_blank;
	/**
	 * Counts the overflow-menu screens stacked on the back stack. onBackPressed pops that many in
	 * one press and brings the count back to zero.
	 */
	public int menuFragmentCount = 0;
	/**
	 * Set in InitiateMiniQiblaSequence once a location name exists and cleared on logout. It gates
	 * launchPrayertimeModule and the sensor re-registration in onResume. When false, the end of a
	 * needle animation clears and hides the compass.
	 */
	boolean isLittleCompassRunning = false;
	public TextView textHijriDate, textNormalDate;
	public RelativeLayout layout_hijridate;
	public MenuItem itemEmergency, itemSetting;
	private Menu menu;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * Shared by both launch methods and handed, together with the frame, to the fragments built
	 * through newInstance.
	 */
	FragmentManager fragmentManager = getSupportFragmentManager();
	public Fragment LoginFragment;
	public Fragment mainFragment;
	private FrameLayout frame;
	private CalculateHijriDate calculateHijriDate;
	private String language = "";
	private boolean isFirstTime = false;
	private ArrayList<LanguageBean> dbritulaslist;
	private PrayerBean prayerBean;
	/**
	 * Rotation last applied to the compass image; it holds the negated heading so the dial turns
	 * against the device.
	 */
	private float currentCompassDegree = 0.0f;
	/**
	 * Rotation last given to the needle image; it is updated as soon as a new needle animation
	 * starts, not when it ends.
	 */
	private float currentNeedleDegree = 0.0f;
	/**
	 * Bearing to the Qibla in degrees, from CalculateQiblaAngle; atan2 keeps it between -180 and
	 * 180.
	 */
	private float currentLocationAngle = 0.0f;
	/**
	 * degree is the rounded azimuth plus declination, currentDeflection is the declination, and
	 * mainCompassDeflection is the needle's offset from its target; as float fields all three
	 * start at zero.
	 */
	private float degree, currentDeflection, mainCompassDeflection = 0.0f;
	private String currentCity = "";
	private GeomagneticField geoMagnecticField;
	/**
	 * Raised when the compass animation starts and lowered when it ends; while raised, sensor
	 * events start no new compass rotation.
	 */
	private boolean isAnimationPlaying = false;
	public Logout_User logout;
	/**
	 * Kept current by the global layout listener in onCreate and read by the toolbar navigation
	 * tap.
	 */
	private boolean keyBoardShowing = false;
	DeviceInfo deviceInfo;
	private Session session;
	private boolean ifFirstTime;
	HajjApplicationLevelConstraints hajApp;
	/**
	 * Kept as fields so the compass-end listener and logout can cancel them after they were
	 * started.
	 */
	private RotateAnimation rotationAnimationCompass, rotaionAnimationNeedle;
	Logger logger;
	Userchanged newuser;
	HajjApplicationSharedPreferences sharedPreff;
	MyDatabase myDatabase;
	Util util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		util = Util.getInstance();
		myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
		calculateHijriDate = new CalculateHijriDate();
		deviceInfo = new DeviceInfo(HajjApplicationLevelConstraints.getAppContext());
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		hajApp = HajjApplicationLevelConstraints.getInstance();
		_changeLanguage = new ChangeLanguage(HajjApplicationLevelConstraints.getAppContext());
		// Must come after the singletons above, because it reads sharedPreff, queries myDatabase
		// and calls _changeLanguage.
		setDeviceDefaultlanguage();
		frame = (FrameLayout) findViewById(R.id.layout_frame);
		try {
			// Runs on every layout pass of the window; any exception thrown while registering it
			// is ignored.
			frame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					Rect r = new Rect();
					frame.getWindowVisibleDisplayFrame(r);
					// The root height minus the visible frame height is the space covered by the
					// keyboard. For example, with a root of 1920 and a visible frame of 1100, the
					// difference is 820, which exceeds 480 (a quarter), so the keyboard counts as
					// showing. The flag is set here while the keyboard shows and cleared here once
					// it hides, or by the toolbar navigation tap.
					int heightDiff = frame.getRootView().getHeight() - (r.bottom - r.top);
					if (heightDiff > frame.getRootView().getHeight() / 4) { // if more than 25% of the screen, its probably a keyboard...
						keyBoardShowing = true;
					} else {
						keyBoardShowing = false;
					}
				}
			});
		} catch (Exception e) {
		}
		layout_hijridate = (RelativeLayout) findViewById(R.id.layout_hijridate);
		textHijriDate = (TextView) findViewById(R.id.text_hijridate);
		// The popup below saves one of 0, 1, 2, -1 or -2. That value is passed to writeIslamicDate
		// so the Hijri text matches the last choice.
		int dateget = sharedPreff.getDate();
		// Wrapping the text in u tags and parsing it with Html.fromHtml makes the date draw
		// underlined.
		textHijriDate.setText(Html.fromHtml("<u>" + calculateHijriDate.writeIslamicDate(dateget) + "</u>"));
		textNormalDate = (TextView) findViewById(R.id.text_normaldate);
		// Uses the default locale, so day and month names follow the device language.
		DateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
		String currentDate = df.format(Calendar.getInstance().getTime());
		textNormalDate.setText(currentDate);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Must run before the branch below, which writes into txt_TOOLBAR_TITLE, and that field is
		// assigned only in initToolBar.
		initToolBar(toolbar);
		layout_hijridate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks the item that matches the saved value. Any value outside the five known
				// ones falls back to checking the sort item.
				PopupMenu popup = new PopupMenu(HomeScreen.this, layout_hijridate);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.hijjri_date, popup.getMenu());
				if (sharedPreff.getDate() == 0) {
					popup.getMenu().findItem(R.id.sort).setChecked(true);
				} else if (sharedPreff.getDate() == 1) {
					popup.getMenu().findItem(R.id.sort_asc).setChecked(true);
				} else if (sharedPreff.getDate() == 2) {
					popup.getMenu().findItem(R.id.sort_def).setChecked(true);
				} else if (sharedPreff.getDate() == -1) {
					popup.getMenu().findItem(R.id.sort_desc).setChecked(true);
				} else if (sharedPreff.getDate() == -2) {
					popup.getMenu().findItem(R.id.sort_desc1).setChecked(true);
				} else {
					popup.getMenu().findItem(R.id.sort).setChecked(true);
				}
				// Each choice saves its value and redraws the underlined text with it. The next
				// popup then checks that item and the next onCreate reads it back.
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.sort_def:
								item.setChecked(item.isChecked() ? false : true);
								calculateHijriDate.writeIslamicDate(2);
								sharedPreff.saveDate(2);
								textHijriDate.setText(Html.fromHtml("<u>" + calculateHijriDate.writeIslamicDate(2) + "</u>"));
								break;
							case R.id.sort_asc:
								item.setChecked(!item.isChecked());
								calculateHijriDate.writeIslamicDate(1);
								sharedPreff.saveDate(1);
								textHijriDate.setText(Html.fromHtml("<u>" + calculateHijriDate.writeIslamicDate(1) + "</u>"));
								break;
							case R.id.sort:
								item.setChecked(item.isChecked() ? false : true);
								calculateHijriDate.writeIslamicDate(0);
								sharedPreff.saveDate(0);
								textHijriDate.setText(Html.fromHtml("<u>" + calculateHijriDate.writeIslamicDate(0) + "</u>"));
								break;
							case R.id.sort_desc:
								calculateHijriDate.writeIslamicDate(-1);
								sharedPreff.saveDate(-1);
								textHijriDate.setText(Html.fromHtml("<u>" + calculateHijriDate.writeIslamicDate(-1) + "</u>"));
								break;
							case R.id.sort_desc1:
								calculateHijriDate.writeIslamicDate(-2);
								sharedPreff.saveDate(-2);
								textHijriDate.setText(Html.fromHtml("<u>" + calculateHijriDate.writeIslamicDate(-2) + "</u>"));
								break;
						}
						return false;
					}
				});
				popup.show();
			}
		});
		// Stays true until a login completes, and logout sets it again. Logged-in or regular-type
		// users get the login/registration fragment, while everyone else gets mobile
		// authentication. The Hijri bar stays hidden until updateUIContent shows it.
		if (sharedPreff.getISFirstTime()) {
			if (sharedPreff.getisLogin() || sharedPreff.getLogintype() == ApiConstants.LOGIN_TYPE_Regular) {
				txt_TOOLBAR_TITLE.setText(R.string.app_name);
				layout_hijridate.setVisibility(View.GONE);
				LoginFragment = Login_RegistrationFragment.newInstance(fragmentManager, frame);
				launchFragmentByTag(LoginFragment, Login_RegistrationFragment.class.toString());
			} else {
				txt_TOOLBAR_TITLE.setText(R.string.app_name);
				layout_hijridate.setVisibility(View.GONE);
				LoginFragment = MobileAuthentication_Fragment.newInstance(fragmentManager, frame);
				launchFragmentByTag(LoginFragment, MobileAuthentication_Fragment.class.toString());
			}
		} else {
			// Returning users see their stored name as the title, and the landing fragment
			// replaces whatever the frame holds.
			toolbar.setTitle("" + sharedPreff.getUSERNAME()); // Name of the user
			mainFragment = LandingFragment.newInstance(fragmentManager, frame);
			launchFragmentByTag(mainFragment, LandingFragment.class.toString());
		}
		// Screen height and width are saved to preferences so other code can read them without a
		// DeviceInfo.
		sharedPreff.saveScreenHeight(deviceInfo.getScreenHeight());
		sharedPreff.saveScreenWidth(deviceInfo.getScreenWidth());
		// When the tile file is missing from the external storage root, LoadMap resolves a path
		// through Util.getFile off the main thread. Otherwise that root path is stored right away.
		File file = new File(Environment.getExternalStorageDirectory(), "offlinedemo.mbtiles");
		if (!file.exists()) {
			LoadMap loadMap = new LoadMap();
			loadMap.execute();
		} else {
			hajApp.setMbTilesPath(Environment.getExternalStorageDirectory() + File.separator + "offlinedemo.mbtiles");
		}
	}

	/**
	 * A saved language wins. Without one, the device locale string (for example en_US) is used and
	 * isFirstTime is passed as true. It is saved back, so the next start takes the first branch.
	 */
	private void setDeviceDefaultlanguage() {
		System.out.println("language name  " + sharedPreff.getLanguage().toString());
		if (sharedPreff.getLanguage().toString() != null && sharedPreff.getLanguage().toString().length() > 0) {
			language = sharedPreff.getLanguage().toString();
			isFirstTime = false;
		} else {
			Locale current = getResources().getConfiguration().locale;
			language = current.toString();
			isFirstTime = true;
		}
		sharedPreff.saveLanguage(language);
		_changeLanguage.languageChange(language, isFirstTime);
		dbritulaslist = myDatabase.getLanguageName();
		// A null or empty language table means none has been fetched. When online, the language
		// list and the current city's prayer details are requested; when offline, only a toast
		// appears.
		if (dbritulaslist == null || dbritulaslist.size() <= 0) {
			if (Util.checkInternetConnection()) {
				LanguageSelectApi languageSelect = LanguageSelectApi.returnNewInstance(HomeScreen.this);
				languageSelect.execute();
				try {
					new getPrayerCurrentCityDetails(null, false).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initToolBar(Toolbar toolbar) {
		txt_TOOLBAR_TITLE = (TextView) toolbar.findViewById(R.id.txt_TOOLBAR_TITLE);
		btn_ToolBar_OverFlowMenu = (ImageButton) toolbar.findViewById(R.id.btn_ToolBar_OverFlowMenu);
		buttonToolBarQibla = (ImageButton) toolbar.findViewById(R.id.btn_ToolBar_Qibla);
		btn_ToolBar_Emergency = (ImageButton) toolbar.findViewById(R.id.btn_ToolBar_Emergency);
		btn_ToolBar_Qibla_needle = (ImageButton) toolbar.findViewById(R.id.btn_ToolBar_Qibla_needle);
		btn_ToolBar_Qibla_blank = (ImageButton) toolbar.findViewById(R.id.btn_ToolBar_Qibla_blank);
		// Tablets get the larger back icon; any other device-set value gets the normal one.
		if (sharedPreff.getDeviceSet().equals("tablet")) {
			toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.nav_back_selector_large));
		} else {
			toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.nav_back_selector));
		}
		// While the keyboard shows, the first tap only hides it and clears the flag. A second tap
		// then goes back, so a tap while typing never leaves the screen.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (keyBoardShowing) {
					hideKeyBoard();
					keyBoardShowing = false;
				} else {
					hideKeyBoard();
					onBackPressed();
				}
			}
		});
		// All three compass images lead to the same prayer launch, which only acts while the
		// compass is running.
		btn_ToolBar_Qibla_blank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchPrayertimeModule();
			}
		});
		buttonToolBarQibla.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchPrayertimeModule();
			}
		});
		btn_ToolBar_Qibla_needle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchPrayertimeModule();
			}
		});
		// The hajApp flag records whether the emergency screen is on top. A second tap pops the
		// back stack instead of adding the screen again.
		btn_ToolBar_Emergency.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!hajApp.isEmergencyShowing()) {
					hajApp.setEmergencyShowing(true);
					Fragment emergencyFragment = EmergencyFragment.newInstance();
					launchNormalFragment(emergencyFragment, EmergencyFragment.class.toString());
				} else {
					hajApp.setEmergencyShowing(false);
					fragmentManager.popBackStack();
				}
			}
		});
		// Items are matched by their displayed title against string resources, so each title must
		// stay equal to its resource in the active language. Every information screen bumps
		// menuFragmentCount for onBackPressed, and logout starts only with a connection.
		btn_ToolBar_OverFlowMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(HomeScreen.this, btn_ToolBar_OverFlowMenu);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.overflow_menu, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						if (item.getTitle().equals(getResources().getString(R.string.about_us))) {
							Fragment fragment2 = AboutUs_Fragment.newInstance();
							menuFragmentCount++;
							launchNormalFragment(fragment2, AboutUs_Fragment.class.toString());
						} else if (item.getTitle().equals(getResources().getString(R.string.contact_us))) {
							Fragment fragment3 = Contactus_Fragment.newInstance();
							menuFragmentCount++;
							launchNormalFragment(fragment3, Contactus_Fragment.class.toString());
						} else if (item.getTitle().equals(getResources().getString(R.string.disclaimer))) {
							Fragment fragment4 = Disclaimer_Fragment.newInstance();
							menuFragmentCount++;
							launchNormalFragment(fragment4, Disclaimer_Fragment.class.toString());
						} else if (item.getTitle().equals(getResources().getString(R.string.eula))) {
							Fragment fragment5 = Eula_Fragment.newInstance();
							menuFragmentCount++;
							launchNormalFragment(fragment5, Eula_Fragment.class.toString());
						} else if (item.getTitle().equals(getResources().getString(R.string.how_to_use))) {
							Fragment fragment6 = Help_Fragment.newInstance();
							menuFragmentCount++;
							launchNormalFragment(fragment6, Help_Fragment.class.toString());
						} else if (item.getTitle().equals(getResources().getString(R.string.logout))) {
							if (Util.checkInternetConnection()) {
								logout = new Logout_User();
								logout.execute();
							} else {
								Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT)
										.show();
							}
						}
						// Returning true marks every tap as handled, including titles that match
						// no branch.
						return true;
					}
				});
				popup.show();
			}
		});
	}

	/**
	 * Acts only when some view has focus and the input method is accepting text; errors are
	 * printed, not thrown.
	 */
	protected void hideKeyBoard() {
		try {
			View view = this.getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputManager.isAcceptingText()) {
					inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds on top of the current screen instead of replacing it, and records it on the back stack
	 * under its tag. The pending transactions run at once, so the fragment is attached when this
	 * returns. The main-fragment flag is cleared first.
	 */
	public void launchNormalFragment(Fragment fragment, String fragmentTag) {
		hajApp.setMainFragment(false);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(frame.getId(), fragment, fragmentTag);
		transaction.addToBackStack(fragmentTag);
		transaction.commit();
		fragmentManager.executePendingTransactions();
	}

	/**
	 * Replaces the frame's content without a back stack entry, so Back does not return to the
	 * fragment it removed. The commit runs later, not before returning.
	 */
	public void launchFragmentByTag(Fragment fragment, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(frame.getId(), fragment, tag);
		transaction.commit();
	}

	/**
	 * Unregistering here stops sensor updates while the screen is hidden; onResume registers again
	 * only if the compass was running.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mSensorManager != null)
			mSensorManager.unregisterListener(this, mSensor);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With menu screens open, super.onBackPressed runs once per counted screen. For example, About
	 * then Contact gives a count of 2, two pops and a count of 0. Otherwise the platform fragment
	 * manager's back stack is checked before the default back behavior.
	 */
	@Override
	public void onBackPressed() {
		if (menuFragmentCount > 0) {
			while (menuFragmentCount > 0) {
				super.onBackPressed();
				menuFragmentCount--;
			}
		} else if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; the user still places the call. Only
	 * views with these three ids do anything here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.police_contact:
				Intent call_police = new Intent(Intent.ACTION_DIAL);
				call_police.setData(Uri.parse("tel:999"));
				startActivity(call_police);
				break;
			case R.id.firestation_contact:
				Intent call_firestation = new Intent(Intent.ACTION_DIAL);
				call_firestation.setData(Uri.parse("tel:998"));
				startActivity(call_firestation);
				break;
			case R.id.ambulance_contact:
				Intent call_ambulance = new Intent(Intent.ACTION_DIAL);
				call_ambulance.setData(Uri.parse("tel:997"));
				startActivity(call_ambulance);
				break;
		}
	}

	/**
	 * Builds eight module rows with ids 1 to 8 and inserts them in one call. Each entry gets a new
	 * Modules object because the list stores references; reusing one would leave every entry equal
	 * to the last.
	 */
	public void setDatabaseModuleNamesTable() {// #table_ModuleName
		ArrayList<Modules> listModules = new ArrayList<Modules>();
		Modules moduleItem = new Modules();
		moduleItem.setId(1);
		moduleItem.setName("RITUALS");
		listModules.add(moduleItem);
		moduleItem = new Modules();
		moduleItem.setId(2);
		moduleItem.setName("COMPANION");
		listModules.add(moduleItem);
		moduleItem = new Modules();
		moduleItem.setId(3);
		moduleItem.setName("PRAYER");
		listModules.add(moduleItem);
		moduleItem = new Modules();
		moduleItem.setId(4);
		moduleItem.setName("POI");
		listModules.add(moduleItem);
		moduleItem = new Modules();
		moduleItem.setId(5);
		moduleItem.setName("UPDATE_TRAFFIC");
		listModules.add(moduleItem);
		moduleItem = new Modules();
		moduleItem.setId(6);
		moduleItem.setName("OOB");
		listModules.add(moduleItem);
		moduleItem = new Modules();
		moduleItem.setId(7);
		moduleItem.setName("TWITTER");
		listModules.add(moduleItem);
		moduleItem = new Modules();
		moduleItem.setId(8);
		moduleItem.setName("TRANSLATE");
		listModules.add(moduleItem);
		myDatabase.insertModuleName(listModules);
	}

	/**
	 * Compares the last recorded user id with the current social-login id. On a change it clears
	 * the madhab flag and the rituals, madhhabs and module-status tables, and re-sends the push
	 * registration when online. With either dependency null, both are fetched again and the check
	 * runs again.
	 */
	public void checkForChangedUser() {
		try {
			if (sharedPreff != null && myDatabase != null) {
				if (!sharedPreff.getPreviousUSERId().equals(sharedPreff.getUSERID_Sociallogin())) {
					sharedPreff.setMadhabdownloaded(false);
					myDatabase.deleteAllRitualsTable();
					myDatabase.deleteMadhhabsTable();
					myDatabase.deleteModuleStatusTable();
					if (Util.checkInternetConnection()) {
						newuser = new Userchanged();
						newuser.execute();
					} else {
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getResources().getString(R.string.text_check_net_connection),
									Toast.LENGTH_SHORT).show();
					}
					// Saved even when the device is offline, so the push registration is not
					// retried later for this user.
					sharedPreff.savePreviousUSERId(sharedPreff.getUSERID_Sociallogin());
				}
			} else {
				sharedPreff = HajjApplicationSharedPreferences.getInstance();
				myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
				checkForChangedUser();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the prayer screen only while the compass runs and no prayer screen is already showing;
	 * errors while building it are printed.
	 */
	private void launchPrayertimeModule() {
		if (isLittleCompassRunning && !hajApp.isPrayerShowing())// if needle is animated
		{
			try {
				Fragment prayerFragment = PrayerFragment.newInstance(fragmentManager, frame, true);
				launchNormalFragment(prayerFragment, PrayerFragment.class.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs a stored location name; without one, nothing starts. The running flag is set before
	 * the sensor check. The list scan looks for any orientation sensor; if one is found, it
	 * registers at the fastest rate and computes the bearing, and if not, it shows a toast and
	 * returns before the declination step.
	 */
	public void InitiateMiniQiblaSequence() {
		currentCity = sharedPreff.getCurrentLocationName();
		if (currentCity != null && currentCity.length() > 0) {
			boolean OrientationSensorFound = false;
			isLittleCompassRunning = true;
			mSensorManager = (SensorManager) HajjApplicationLevelConstraints.getAppContext().getSystemService(SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			List<Sensor> mSensorList = mSensorManager.getSensorList(Sensor.TYPE_ALL);
			for (int i = 0; i < mSensorList.size(); i++) {
				if (Sensor.TYPE_ORIENTATION == mSensorList.get(i).getType()) {
					OrientationSensorFound = true;
					break;
				}
			}
			if (OrientationSensorFound) {
				mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
				CalculateQiblaAngle();
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), "Not Supported for Compass", Toast.LENGTH_LONG).show();
				return;
			}
			/* Magnetic declination for the compass reading, at the current position */
			float actualLatitude = Float.parseFloat(sharedPreff.getCurrentLatitude());
			float actualLongitude = Float.parseFloat(sharedPreff.getCurrentLongitude());
			// A fixed altitude is passed to the field model together with the stored coordinates.
			float actualAltitude = Float.parseFloat("217");
			// The field model is evaluated at the current time, and getDeclination returns
			// degrees, positive when magnetic north lies east of true north; the sensor handler
			// adds it to each heading.
			geoMagnecticField = new GeomagneticField(actualLatitude, actualLongitude, actualAltitude, System.currentTimeMillis());
			currentDeflection = geoMagnecticField.getDeclination();
		}
	}

	/**
	 * Computes the initial great-circle bearing with atan2(sin dLon cos lat2, cos lat1 sin lat2 -
	 * sin lat1 cos lat2 cos dLon). Only the current position is converted to radians, so the Qibla
	 * constants are used as radians. For example, on the equator with the target due east, lat1
	 * and lat2 are 0, so x is 0 and y is positive, giving 90. Empty coordinates skip the work, and
	 * parse errors are printed.
	 */
	private void CalculateQiblaAngle() {
		try {
			String stringLatitude = sharedPreff.getCurrentLatitude();
			String stringLongitude = sharedPreff.getCurrentLongitude();
			if (!stringLatitude.equalsIgnoreCase("") && !stringLongitude.equalsIgnoreCase("")) {
				double latitude = Double.parseDouble(sharedPreff.getCurrentLatitude());
				double lng1 = Math.toRadians(Double.parseDouble(sharedPreff.getCurrentLongitude()));
				double lat1 = Math.toRadians(latitude);
				double lng2 = Constants.QIBLA_LONGITUDE;
				double lat2 = Constants.QIBLA_LATITUDE;
				double dLon = lng2 - lng1;
				double y = Math.sin(dLon) * Math.cos(lat2);
				double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
				double brng = Math.toDegrees(Math.atan2(y, x));
				brng = 360 - (brng + 360) % 360;
				currentLocationAngle = (float) Math.toDegrees(Math.atan2(y, x));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// We need to add Current Needle Angle to Current Compass angle to get needle to north.
	@Override
	public void onSensorChanged(SensorEvent event) {
		CalculateQiblaAngle();
		// get the angle around the z-axis rotated
		if (!isAnimationPlaying) {
			// values[0] of TYPE_ORIENTATION is the azimuth in degrees. It is rounded, and the
			// declination is added to turn magnetic heading into true heading. For example,
			// an azimuth of 90.4 with a declination of 1.2 gives 91.2. A new compass animation
			// starts only when none is playing.
			degree = Math.round(event.values[0]);
			degree = degree + currentDeflection;
			rotationAnimationCompass = new RotateAnimation(currentCompassDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotationAnimationCompass.setDuration(2000);
			rotationAnimationCompass.setFillAfter(true);
			btn_ToolBar_Qibla_blank.startAnimation(rotationAnimationCompass);
		}
		// Attached on every event, replacing any earlier listener on the same animation, so the
		// listener set last governs what happens when it ends.
		rotationAnimationCompass.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// This is how far the needle is from the new compass angle plus the Qibla bearing.
				// For example, a needle at 40, a bearing of 50 and a new degree of 35 give 25. That
				// exceeds the 20 degree band, so the needle is re-aimed to the new compass angle plus
				// the Qibla bearing. Smaller differences leave the needle where it is.
				mainCompassDeflection = currentNeedleDegree - (currentLocationAngle - degree);
				// Saved so the next compass animation starts from where this one stopped.
				currentCompassDegree = -degree;
				if (mainCompassDeflection > 20 || mainCompassDeflection < -20) {
					rotaionAnimationNeedle = new RotateAnimation(currentNeedleDegree, currentCompassDegree + currentLocationAngle, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
					rotaionAnimationNeedle.setDuration(2000);
					rotaionAnimationNeedle.setFillAfter(true);
					btn_ToolBar_Qibla_needle.startAnimation(rotaionAnimationNeedle);
					// Recorded at the start of the needle animation, so the next offset is
					// measured from where the needle is heading.
					currentNeedleDegree = currentCompassDegree + currentLocationAngle;
					rotaionAnimationNeedle.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation arg0) {
							// When logout has stopped the compass, the end of the needle animation
							// cancels both animations, clears the images and starts the timer that
							// hides them.
							if (!isLittleCompassRunning) {
								rotaionAnimationNeedle.cancel();
								rotationAnimationCompass.cancel();
								btn_ToolBar_Qibla_blank.clearAnimation();
								btn_ToolBar_Qibla_needle.clearAnimation();
								new MyTwoSecondTimer().execute();
							}
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationStart(Animation arg0) {
						}
					});
				}
				// Lowered only after the needle decision, so the next sensor event can start a new
				// compass animation.
				isAnimationPlaying = false;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				isAnimationPlaying = true;
			}
		});
	}

	/**
	 * Sleeps 3000 ms off the main thread, then hides both compass images on the main thread;
	 * errors while hiding are printed.
	 */
	class MyTwoSecondTimer extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				btn_ToolBar_Qibla_needle.setVisibility(View.INVISIBLE);
				btn_ToolBar_Qibla_blank.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Runs the changed-user check first, then shows the date bar and toolbar buttons and puts the
	 * stored user name in the title. The compass dial image is not made visible here.
	 */
	public  void updateUIContent() {
		checkForChangedUser();
		if (layout_hijridate != null)
			layout_hijridate.setVisibility(View.VISIBLE);
		btn_ToolBar_Emergency.setVisibility(View.VISIBLE);
		btn_ToolBar_OverFlowMenu.setVisibility(View.VISIBLE);
		buttonToolBarQibla.setVisibility(View.VISIBLE);
		btn_ToolBar_Qibla_needle.setVisibility(View.VISIBLE);
		txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
	}

	/**
	 * Starts the same logout task as the overflow menu, but without the connectivity check.
	 */
	public void logOut() {
		try {
			Logout_User logOut = new Logout_User();
			logOut.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called without parameters; the path comes from Util.getFile. If that throws, path stays null
	 * and onPostExecute stores nothing.
	 */
	class LoadMap extends AsyncTask<Context, Void, String> {
		private String path;

		@Override
		protected String doInBackground(Context... params) {
			try {
				File file = Util.getFile("offlinedemo.mbtiles", HajjApplicationLevelConstraints.getAppContext());
				path = file.toString();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				hajApp.setMbTilesPath("" + path);
			}
		}
	}

	/**
	 * Shows a spinner, then posts a logout request with the stored token. Status 5012 triggers one
	 * token refresh and one retry. Only status 1111 counts as success; cancelling the dialog also
	 * cancels the task.
	 */
	public class Logout_User extends AsyncTask<String, Void, String> {
		String status = "";
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(HomeScreen.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.logging_out_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					Logout_User.this.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// status starts empty, so any failure here returns an empty string, which fails the
			// 1111 check and shows the error toast.
			try {
				ApiUtils conn = new ApiUtils();
				String url = "https://api.pilgrimapp.example/v02/logout";
				String responce = conn.postData(sharedPreff.getToken_Number(), url, null, "POST");
				status = new JSONObject(responce).getString("status");
				if (status.equalsIgnoreCase("5012")) {
					TokenRefreshApi refresh_token = new TokenRefreshApi();
					if (refresh_token.refreshToken()) {
						ApiUtils new_connection = new ApiUtils();
						String new_responce = new_connection.postData(sharedPreff.getToken_Number(), url, null, "POST");
						status = new JSONObject(new_responce).getString("status");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// On success the login fragment replaces the frame first, then the logout is logged,
			// the toolbar is cleared and the compass is stopped. The stored user state is reset
			// last.
			if (result.equalsIgnoreCase("1111")) {
				HajjApplicationLevelConstraints.getInstance().setGCM_FRAGMENT_CODE("");
				Fragment fragment1 = Login_RegistrationFragment.newInstance(fragmentManager, frame);
				launchFragmentByTag(fragment1, Login_RegistrationFragment.class.toString());
				ConfigureLog4J.configure();
				logger = Logger.getLogger("Information");
				logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^" 
							+ "Latitude : " + sharedPreff.getCurrentLatitude() + "^" 
							+ "Longitude : " + sharedPreff.getCurrentLongitude() + "^" 
							+ "Logout :SELECTED");
				layout_hijridate.setVisibility(View.GONE);
				txt_TOOLBAR_TITLE.setText(getResources().getString(R.string.app_name));
				try {
					if (mSensorManager != null) {
						mSensorManager.unregisterListener(HomeScreen.this, mSensor);
					}
					btn_ToolBar_OverFlowMenu.setVisibility(View.INVISIBLE);
					buttonToolBarQibla.setVisibility(View.INVISIBLE);
					btn_ToolBar_Emergency.setVisibility(View.INVISIBLE);
					btn_ToolBar_Qibla_needle.setVisibility(View.INVISIBLE);
					btn_ToolBar_Qibla_blank.setVisibility(View.INVISIBLE);
					// Cleared before the animations are cancelled, so a needle end listener that
					// still fires finds the compass stopped.
					isLittleCompassRunning = false;
					// Only the needle animation is checked for null, but both are cancelled.
					if (rotaionAnimationNeedle != null) {
						rotaionAnimationNeedle.cancel();
						rotationAnimationCompass.cancel();
					}
					btn_ToolBar_Qibla_blank.clearAnimation();
					btn_ToolBar_Qibla_needle.clearAnimation();
					new MyTwoSecondTimer().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sharedPreff.savePREF_KEY_TWITTER_LOGIN(HajjApplicationLevelConstraints.getAppContext(), false);
				// For Facebook logins, the cached active session is closed and its token cleared;
				// other login types skip this.
				if (sharedPreff.getLogintype() == ApiConstants.LOGIN_TYPE_Facebook) {
					session = Session.openActiveSessionFromCache(HajjApplicationLevelConstraints.getAppContext());
					if (session != null && session.isOpened()) {
						session.closeAndClearTokenInformation();
					}
				}
				// Saved before the current id is cleared, so checkForChangedUser can compare it
				// with whoever logs in next.
				sharedPreff.savePreviousUSERId(sharedPreff.getUSERID_Sociallogin());// Previous logged in userid
				sharedPreff.saveUSERNAME("");// Username
				sharedPreff.saveUSERID_Sociallogin(null);// id
				sharedPreff.saveLoginType(ApiConstants.LOGIN_TYPE_Regular);// logintype
				sharedPreff.saveEmail("");
				sharedPreff.saveMobile_Number("");
				sharedPreff.saveauthentication(false);
				sharedPreff.saveNationality("");
				sharedPreff.saveNationality_code("");
				sharedPreff.setLastConvertedValue("");// Convertor Tab
				// The convertor choices return to fixed default options.
				sharedPreff.setOptionFrom(162);// Convertor Tab
				sharedPreff.setOptionTo(133);// Convertor Tab
				// Setting this makes the next onCreate show the login branch instead of the
				// landing screen.
				sharedPreff.saveISFirstTIme(true);
				sharedPreff.savePassword(null);// Password
				sharedPreff.setToken_Number(null);// token
				sharedPreff.setRefreshToken_Number(null);// ref token
				sharedPreff.setCurrentLocationName("");
				sharedPreff.saveisLogin(false);
				// Every module switch is turned back on for the next user.
				sharedPreff.setModuleAutomaticUpdateState(true);
				sharedPreff.setModuleChatMessengerState(true);
				sharedPreff.setModuleOffilineMapsState(true);
				sharedPreff.setModulePoiState(true);
				sharedPreff.setModuleTranslateState(true);
				sharedPreff.setModuleTrafficUpdateState(true);
				sharedPreff.setModuleConvertorState(true);
				sharedPreff.setModuleWeatherState(true);
				sharedPreff.setModuleNewsState(true);
				sharedPreff.setModuleSigInWithTwitterState(true);
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.there_is_some_error_please_try_later, Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * When the session was marked inactive, the blocking dialog appears first. The compass sensor
	 * is registered again only if the sequence had started and both the manager and the sensor
	 * exist.
	 */
	@Override
	protected void onResume() {
		if (!sharedPreff.getIsSeesionActive())
			showDialogActiveSession();
		if (isLittleCompassRunning && mSensorManager != null && mSensor != null)
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
		super.onResume();
	}

	/**
	 * Cannot be dismissed by Back or outside taps. OK marks the session active again, finishes
	 * this activity and starts a new HomeScreen, so onCreate runs with the current preferences.
	 */
	private void showDialogActiveSession() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeScreen.this);
		alertDialogBuilder.setMessage(getResources().getString(R.string.you_have_been_logged_in_from_another_device_));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				sharedPreff.saveIsSeesionActive(true);
				finish();
				Intent intent = new Intent(HomeScreen.this, HomeScreen.class);
				startActivity(intent);
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Sends the push registration id, the OS type and the hardware id for the current user, with
	 * the same single refresh-and-retry on status 5012. The result is not otherwise used.
	 */
	public class Userchanged extends AsyncTask<String, Void, String> {
		String status = "";
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ApiUtils conn = new ApiUtils();
				String url = "https://api.pilgrimapp.example/api/v02/user/setPushRegNumber";
				// Built once and serialized again for the retry, so both requests carry the same
				// body.
				JSONObject userchange_obj = new JSONObject();
				userchange_obj.put("regNumber", sharedPreff.getGCM_ID());
				userchange_obj.put("osType", "android");
				userchange_obj.put("hardwareId", sharedPreff.getIMEI_Number());
				String responce = conn.postData(sharedPreff.getToken_Number(), url, userchange_obj.toString(), "POST");
				status = new JSONObject(responce).getString("status");
				if (status.equalsIgnoreCase("5012")) {
					TokenRefreshApi refresh_token = new TokenRefreshApi();
					if (refresh_token.refreshToken()) {
						ApiUtils new_connection = new ApiUtils();
						String new_responce = new_connection.postData(sharedPreff.getToken_Number(), url, userchange_obj.toString(), "POST");
						status = new JSONObject(new_responce).getString("status");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

}
