package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.gallavik.beans.ContactBean;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.fragments.*;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Issues 5 and 6: the screens written for the app open from their callers, and every layout inflates through its class. */
public class ScreensTest extends AppTestBase {
	private HomeScreen home;

	private View tap(int id) {
		View v = shown(home).getView().findViewById(id);
		(v != null ? v : home.findViewById(id)).performClick();
		idle(500);
		return shown(home).getView();
	}

	/** Taps the entry with this title in the pop-up menu just opened (a support PopupMenu's list). */
	private static void popupItem(String title) {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
		for (int i = 0; i < list.getCount(); i++) {
			if (((MenuItem) list.getItemAtPosition(i)).getTitle().toString().equals(title)) {
				list.performItemClick(null, i, i);
			}
		}
		idle(500);
	}

	private static Fragment child(Fragment parent) {
		return parent.getChildFragmentManager().getFragments().get(0);
	}

	private void back() {
		home.onBackPressed();
		idle(200);
	}

	@Test
	public void newScreensOpenFromTheirCallers() {
		home = login("ahmad", "salam123");
		moveTo(LAT, LNG);
		// the eight help pages, page by page in the overflow menu's "How to use"
		home.btn_ToolBar_OverFlowMenu.performClick();
		popupItem(home.getString(R.string.how_to_use));
		Help_Fragment help = (Help_Fragment) shown(home);
		ViewPager pager = (ViewPager) help.getView().findViewById(R.id.view_pager);
		Class<?>[] pages = { Howtouse_Rituals.class, Howtouse_POI.class, Howtouse_myfriend.class, Howtouse_offlinemap.class,
				Howtouse_emergency.class, Howtouse_outofboundry.class, Howtouse_messenger.class, Howtouse_settings.class };
		int[] titles = { R.string.howtouse_rituals_title, R.string.howtouse_poi_title, R.string.howtouse_myfriend_title,
				R.string.howtouse_offlinemap_title, R.string.howtouse_emergency_title, R.string.howtouse_outofboundry_title,
				R.string.howtouse_messenger_title, R.string.howtouse_settings_title };
		for (int i = 0; i < pages.length; i++) {
			pager.setCurrentItem(i);
			idle(0);
			Fragment page = help.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
			assertEquals(pages[i], page.getClass());
			assertTrue(texts(page.getView()).contains(home.getString(titles[i])));
		}
		back();
		// the Qibla compass's help button
		tap(R.id.button_prayer_time);
		tap(R.id.button_compass);
		tap(R.id.button_help);
		assertTrue(shown(home) instanceof QiblaCompassHelpFragment);
		assertTrue(texts(shown(home).getView()).contains(home.getString(R.string.qibla_compass_help_title)));
		back();
		back();
		// the tweet tab Twitter opens on
		((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
		idle(0);
		tap(R.id.button_twitter);
		Fragment tweets = child(shown(home));
		assertEquals(TwitterTweetFragment.class, tweets.getClass());
		assertTrue(texts(tweets.getView()).contains("Tawaf crowds are lighter after Isha tonight. #Hajj #Umrah"));
		// (and a geotagged tweet's info window on the map tab)
		tap(R.id.button_mapsearch);
		GoogleMap map = ((SupportMapFragment) shown(home).getChildFragmentManager().findFragmentById(R.id.map_Twitter_Search)).getMap();
		map.tapMarker(map.getMarkers().get(0));
		assertTrue(texts(map.getShownInfoWindow()).contains("Tawaf crowds are lighter after Isha tonight. #Hajj #Umrah"));
		back();
		// a ritual step's instructions, once the madhhab's rituals are downloaded
		tap(R.id.button_rituals);
		tap(R.id.button_conform);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(500);
		ListView codes = (ListView) shown(home).getView().findViewById(R.id.ritulas_code);
		shadowOf(codes).performItemClick(0);
		idle(500);
		assertTrue(shown(home) instanceof RitulasViewRitualsFragment);
		tap(R.id.button_instruction);
		assertTrue(shown(home) instanceof RitualInstrutions);
		assertTrue(texts(shown(home).getView()).get(1).startsWith("Before passing the Miqat, bathe"));
		back();
		tap(R.id.txt_detail);
		popupItem("Duties of Ihram");
		assertTrue(shown(home) instanceof RitualsGuideFragment);
		assertTrue(texts(shown(home).getView()).contains("Duties of Ihram"));
		// the activation code screen a registration opens (AccountTest registers through it): no code typed
		home.launchFragmentByTag(SMS_activationFragment.newInstance(home.getSupportFragmentManager(), (FrameLayout) home.findViewById(R.id.layout_frame)), SMS_activationFragment.class.toString());
		idle(0);
		tap(R.id.button_activate);
		assertEquals(home.getString(R.string.please_enter_activation_code), ShadowToast.getTextOfLatestToast());
	}

	/** Issue 6: every screen's layout inflates through HomeScreen, made as its callers make it (their downloads left out). */
	@Test
	public void everyScreenInflatesThroughHomeScreen() {
		home = login("ahmad", "salam123");
		moveTo(LAT, LNG);
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		FragmentManager fm = home.getSupportFragmentManager();
		FrameLayout frame = (FrameLayout) home.findViewById(R.id.layout_frame);
		PoiTypeBean poi = new PoiTypeBean();
		poi.setPoiid("1");
		poi.setPoiTypeId("3");
		poi.setName("Masjid al-Haram");
		poi.setLat("" + LAT);
		poi.setLon("" + LNG);
		ContactBean friend = new ContactBean();
		friend.setfriendId("2");
		friend.setDisplayName("Fatima");
		friend.setDisplayNumber("60-123456789");
		friend.setLatitude("" + LAT);
		friend.setLongitude("" + LNG);
		MyCompanionsPassiveFragment passive = MyCompanionsPassiveFragment.newInstance(fm, frame);
		MyCompanionsActiveFragment active = MyCompanionsActiveFragment.newInstance(fm, frame, passive);
		Fragment[] screens = { AboutHajj_Fragment.newInstance(), AboutUs_Fragment.newInstance(),
				AddNewPlace.newInstance(fm, frame, LAT, LNG), AddNewPlaceFormFragment.newInstance(fm, frame, "" + LAT, "" + LNG),
				Changepassword_Fragment.newInstance(fm, frame), Contactus_Fragment.newInstance(),
				CurrencyConverterFragment.newInstance(), Disclaimer_Fragment.newInstance(), EditProfile_Fragment.newInstance(),
				EmergencyFragment.newInstance(), EmergencySMSFragment.newInstance(), Eula_Fragment.newInstance(),
				Forgetpassword_Fragement.newInstance(fm, frame), Newforgetpassword.newInstance(fm, frame),
				FragmentOutOFBoundaryOffline.getInstance(fm, frame), OutOfBoundaryFragment.getInstance(fm, frame),
				Help_Fragment.newInstance(), LandingFragment.newInstance(fm, frame), LandingFragmentOld.newInstance(fm, frame),
				Landing_Menu_First.newInstance(fm, frame), Landing_Menu_Second.newInstance(fm, frame),
				Login_RegistrationFragment.newInstance(fm, frame), MobileAuthentication_Fragment.newInstance(fm, frame),
				MyFriendsAndPlacesFragment.newInstance(fm, frame), passive, active,
				MyCompanionsFriendsRequestFragment.newInstance(fm, frame, active, passive), MyPlacesFragment.newInstance(fm, frame),
				NewsFragment.newInstance(), PlacesOfInterestFragment.newInstance(fm, frame),
				PlacesOfInterestFragmentOffline.newInstance(fm, frame), PoiInformationFragment.newInstance(poi),
				PrayerFragment.newInstance(fm, frame, false), PrayerTimeFragment.newInstance(), PrayerTimeFragmentNew.newInstance(),
				QiblaCompassFragment.newInstance(), QiblaCompassHelpFragment.newInstance(), RecommendApptoFriend.newInstance(),
				RitualSelectMadhhabFragment.newInstance(fm, frame), RitualInstrutions.newInstance(fm, frame, "Enter with your right foot."),
				SMS_activationFragment.newInstance(fm, frame), SettingsFragment.newInstance(fm, frame),
				ShowFriendOnMapFragment.newInstance(friend), ShowFriendOnMapFragmentOffLine.newInstance(friend),
				ShowMapFragment.newInstance("3", null, false), ShowMapFragmentOffLine.newInstance("favorite_Place", poi, true),
				TrafficUpdateFragment.newInstance(), TranslateFragment.newInstance(), TwitterMainFragment.newInstance(),
				TwitterMapSearchFragment.newInstance(), TwitterTweetSearchFragment.newInstance(), TwitterTweetFragment.newInstance(),
				WeatherFragment.newInstance() };
		for (Fragment screen : screens) {
			home.launchNormalFragment(screen, screen.getClass().toString());
			idle(0);
			assertNotNull(screen.getClass().getSimpleName(), screen.getView());
			fm.popBackStackImmediate();
		}
		Intent news = new Intent(home, NewsWebView.class).putExtra("NEWS_URL", "http://ajax.googleapis.com/stub/news/0.html");
		assertNotNull(Robolectric.buildActivity(NewsWebView.class, news).setup().get().findViewById(R.id.web_News));
	}
}
