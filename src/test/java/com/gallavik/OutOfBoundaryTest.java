/*
 * Walks the phone through fixed GPS positions on the out-of-boundary screen. After each fix it
 * checks the shown message, the stored last boundary and the map marker, first on the Google map
 * and then on the offline Mapbox map. PLACES and SHOWN are read by the same index, each fix is
 * stamped later than the one before, and lastBoundary reads the module status with id 6. The
 * GPS-off case expects a toast as soon as the button is tapped.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.gallavik.beans.ModuleStatus;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.FragmentOutOFBoundaryOffline;
import com.gallavik.fragments.OutOfBoundaryFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.mapbox.mapboxsdk.views.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;


/**
 * The out-of-boundary screen, and CheckOutOfBoundary as OutOfBoundaryFragment asks it: positions in Mina, Arafat, Muzdalifah and the Haram and
 * outside them, with the GPS accuracy, on the online and the offline map.
 */
public class OutOfBoundaryTest extends AppTestBase {
	/**
	 * Position i must produce message SHOWN[i]. The first and last entries are the same point, so
	 * the walk starts outside, visits the zones and ends outside again.
	 */
	private static final double[][] PLACES = { { 21.5433, 39.1728 }, { 21.4133, 39.8933 }, { 21.3549, 39.9841 }, { 21.3950, 39.9150 },
			{ 21.4225, 39.8262 }, { 21.5433, 39.1728 } };
	/**
	 * Entry 0 is the outside message before any zone is visited; entry 5 is the outside message
	 * after a zone was visited.
	 */
	private static final String[] SHOWN = { "You are currently outside the boundaries", "You are currently inside Mina",
			"You are currently inside Arafat", "You are currently inside Muzdalifah", "You are currently inside Haram", "Last seen inside Haram" };
	/**
	 * Starts at the wall clock and moves forward 20 s with each fix.
	 */
	private long time = System.currentTimeMillis();

	private static LocationManager location() {
		return (LocationManager) HajjApplicationLevelConstraints.getAppContext().getSystemService(android.content.Context.LOCATION_SERVICE);
	}

	/** A GPS fix with its accuracy, each a while after the last. */
	private void gps(double lat, double lng, float accuracy) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(accuracy);
		l.setTime(time += 20000);
		// Elapsed realtime is set in nanoseconds from the same millisecond count, so both clocks
		// agree that the fix is newer.
		l.setElapsedRealtimeNanos(time * 1000000L);
		shadowOf(location()).simulateLocation(l);
		idle(300);
	}

	private static String lastBoundary() {
		// Module status id 6 holds the last boundary; returns null while no such row exists.
		for (ModuleStatus status : MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext()).getAllModuleStatus())
			if (status.getId() == 6)
				return status.getModuleStatus();
		return null;
	}

	/** Walks the phone through these of the places and checks the message and the last boundary stored after each. */
	private void walk(View screen, Runnable atEach, int... places) {
		String last = null;
		for (int i : places) {
			gps(PLACES[i][0], PLACES[i][1], 8.456f);
			// Accuracy 8.456 must be shown rounded to two decimals, as "8.46 meters", after the
			// message.
			assertEquals(SHOWN[i] + " with accuracy up to 8.46 meters", ((TextView) screen.findViewById(R.id.txt_Out_Of_Boundary_Msg)).getText().toString());
			// "You are currently inside " is 25 characters long, so substring(25) leaves just the
			// zone, for example "Haram". Outside messages leave last unchanged, so the expected
			// stored boundary is the previous zone, or null before any zone.
			if (SHOWN[i].startsWith("You are currently inside "))
				last = SHOWN[i].substring(25);
			assertEquals(last, lastBoundary());
			atEach.run();
		}
	}

	@Test
	public void placesInAndOutOfTheBoundariesOnTheOnlineMap() {
		HomeScreen home = login("ahmad", "salam123");
		home.findViewById(R.id.button_oob).performClick();
		idle(300);
		assertEquals(OutOfBoundaryFragment.class, shown(home).getClass());
		final GoogleMap map = ((SupportMapFragment) shown(home).getChildFragmentManager().findFragmentById(R.id.map)).getMap();
		// Four outlines must already be drawn before any fix.
		assertEquals(4, map.getPolygons().size());
		final Map<String, Object> ahmad = user(1);
		walk(shown(home).getView(), new Runnable() {
			public void run() {
				Marker me = map.getMarkers().get(0);
				// Exactly one marker means each fix moves "Me" rather than adding another.
				assertEquals(1, map.getMarkers().size());
				assertEquals("Me", me.getTitle());
				Map<String, Object> at = (Map<String, Object>) ahmad.get("location");
				// The marker's latitude must equal the one uploaded for user 1, so each fix also
				// reaches the backend.
				assertEquals(me.getPosition().latitude, Double.parseDouble((String) at.get("lat")), 1e-9);
			}
		}, 0, 1, 2, 3, 4, 5);
		home.onBackPressed();
		idle(300);
		// Back on the landing screen, the last-boundary line must start with "Last Haram on "; the
		// time that follows is not checked.
		assertTrue(((TextView) shown(home).getView().findViewById(R.id.text_last_boundary)).getText().toString().startsWith("Last Haram on "));
	}

	@Test
	public void placesInAndOutOfTheBoundariesOnTheOfflineMap() {
		HomeScreen home = login("ahmad", "salam123");
		online(false);
		home.findViewById(R.id.button_oob).performClick();
		idle(300);
		assertEquals(FragmentOutOFBoundaryOffline.class, shown(home).getClass());
		final MapView map = (MapView) shown(home).getView().findViewById(R.id.mapview_Out);
		int outlines = 0;
		for (Object overlay : map.getOverlays())
			outlines += overlay instanceof com.mapbox.mapboxsdk.overlay.PathOverlay ? 1 : 0;
		// Offline, the same four outlines are drawn as path overlays.
		assertEquals(4, outlines);
		walk(shown(home).getView(), new Runnable() {
			public void run() {
				com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay markers = map.getItemizedOverlays().get(0);
				assertEquals(1, markers.size());
				assertEquals("ME", markers.getItem(0).getTitle());
				// The marker must follow the last known GPS position.
				assertEquals(location().getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude(), markers.getItem(0).getPoint().getLongitude(), 1e-9);
			}
		}, 0, 1, 4, 5); // outside, a first zone, another zone, outside again: the zones themselves are the online walk's
	}

	@Test
	public void gpsOffSaysSo() {
		HomeScreen home = login("ahmad", "salam123");
		shadowOf(location()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		home.findViewById(R.id.button_oob).performClick();
		assertEquals("Your GPS seems to be off. Please turn it on from Settings.", ShadowToast.getTextOfLatestToast());
	}
}
