package com.gallavik;

import static com.gallavik.UtilityTilesTest.choose;
import static com.gallavik.UtilityTilesTest.loggedIn;
import static com.gallavik.UtilityTilesTest.tap;
import static com.gallavik.UtilityTilesTest.text;
import static com.gallavik.UtilityTilesTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.EmergencySMSFragment;
import com.gallavik.fragments.ShowMapFragment;
import com.gallavik.fragments.TranslateFragment;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Backend;

public class SettingsAndEmergencyTest extends AppTestBase {
	private HomeScreen home;

	private View settings() {
		home = loggedIn(this);
		return tap(home, R.id.button_settings);
	}

	private View emergency() {
		home = loggedIn(this);
		home.findViewById(R.id.btn_ToolBar_Emergency).performClick();
		idle(500);
		return shown(home).getView();
	}

	private void back() {
		home.onBackPressed();
		idle(0);
	}

	/** What the phone shows after the action: the activity started, as a string. */
	private String started() {
		Intent i = shadowOf(home).getNextStartedActivity();
		return i.getAction() + " " + i.getDataString();
	}

	private String tileImage(int tile) {
		return shadowOf(((BitmapDrawable) ((ImageButton) shown(home).getView().findViewById(tile)).getDrawable()).getBitmap()).getDescription();
	}

	private List<String> markers() {
		List<String> titles = new ArrayList<String>(Arrays.asList(home.getString(R.string.text_your_location)));
		for (Marker m : ((SupportMapFragment) shown(home).getChildFragmentManager().findFragmentById(R.id.layout_fragment_map)).getMap().getMarkers()) {
			titles.remove(m.getTitle());
			titles.add(m.getTitle());
		}
		return titles;
	}

	@Test
	public void moduleSwitchedOffLeavesTheDashboardAndComesBack() {
		settings();
		tap(home, R.id.rel_translation);
		back();
		System.out.println("DBG " + tileImage(R.id.button_translate));
		tap(home, R.id.button_translate);
		assertEquals(home.getString(R.string.text_please_switch_on_the_module_from_settings), toast());
		assertFalse(HajjApplicationSharedPreferences.getInstance().getModuleTranslateState());
		tap(home, R.id.button_settings);
		tap(home, R.id.rel_translation);
		back();
		System.out.println("DBG " + tileImage(R.id.button_translate));
		tap(home, R.id.button_translate);
		assertTrue(shown(home) instanceof TranslateFragment);
	}

	@Test
	public void appLanguageChanged() {
		View screen = settings();
		String before = text(home.getWindow().getDecorView(), R.id.text_normaldate);
		choose(screen, R.id.spinner_language, "العربية");
		HajjApplicationSharedPreferences prefs = HajjApplicationSharedPreferences.getInstance();
		assertEquals("ar", prefs.getLanguage());
		System.out.println("DBG " + before + " -> " + text(home.getWindow().getDecorView(), R.id.text_normaldate) + " " + shown(home) + " " + texts(home.getWindow().getDecorView()));
	}

	@Test
	public void manualSyncRefillsThePlaces() {
		settings();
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
		System.out.println("DBG " + names + " " + toast());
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
	}

	@Test
	public void emergencyNumbersDialled() {
		emergency();
		tap(home, R.id.police_contact);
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
		assertEquals("[Your location, مركز شرطة الحرم]", markers().toString());
		back();
		tap(home, R.id.firestation_location);
		assertEquals("[Your location, مركز الدفاع المدني بالعزيزية]", markers().toString());
		back();
		tap(home, R.id.ambulance_location);
		assertEquals("[Your location, مستشفى أجياد للطوارئ, مستشفى منى للطوارئ]", markers().toString());
	}

	@Test
	public void emergencySmsSentThroughTheServerWithMyLocation() {
		View screen = emergency();
		screen = tap(home, R.id.emergencysms_button);
		assertTrue(shown(home) instanceof EmergencySMSFragment);
		((EditText) screen.findViewById(R.id.frnd_Mobile)).setText("966501112233");
		((EditText) screen.findViewById(R.id.text_sms)).setText("Lost near gate 79");
		tap(home, R.id.check_share_location);
		tap(home, R.id.button_send);
		assertEquals(home.getString(R.string.sms_sent), toast());
		List<Object> sms = Backend.messages();
		System.out.println("DBG " + sms + " " + text(screen, R.id.sms_count));
	}
}
