package com.gallavik;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.gallavik.beans.ContactBean;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.fragments.*;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTestBase {

	/** Issue 6: every screen's layout inflates through HomeScreen, made as its callers make it. */
	@Test
	public void everyScreenInflatesThroughHomeScreen() {
		HomeScreen home = login("ahmad", "salam123");
		moveTo(LAT, LNG);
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
				RitualSelectMadhhabFragment.newInstance(fm, frame), SMS_activationFragment.newInstance(fm, frame),
				SettingsFragment.newInstance(fm, frame), ShowFriendOnMapFragment.newInstance(friend),
				ShowFriendOnMapFragmentOffLine.newInstance(friend), ShowMapFragment.newInstance("3", null, false),
				ShowMapFragmentOffLine.newInstance("favorite_Place", poi, true), TrafficUpdateFragment.newInstance(),
				TranslateFragment.newInstance(), TwitterMainFragment.newInstance(), TwitterMapSearchFragment.newInstance(),
				TwitterTweetSearchFragment.newInstance(), TwitterTweetFragment.newInstance(), WeatherFragment.newInstance() };
		long t0 = System.currentTimeMillis();
		for (Fragment screen : screens) {
			home.launchNormalFragment(screen, screen.getClass().toString());
			idle(200);
			assertNotNull(screen.getClass().getSimpleName(), screen.getView());
			System.out.println("SCREEN " + screen.getClass().getSimpleName() + " " + (System.currentTimeMillis() - t0) + " " + texts(screen.getView()));
			fm.popBackStackImmediate();
		}
		Intent news = new Intent(home, NewsWebView.class).putExtra("NEWS_URL", "http://ajax.googleapis.com/stub/news/0.html");
		assertNotNull(Robolectric.buildActivity(NewsWebView.class, news).setup().get().findViewById(R.id.web_News));
	}
}
