/*
 * Drives the dashboard, the Hijri date, the prayer-time screen, both Qibla compasses and the
 * nearby-mosque maps under Robolectric. Each test sets the default time zone to Asia/Riyadh
 * beforehand and restores the saved zone afterwards, even when `clockAt` or `zone` have moved it
 * meanwhile. Most tests start with `landing`, which gives the phone a fix in Mina before logging
 * in. Expected values are worked out apart from the app: prayer times and Qibla bearing with the
 * adhan library, magnetic declination with `GeomagneticField`, and the Hijri date with ICU's
 * tabular Islamic calendar. Each is then compared with what the screens show.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.icu.util.IslamicCalendar;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.Qibla;
import com.batoulapps.adhan.data.DateComponents;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.*;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.views.MapView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The dashboard, the Hijri date, prayer times, nearby mosques and the Qibla compasses, the phone in Makkah. */
public class PrayerAndDashboardTest extends AppTestBase {
	/**
	 * These coordinates both move the phone and feed the independent prayer-time and Qibla
	 * computations, so the two sides use the same position.
	 */
	private static final double MINA_LAT = 21.4133, MINA_LNG = 39.8933, MADINAH_LAT = 24.4672, MADINAH_LNG = 39.6111;
	/**
	 * `TIMES` and `NAMES` are parallel, in the order of the day; `NAMES` also serves as the column
	 * names of the prayer table that `prayerScreenWith` updates.
	 */
	private static final int[] TIMES = { R.id.text_Fajr_time, R.id.text_Sharooq_time, R.id.text_Dhuhr_time, R.id.text_Asr_time,
			R.id.text_Maghrib_time, R.id.text_Isha_time };
	private static final String[] NAMES = { "Fajr", "Shurooq", "Dhuhr", "Asr", "Maghrib", "Isha" };
	/**
	 * The default zone saved before each test, so that `restoreZone` can put it back.
	 */
	private TimeZone zone;

	@Before
	public void phoneInMakkah() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Starts the app; the phone's first fix, at a tent in Mina, comes while the login screen shows; logs in. */
	private HomeScreen landing() {
		HomeScreen home = start();
		// The fix comes before login so that the dashboard already has a location when it first
		// shows.
		moveTo(MINA_LAT, MINA_LNG);
		View screen = shown(home).getView();
		((TextView) screen.findViewById(R.id.edit_userid)).setText("ahmad");
		((TextView) screen.findViewById(R.id.edit_pass)).setText("salam123");
		screen.findViewById(R.id.btn_login).performClick();
		idle(1500);
		return home;
	}

	private static SensorManager sensors() {
		return (SensorManager) HajjApplicationLevelConstraints.getAppContext().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Taps the view, checks the screen it opens, and goes back. */
	private void opens(HomeScreen home, int id, Class<?> screen) {
		home.findViewById(id).performClick();
		idle(1000);
		assertEquals(screen, shown(home).getClass());
		home.onBackPressed();
		idle(300);
		assertTrue(shown(home) instanceof LandingFragment);
	}

	/** The angle a finished rotation animation leaves the view at. */
	private static float rotation(View v) {
		Animation a = v.getAnimation();
		Transformation t = new Transformation();
		// The animation is sampled at a time far past any end. `m[0]` and `m[3]` of a rotation
		// matrix are its cosine and sine, so `atan2` gives the angle in degrees within (-180,
		// 180].
		a.getTransformation(Long.MAX_VALUE / 2, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return (float) Math.toDegrees(Math.atan2(m[3], m[0]));
	}

	private static void assertAngle(double expected, float actual) {
		// Folds the difference into [-180, 180) so that angles a full turn apart match. For
		// example, expected 10 with actual 350 gives (-340 + 540) % 360 - 180 = 20, a 20-degree
		// miss, not 340.
		double d = ((expected - actual) % 360 + 540) % 360 - 180;
		assertTrue("expected " + expected + " but was " + actual, Math.abs(d) < 0.5);
	}

	/** A shown "Month d, yyyy" Hijri date names the day shifted from today, within the day the arithmetic calendars differ by. */
	private static void assertHijri(CharSequence shown, int shift) {
		// The month name may contain spaces, so it is cut off at the last space before the comma
		// and looked up in the app's Hijri month array. Its zero-based index matches ICU's month
		// field, and the last two parts are day and year.
		String[] parts = shown.toString().split("[ ,]+");
		List<String> months = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Hijri_calender));
		int month = months.indexOf(shown.toString().substring(0, shown.toString().lastIndexOf(' ', shown.toString().indexOf(',')))), n = parts.length;
		IslamicCalendar c = new IslamicCalendar();
		c.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_TBLA);
		c.clear();
		// Noon on the first of the month, plus day-1 days, keeps the conversion to a local date
		// clear of midnight. The ±1 tolerance covers the day by which calendar variants differ.
		c.set(Integer.parseInt(parts[n - 1]), month, 1, 12, 0);
		c.add(IslamicCalendar.DATE, Integer.parseInt(parts[n - 2]) - 1);
		long day = c.getTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
		assertTrue(shown + " for " + shift, Math.abs(day - LocalDate.now().plusDays(shift).toEpochDay()) <= 1);
	}

	@Test
	public void dashboardTilesAndMenusOpenTheirScreens() {
		HomeScreen home = landing();
		assertTrue(texts(shown(home).getView()).containsAll(Arrays.asList("Rituals", "My Companions and Places", "Prayer Time", "Out of Boundary")));
		opens(home, R.id.button_rituals, RitualSelectMadhhabFragment.class);
		opens(home, R.id.button_my_companion_places, MyFriendsAndPlacesFragment.class);
		opens(home, R.id.button_convertor, CurrencyConverterFragment.class);
		opens(home, R.id.button_translate, TranslateFragment.class);
		opens(home, R.id.button_update_traffic, TrafficUpdateFragment.class);
		opens(home, R.id.button_poi, PlacesOfInterestFragment.class);
		opens(home, R.id.button_settings, SettingsFragment.class);
		((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
		idle(300);
		opens(home, R.id.button_weather, WeatherFragment.class);
		opens(home, R.id.button_twitter, TwitterMainFragment.class);
		opens(home, R.id.button_news, NewsFragment.class);
		// The prayer screen's next prayer and the last boundary seen come back to the dashboard.
		home.findViewById(R.id.button_prayer_time).performClick();
		idle(1000);
		String next = text(shown(home).getView(), R.id.text_NextPrayer_Name);
		home.onBackPressed();
		home.findViewById(R.id.button_oob).performClick();
		idle(1000);
		assertEquals(OutOfBoundaryFragment.class, shown(home).getClass());
		// A fix arriving while the out-of-boundary screen is shown is what records "Mina" as the
		// last boundary that the dashboard shows afterwards.
		moveTo(MINA_LAT, MINA_LNG);
		idle(300);
		home.onBackPressed();
		idle(300);
		View dashboard = shown(home).getView();
		assertEquals("Next prayer: " + next, text(dashboard, R.id.text_prayer_next));
		assertTrue(text(dashboard, R.id.text_last_boundary).startsWith("Last Mina on "));
	}

	@Test
	public void hijriDateShowsAndShiftsAndKeepsTheShift() {
		HomeScreen home = landing();
		TextView hijri = (TextView) home.findViewById(R.id.text_hijridate);
		assertHijri(hijri.getText(), 0);
		assertEquals(new SimpleDateFormat("EEE, MMM d, yyyy").format(new Date()), text(home.getWindow().getDecorView(), R.id.text_normaldate));
		home.findViewById(R.id.layout_hijridate).performClick();
		// The chosen shift is stored in the preferences, so a fresh start of the app must show the
		// same shifted date.
		choose("+1 day");
		assertHijri(hijri.getText(), 1);
		assertEquals(1, prefs().getDate());
		HomeScreen again = start();
		assertEquals(hijri.getText().toString(), ((TextView) again.findViewById(R.id.text_hijridate)).getText().toString());
	}

	@Test
	public void prayerTimesForTheCityWithTheNextPrayerAndItsCountdown() throws Exception {
		HomeScreen home = landing();
		home.findViewById(R.id.button_prayer_time).performClick();
		idle(1000);
		View screen = shown(home).getView();
		assertPrayerTimes(screen, MINA_LAT, MINA_LNG, "Mina");
		// Pulled down in Madinah: a new fix, then the times of Madinah.
		pull(screen);
		moveTo(MADINAH_LAT, MADINAH_LNG);
		idle(1000);
		assertPrayerTimes(screen, MADINAH_LAT, MADINAH_LNG, "Madinah");
		online(false);
		pull(screen);
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		// In a town the prayer service doesn't know, the screen asks once and shows Madinah's times as old data.
		online(true);
		home.onBackPressed();
		idle(300);
		// A town name the prayer service does not know sends the screen down its fallback path.
		prefs().setCurrentLocationName("Al Khurma");
		home.findViewById(R.id.button_prayer_time).performClick();
		// Main-looper tasks are run one at a time, up to 100. If the screen kept posting work, the
		// loop stops and the idle assertion fails instead of the test hanging.
		for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.text_oldData).getVisibility());
	}

	@Test
	public void countdownRunsOnToTheNextPrayerOnceTheClockPassesOne() {
		// The phone's clock reads noon; today's Dhuhr is two minutes away, Asr at 3:30 pm.
		int offset = clockAt(720);
		// Dhuhr is set two minutes after the current instant, formatted the way the table stores
		// times (lowercase "h:mm am/pm").
		String dhuhr = new SimpleDateFormat("h:mm a", Locale.US).format(new Date(System.currentTimeMillis() + 120000)).toLowerCase(Locale.US);
		View screen = prayerScreenWith(new Util().returnCurrentDate(), "4:30 am", "6:00 am", dhuhr, "3:30 pm", "6:00 pm", "7:30 pm");
		assertEquals("Dhuhr", text(screen, R.id.text_NextPrayer_Name));
		// The clock moves on past Dhuhr before the countdown ends.
		zone(offset + 4);
		idle(121000);
		assertEquals("Asr", text(screen, R.id.text_NextPrayer_Name));
		assertTrue(text(screen, R.id.text_NextPrayer_time).startsWith("3:2"));
	}

	@Test
	public void countdownAfterIshaRunsOnPastTomorrowsFajr() {
		// 11:57 pm, after Isha; tomorrow's Fajr is at 12:01 am, Shurooq at 6:00 am.
		int offset = clockAt(1437);
		View screen = prayerScreenWith(new Util().returnNextDayDate(), "12:01 am", "6:00 am", "12:00 pm", "3:30 pm", "6:00 pm", "7:30 pm");
		// Six minutes of zone shift plus 241 seconds of idle take the clock to about 12:07 am,
		// past Fajr. Shurooq at 6:00 am is then about 5:53 away, hence "5:5".
		zone(offset + 6);
		idle(241000);
		assertEquals("Shurooq", text(screen, R.id.text_NextPrayer_Name));
		assertTrue(text(screen, R.id.text_NextPrayer_time).startsWith("5:5"));
	}

	/** Puts the phone in the time zone whose clock reads the given minute of the day; returns the zone's offset in minutes. */
	private static int clockAt(int minuteOfDay) {
		// Subtracts the UTC minute of the day from the wanted minute and folds the result into
		// [-720, 720). For example, at UTC 9:00 (540) and a wanted noon (720): floorMod(900, 1440)
		// - 720 = 180, so UTC+3.
		int offset = Math.floorMod(minuteOfDay - (int) (System.currentTimeMillis() / 60000 % 1440) + 720, 1440) - 720;
		zone(offset);
		return offset;
	}

	private static void zone(int offsetMinutes) {
		// A fixed-offset zone, so the phone's clock moves by exactly the given minutes with no
		// daylight-saving rules.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offsetMinutes * 60)));
	}

	/** Logs in, lets the prayer screen fetch the week, sets the day's six times and opens the screen again. */
	private View prayerScreenWith(String date, String... times) {
		HomeScreen home = landing();
		// The first visit lets the screen fetch and store the week, so that the day's row exists
		// for the update.
		home.findViewById(R.id.button_prayer_time).performClick();
		idle(1000);
		home.onBackPressed();
		ContentValues day = new ContentValues();
		for (int i = 0; i < 6; i++) {
			day.put(NAMES[i], times[i]);
		}
		// The update must hit exactly one row for the date; reopening the screen then reads the
		// changed times.
		assertEquals(1, MyDatabase.getInstance(home).getWritableDatabase().update("TablePrayerCurrentCity", day, "Date=?", new String[] { date }));
		home.findViewById(R.id.button_prayer_time).performClick();
		idle(1000);
		return shown(home).getView();
	}

	/** The six times are the city's for today (or tomorrow's after Isha), stored for the city, and the countdown runs to the next. */
	private static void assertPrayerTimes(View screen, double lat, double lng, String city) {
		// A visible old-data label means the screen shows tomorrow's times (after Isha), so both
		// the expected times and the label's "city,y-m-d" use tomorrow with unpadded month and
		// day.
		boolean tomorrow = screen.findViewById(R.id.text_oldData).getVisibility() == View.VISIBLE;
		Calendar day = Calendar.getInstance();
		if (tomorrow) {
			day.add(Calendar.DATE, 1);
			assertEquals(city + "," + day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE), text(screen, R.id.text_oldData));
		}
		// Expected times come from the adhan library with the Umm al-Qura method for the same
		// position and day.
		PrayerTimes t = new PrayerTimes(new Coordinates(lat, lng), DateComponents.from(day.getTime()), CalculationMethod.UMM_AL_QURA.getParameters());
		Date[] times = { t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha };
		SimpleDateFormat hm = new SimpleDateFormat("h:mm a", Locale.US);
		int next = 0;
		for (int i = 0; i < 6; i++) {
			assertEquals(hm.format(times[i]).toLowerCase(Locale.US), text(screen, TIMES[i]));
			// `next` moves past each time already reached. After Isha it becomes 6, and the modulo
			// turns that back to 0, Fajr.
			if (!times[next].after(new Date()))
				next = i + 1;
		}
		next = next % 6;
		assertEquals(NAMES[next], text(screen, R.id.text_NextPrayer_Name));
		// The modulo of 1440 wraps a passed time onto the next day. For example, at 9:00 pm a Fajr
		// at 4:30 am today is -990 minutes, which becomes 450, shown as 7:30.
		long minutes = Math.floorMod((times[next].getTime() - System.currentTimeMillis()) / 60000, 1440);
		String[] shown = text(screen, R.id.text_NextPrayer_time).replace(" hours", "").split(":");
		// The shown "H:MM hours" may differ from the computed minutes by one because the clock
		// runs on between the two readings.
		assertTrue(Math.abs(Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]) - minutes) <= 1);
		// The day's row in the local store must carry the city the times were shown for.
		assertEquals(city, MyDatabase.getInstance(RuntimeEnvironment.getApplication()).returnPrayerInfo(
				day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE)).getCity());
	}

	/** Plays the view's running animation to its end, as the screen's frames would (Robolectric draws none). */
	private static void play(View v) {
		Transformation t = new Transformation();
		// Sampling at time 0 starts the animation there; sampling again just past its duration
		// leaves it at its final angle.
		v.getAnimation().getTransformation(0, t);
		v.getAnimation().getTransformation(v.getAnimation().getDuration() + 1, t);
	}

	private static void turnTo(float azimuth) {
		// The orientation sensor's first value is the azimuth; the other two stay 0.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { azimuth, 0, 0 }).setTimestamp(1).build());
	}

	/** The dial turns against the true heading, the needle to the Kaaba's bearing from the phone on the turned dial. */
	private static void assertPointsToTheKaaba(View dial, View needle, float azimuth, double lat, double lng) {
		float declination = new GeomagneticField((float) lat, (float) lng, 217, System.currentTimeMillis()).getDeclination();
		play(dial);
		// The azimuth is rounded before use (100.4 becomes 100), and the declination turns the
		// magnetic heading into a true one. The dial turns the opposite way, and the needle adds
		// the Qibla bearing from adhan.
		assertAngle(-(Math.round(azimuth) + declination), rotation(dial));
		play(needle);
		assertAngle(-(Math.round(azimuth) + declination) + new Qibla(new Coordinates(lat, lng)).direction, rotation(needle));
	}

	@Test
	public void toolbarCompassTurnsWithTheSensorAndOpensTheQiblaTab() {
		// The sensor must be added before the app starts, since the toolbar compass looks for it
		// during start-up.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		HomeScreen home = landing();
		turnTo(100.4f);
		assertPointsToTheKaaba(home.findViewById(R.id.btn_ToolBar_Qibla_blank), home.findViewById(R.id.btn_ToolBar_Qibla_needle), 100.4f, MINA_LAT, MINA_LNG);
		home.findViewById(R.id.btn_ToolBar_Qibla_needle).performClick();
		idle(300);
		Fragment prayer = shown(home);
		assertEquals(PrayerFragment.class, prayer.getClass());
		assertEquals(QiblaCompassFragment.class, prayer.getChildFragmentManager().findFragmentById(R.id.fragment_default).getClass());
	}

	@Test
	public void toolbarCompassRestsWhileTheAppIsAway() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		HomeScreen home = landing();
		Sensor compass = sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		// Pausing the activity must unregister the compass listener, and resuming must register it
		// again.
		assertFalse(shadowOf(sensors()).hasListener(home, compass));
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		assertTrue(shadowOf(sensors()).hasListener(home, compass));
	}

	@Test
	public void toolbarCompassWithoutAnOrientationSensorSaysSo() {
		landing();
		// With no orientation sensor added, start-up shows this toast.
		assertTrue(ShadowToast.showedToast("Not Supported for Compass"));
	}

	@Test
	public void qiblaCompassTurnsTowardTheKaabaFromThePhonesPosition() {
		HomeScreen home = landing();
		View compass = openQiblaCompass(home);
		// Opened without a sensor, the compass tab shows its not-supported text.
		assertTrue(compass.findViewById(R.id.text_device_dont_support_compass).isShown());
		// Switching to the prayer-time tab and back makes the compass tab open again after the
		// sensor is added.
		home.findViewById(R.id.button_prayertime).performClick();
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		online(false);
		home.findViewById(R.id.button_compass).performClick();
		idle(300);
		// Offline, the compass tab is not shown and a toast appears instead.
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.button_prayertime).performClick();
		online(true);
		home.findViewById(R.id.button_compass).performClick();
		idle(300);
		compass = tab(home).getView();
		assertEquals("Mina, Saudi Arabia", text(compass, R.id.text_location));
		// The compass tab repeats the day's stored Fajr time from the local prayer table.
		assertTrue(text(compass, R.id.text_prayer_details).startsWith("Fajr " + MyDatabase.getInstance(RuntimeEnvironment.getApplication()).returnPrayerInfo(new Util().returnCurrentDate()).getFajr()));
		turnTo(250);
		assertPointsToTheKaaba(compass.findViewById(R.id.imageViewCompass), compass.findViewById(R.id.imageViewNeedle), 250, MINA_LAT, MINA_LNG);
		compass.findViewById(R.id.button_help).performClick();
		assertEquals(QiblaCompassHelpFragment.class, shown(home).getClass());
	}

	@Test
	public void qiblaNeedleSetsOutNearNorthAndFollowsASlowTurn() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		HomeScreen home = landing();
		View compass = openQiblaCompass(home);
		View dial = compass.findViewById(R.id.imageViewCompass), needle = compass.findViewById(R.id.imageViewNeedle);
		turnTo(3);
		assertPointsToTheKaaba(dial, needle, 3, MINA_LAT, MINA_LNG);
		// The dial's animation toward 18 is played out before the turn to 33, so the final check
		// covers a turn made in small steps.
		turnTo(18);
		play(dial);
		turnTo(33);
		assertPointsToTheKaaba(dial, needle, 33, MINA_LAT, MINA_LNG);
	}

	private static final String KHAYF = "مسجد الخيف";

	private static Fragment tab(HomeScreen home) {
		return shown(home).getChildFragmentManager().findFragmentById(R.id.fragment_default);
	}

	private static View openQiblaCompass(HomeScreen home) {
		home.findViewById(R.id.button_prayer_time).performClick();
		idle(300);
		home.findViewById(R.id.button_compass).performClick();
		idle(300);
		return tab(home).getView();
	}

	@Test
	public void nearbyMosquesOnTheMapAndTheWayToOne() {
		// The first fix comes only after the dashboard wanted the places: the first tap downloads them.
		HomeScreen home = login("ahmad", "salam123");
		// The login comes before any fix, so the dashboard is still searching when the mosque
		// button is first tapped.
		assertTrue(ShadowToast.showedToast("Searching for your current location."));
		moveTo(MINA_LAT, MINA_LNG);
		home.findViewById(R.id.button_prayer_time).performClick();
		idle(300);
		home.findViewById(R.id.button_nearByMosque).performClick();
		// The first tap only starts the download; the second tap opens the map.
		assertEquals("Place information is being downloaded.", ShadowToast.getTextOfLatestToast());
		idle(300);
		home.findViewById(R.id.button_nearByMosque).performClick();
		idle(1500);
		Fragment map = tab(home);
		GoogleMap google = ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.layout_fragment_map)).getMap();
		List<String> titles = new ArrayList<String>();
		Marker khayf = null;
		for (Marker m : google.getMarkers()) {
			titles.add(m.getTitle());
			if (m.getTitle().equals(KHAYF))
				khayf = m;
		}
		List<String> mosques = new ArrayList<String>();
		for (PoiTypeBean poi : MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllContacts())
			if (poi.getPoiTypeId().equals("3"))
				mosques.add(poi.getName());
		assertTrue(mosques.contains(KHAYF));
		mosques.add("Your location");
		assertEquals(new HashSet<String>(mosques), new HashSet<String>(titles));
		google.tapMarker(khayf);
		online(false);
		// Routing needs the network, so the offline tap only shows the toast.
		map.getView().findViewById(R.id.text_navigate).performClick();
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		online(true);
		map.getView().findViewById(R.id.text_navigate).performClick();
		idle(300);
		assertEquals("0.15 km", text(map.getView(), R.id.text_total_Distance));
		List<LatLng> way = google.getPolylines().get(0).getPoints();
		assertEquals(khayf.getPosition().latitude, way.get(way.size() - 1).latitude, 1e-9);
		home.onBackPressed();
		idle(300);
		// Routing to a mosque records it as the last mosque on the prayer dashboard.
		assertTrue(text(shown(home).getView(), R.id.text_prayer_last_mosque).startsWith("Last " + KHAYF + " on "));
		// With offline maps switched on in Settings, the mosques are on the offline map.
		home.findViewById(R.id.button_settings).performClick();
		idle(300);
		// Switching the offline-map setting on makes the mosque button open the Mapbox map
		// instead.
		home.findViewById(R.id.tab_offline_map).performClick();
		home.onBackPressed();
		home.findViewById(R.id.button_prayer_time).performClick();
		idle(300);
		home.findViewById(R.id.button_nearByMosque).performClick();
		idle(2500);
		titles.clear();
		for (ItemizedIconOverlay overlay : ((MapView) tab(home).getView().findViewById(R.id.layout_fragment_map)).getItemizedOverlays())
			for (int i = 0; i < overlay.size(); i++)
				titles.add(overlay.getItem(i).getTitle().split("\n")[0]);
		assertEquals(new HashSet<String>(mosques), new HashSet<String>(titles));
	}
}
