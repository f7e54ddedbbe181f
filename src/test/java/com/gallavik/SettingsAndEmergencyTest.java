/*
 * Covers the Settings and Emergency screens against the Backend test server: module switches and
 * their dashboard tiles, the app language, a manual place sync, outside links, emergency calls and
 * maps, SMS sent through the server, and the toasts for mistakes. Each test enters through
 * settings() or emergency(), which store the signed-in HomeScreen in the home field; back(),
 * started() and tileImage() then act on that field, so one of those two must run first. Assertions
 * compare started intents, toasts, shared preferences, MyDatabase rows and the messages Backend
 * recorded.
 */
package com.gallavik;

import static com.gallavik.UtilityTilesTest.select;
import static com.gallavik.UtilityTilesTest.markers;
import static com.gallavik.UtilityTilesTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.EmergencySMSFragment;
import com.gallavik.fragments.LandingFragment;
import com.gallavik.fragments.ShowMapFragment;
import com.gallavik.fragments.TranslateFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Backend;

public class SettingsAndEmergencyTest extends AppTestBase {
	/**
	 * Null until settings() or emergency() runs, and replaced by start() when a test relaunches.
	 */
	private HomeScreen home;

	/**
	 * Returns what tap gives back, which appLanguageChanged searches for the language spinner.
	 */
	private View settings() {
		home = signIn("ahmad");
		return tap(home, R.id.button_settings);
	}

	/**
	 * Emergency opens from the toolbar button, not a dashboard tile; the 500 ms wait lets its
	 * fragment appear before its view is returned.
	 */
	private View emergency() {
		home = signIn("ahmad");
		home.findViewById(R.id.btn_ToolBar_Emergency).performClick();
		idle(500);
		return shown(home).getView();
	}

	private void back() {
		home.onBackPressed();
		idle(0);
	}

	/** The activity the last action started: its action and data. */
	private String started() {
		// Each call takes one intent off Robolectric's queue of started activities, so a check has
		// to follow each tap in order.
		Intent i = shadowOf(home).getNextStartedActivity();
		return i.getAction() + " " + i.getDataString();
	}

	/** The dashboard tile's picture: which drawable it was decoded from. */
	private String tileImage(int tile) {
		// The shadow bitmap's description names the drawable it was decoded from; callers match
		// the name with a trailing space, so "landing_translate " cannot also match
		// "landing_translate_selected".
		return shadowOf(((BitmapDrawable) ((ImageButton) shown(home).getView().findViewById(tile)).getDrawable()).getBitmap()).getDescription();
	}

	@Test
	public void moduleSwitchedOffLeavesTheDashboardAndComesBack() {
		settings();
		// The first tap on the translation switch turns the module off: the tile shows the plain
		// image, and tapping it only toasts.
		tap(home, R.id.rel_translation);
		back();
		assertTrue(tileImage(R.id.button_translate).contains("drawable/landing_translate "));
		tap(home, R.id.button_translate);
		assertEquals(home.getString(R.string.text_please_switch_on_the_module_from_settings), toast());
		assertFalse(prefs().getModuleTranslateState());
		// A second tap on the switch turns the module back on, which brings back the selected
		// image and lets the tile open the translator.
		tap(home, R.id.button_settings);
		tap(home, R.id.rel_translation);
		back();
		assertTrue(tileImage(R.id.button_translate).contains("drawable/landing_translate_selected "));
		tap(home, R.id.button_translate);
		assertTrue(shown(home) instanceof TranslateFragment);
		// automatic location refresh goes on only once confirmed; the dashboard then says it is on
		back();
		tap(home, R.id.button_settings);
		tap(home, R.id.tab_category_location_update);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.alert_msg), shadowOf(confirm).getMessage());
		// The automatic update preference changes only after this positive click.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(prefs().getModuleAutomaticUpdateState());
		// A fresh start with automatic update on shows a new alert with the same message, which is
		// why the dialog must differ from the confirmation.
		start();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert != confirm && alert.isShowing());
		assertEquals(home.getString(R.string.alert_msg), shadowOf(alert).getMessage());
	}

	@Test
	public void appLanguageChanged() {
		View screen = settings();
		select(screen, R.id.spinner_language, "العربية");
		HajjApplicationSharedPreferences prefs = prefs();
		// Arabic is stored both as the code "ar" and as the language id "1".
		assertEquals("ar", prefs.getLanguage());
		assertEquals("1", prefs.getLanguageID());
		// back on the dashboard, whose date is now written in Arabic
		assertTrue(shown(home) instanceof LandingFragment);
		// The expected date uses the same pattern with the ar-SA locale, so month and day names
		// come out in Arabic.
		String today = new SimpleDateFormat("EEE, MMM d, yyyy", new Locale("ar", "SA")).format(new Date());
		assertEquals(today, text(home.getWindow().getDecorView(), R.id.text_normaldate));
	}

	@Test
	public void manualSyncRefillsThePlaces() {
		settings();
		// Copies place 5 into a new map as place 13 with new names, so place 5 itself stays as it
		// was on the server.
		Map<String, Object> poi = new LinkedHashMap<String, Object>((Map<String, Object>) ((Map<Object, Object>) Backend.db.get("pois")).get("5"));
		poi.put("poiId", "13");
		poi.put("name", "صرافة أجياد");
		poi.put("englishName", "Ajyad Money Exchange");
		((Map<Object, Object>) Backend.db.get("pois")).put("13", poi);
		tap(home, R.id.btn_manualsync);
		List<String> names = new ArrayList<String>();
		for (PoiTypeBean p : MyDatabase.getInstance(home).getAllContacts()) {
			names.add(p.getEnglishName());
		}
		// the seed's places within 30 km of the Kaaba, and the new one
		assertEquals(12, names.size());
		assertTrue(names.contains("Ajyad Money Exchange"));
	}

	@Test
	public void rateAndSocialLinksOpen() {
		settings();
		tap(home, R.id.btn_rateofapp);
		assertEquals("android.intent.action.VIEW market://details?id=com.gallavik", started());
		tap(home, R.id.btn_twitter);
		assertEquals("android.intent.action.VIEW https://twitter.com/example_account", started());
		tap(home, R.id.btn_facebook);
		assertTrue(started().startsWith("android.intent.action.VIEW https://www.facebook.com/"));
		tap(home, R.id.btn_gmail);
		assertTrue(started().startsWith("android.intent.action.VIEW https://plus.google.com/"));
		// a phone without the store app shows the store's web page
		shadowOf(home.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.android.browser";
		browser.activityInfo.name = "BrowserActivity";
		String page = "https://play.google.com/store/apps/details?id=com.gallavik";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		tap(home, R.id.btn_rateofapp);
		assertEquals("android.intent.action.VIEW " + page, started());
	}

	@Test
	public void emergencyNumbersDialled() {
		emergency();
		tap(home, R.id.police_contact);
		// Each button starts a DIAL intent, which opens the dialer with the number rather than
		// placing the call.
		assertEquals("android.intent.action.DIAL tel:999", started());
		tap(home, R.id.firestation_contact);
		assertEquals("android.intent.action.DIAL tel:998", started());
		tap(home, R.id.ambulance_contact);
		assertEquals("android.intent.action.DIAL tel:997", started());
	}

	@Test
	public void nearestPoliceFireAndHospitalOnTheMap() {
		emergency();
		tap(home, R.id.police_location);
		assertTrue(shown(home) instanceof ShowMapFragment);
		// Your own marker comes first, then the nearest places of that kind; the ambulance map
		// shows two hospitals.
		assertEquals("[Your location, مركز شرطة الحرم]", markers(home).toString());
		back();
		tap(home, R.id.firestation_location);
		assertEquals("[Your location, مركز الدفاع المدني بالعزيزية]", markers(home).toString());
		back();
		tap(home, R.id.ambulance_location);
		assertEquals("[Your location, مستشفى أجياد للطوارئ, مستشفى منى للطوارئ]", markers(home).toString());
	}

	@Test
	public void emergencySmsSentThroughTheServerWithMyLocation() {
		emergency();
		View screen = tap(home, R.id.emergencysms_button);
		assertTrue(shown(home) instanceof EmergencySMSFragment);
		((EditText) screen.findViewById(R.id.frnd_Mobile)).setText("966501112233");
		((EditText) screen.findViewById(R.id.text_sms)).setText("Lost near gate 79");
		// Ticking share location is what appends the coordinates to the text the server records.
		tap(home, R.id.check_share_location);
		tap(home, R.id.button_send);
		assertEquals(home.getString(R.string.sms_sent), toast());
		// The server gets the sender's user name before the text and the coordinates after it.
		assertEquals("[{to=966501112233, text=ahmad: Lost near gate 79 (21.4225,39.8262)}]", Backend.messages().toString());
		assertEquals("SMS Left:4", text(screen, R.id.sms_count));
		// A sent message clears the text field and lowers the count of free messages left.
		assertEquals("", text(screen, R.id.text_sms));
	}

	@Test
	public void emergencySmsToAPickedContact() {
		phoneContacts("Umar Farooq", "+966 50-555 1234");
		emergency();
		View screen = tap(home, R.id.emergencysms_button);
		AutoCompleteTextView number = (AutoCompleteTextView) screen.findViewById(R.id.frnd_Mobile);
		// Typing part of the name opens suggestions; completing the first one fills in the number
		// without spaces or dashes, so "+966 50-555 1234" becomes "+966505551234".
		number.setText("Umar");
		number.showDropDown();
		idle(0);
		number.setListSelection(0);
		idle(0);
		number.performCompletion();
		assertEquals("+966505551234", number.getText().toString());
		((EditText) screen.findViewById(R.id.text_sms)).setText("Please call me");
		tap(home, R.id.button_send);
		// No coordinates are added, since share location stays unticked here.
		assertEquals("[{to=+966505551234, text=ahmad: Please call me}]", Backend.messages().toString());
	}

	@Test
	public void harmlessMistakesInSettingsAndEmergency() {
		emergency();
		tap(home, R.id.emergencysms_button);
		tap(home, R.id.button_send);
		assertEquals(home.getString(R.string.please_fill_the_details), toast());
		back();
		// the server's free SMS are used up
		user(1).put("freeSms", 0);
		// The limit is checked when the SMS screen opens, so nothing reaches the server.
		tap(home, R.id.emergencysms_button);
		assertEquals(home.getString(R.string.your_free_sms_limit_is_over_), toast());
		assertTrue(Backend.messages().isEmpty());
		back();
		tap(home, R.id.button_settings);
		// With no active network the manual sync toasts instead of syncing, and the 11 stored
		// places stay.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(home, R.id.btn_manualsync);
		assertEquals(home.getString(R.string.text_check_net_connection), toast());
		assertEquals(11, MyDatabase.getInstance(home).getAllContacts().size());
		// back online, the next start learns the number is no longer verified
		online(true);
		user(1).put("active", false);
		// Verification is checked when the app starts, so the relaunch and the 1500 ms wait are
		// needed before the SMS screen refuses.
		home = start();
		idle(1500);
		home.findViewById(R.id.btn_ToolBar_Emergency).performClick();
		idle(500);
		tap(home, R.id.emergencysms_button);
		assertEquals(home.getString(R.string.text_please_verify_your_number_from_edit_profile_options_in_settings), toast());
	}
}
