package com.gallavik;

import static org.robolectric.Shadows.shadowOf;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import java.util.*;
import com.gallavik.utils.*;
import com.gallavik.database.MyDatabase;

@Config(shadows = PrayerAndDashboardTest.CityGeocoder.class)
public class PrayerAndDashboardTest extends AppTestBase {
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.ENGLISH);
			a.setLocality("Makkah");
			a.setCountryName("Saudi Arabia");
			return Collections.singletonList(a);
		}
	}
	@Before
	public void tmpSig() {
		shadowOf(HajjApplicationLevelConstraints.getAppContext().getPackageManager()).getInternalMutablePackageInfo("com.gallavik").signatures = new Signature[] { new Signature("00") };
	}
	@Test
	public void smoke() {
		HomeScreen home = login("ahmad", "salam123");
		HajjApplicationSharedPreferences p = HajjApplicationSharedPreferences.getInstance();
		System.out.println("PREFS1 " + p.getCurrentLatitude() + " " + p.getCurrentLocationName());
		moveTo(LAT, LNG);
		idle(2000);
		System.out.println("PREFS2 " + p.getCurrentLatitude() + " " + p.getCurrentLocationName() + " " + MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext()).getTablePrayerCount());
		shown(home).getView().findViewById(R.id.button_prayer_time).performClick();
		idle(2000);
		System.out.println("SHOWN " + shown(home) + " " + texts(home.getWindow().getDecorView()));
	}
}
