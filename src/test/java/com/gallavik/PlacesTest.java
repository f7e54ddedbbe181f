/*
 * Runs the places-of-interest screens end to end under Robolectric. A signed-in user opens the
 * places screen, picks a category from its slide-out list, and the tests check the markers on the
 * Google map (or the Mapbox map when offline), the route, the details screen, reviews, likes and
 * the forms that add favourites and new places. Each test drives the UI with clicks and idle
 * calls. It then checks the screen, the stub backend's in-memory `Backend.db` map, or the local
 * `MyDatabase`. `openPlaces` must run before `showCategory`, because `showCategory` acts on
 * whatever fragment is shown at that moment.
 */
package com.gallavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.AddNewPlaceFormFragment;
import com.gallavik.fragments.LandingFragment;
import com.gallavik.fragments.PlacesOfInterestFragment;
import com.gallavik.fragments.PlacesOfInterestFragmentOffline;
import com.gallavik.fragments.PoiInformationFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

public class PlacesTest extends AppTestBase {
	/** Position of "Hospital" (type 34) in the category list. */
	private static final int HOSPITALS = 33;

	@Test
	public void placesByCategoryOnTheMap() {
		HomeScreen ahmad = signIn("ahmad");
		List<String> stored = new ArrayList<String>();
		// Signing in alone already fills the local store, so the count and the missing name are
		// checked before the places screen is ever opened.
		for (PoiTypeBean poi : MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext()).getAllContacts()) {
			stored.add(poi.getEnglishName());
		}
		assertEquals(11, stored.size());
		assertFalse(stored.contains("Masjid an-Nabawi"));
		GoogleMap map = openPlaces(ahmad);
		View screen = shown(ahmad).getView();
		// The category list sits in a drawer that this toggle image opens; the list's visibility
		// is only asserted after idle lets the toggle finish.
		screen.findViewById(R.id.image_open_and_close).performClick();
		ListView categories = (ListView) screen.findViewById(R.id.list_poi);
		idle(0);
		assertEquals(View.VISIBLE, categories.getVisibility());
		assertEquals(Arrays.asList("Hotel", "Restaurant", "Mosque"), texts(categories).subList(0, 3));
		shadowOf(categories).performItemClick(HOSPITALS);
		idle(0);
		// Marker titles come back in the order the markers were added: the user's own location
		// first, then each hospital as name, address and phone joined by newlines.
		assertEquals(Arrays.asList(str(R.string.text_your_location), "Ajyad Emergency Hospital\nAjyad, Makkah\n997",
				"Mina Emergency Hospital\nMina\n997"), titles(map));
		assertEquals(21.4196, marker(map, "Ajyad").getPosition().latitude, 1e-6);
		// Tapping a marker selects it, and the navigate button then routes to the selected place,
		// so the polyline's last point must be the hospital's latitude.
		map.tapMarker(marker(map, "Ajyad"));
		screen.findViewById(R.id.text_navigate).performClick();
		idle(500);
		List<LatLng> way = map.getPolylines().get(0).getPoints();
		assertEquals(21.4196, way.get(way.size() - 1).latitude, 1e-6);
		// Position 2 is "Mosque", the third entry checked above; choosing it replaces the hospital
		// markers, and a title ending in a bare newline is a mosque with no phone.
		shadowOf(categories).performItemClick(2);
		idle(0);
		assertEquals(7, map.getMarkers().size());
		assertTrue(titles(map).contains("Masjid Nimrah\nArafat\n"));
	}

	@Test
	public void placesByCategoryOnTheOfflineMap() {
		HomeScreen ahmad = signIn("ahmad");
		// Going offline before the places button is tapped makes the offline fragment open instead
		// of the Google map one.
		online(false);
		ahmad.findViewById(R.id.button_poi).performClick();
		idle(2500);
		assertTrue(shown(ahmad) instanceof PlacesOfInterestFragmentOffline);
		shown(ahmad).getView().findViewById(R.id.image_add_poi).performClick();
		// Adding a place needs the network, so the offline screen only shows a toast.
		assertEquals(str(R.string.text_check_net_connection), ShadowToast.getTextOfLatestToast());
		showCategory(ahmad, HOSPITALS);
		MapView mapbox = (MapView) shown(ahmad).getView().findViewById(R.id.layout_fragment_map);
		ItemizedIconOverlay markers = mapbox.getItemizedOverlays().get(0);
		// Overlay item 0 is the user's location, so the two hospitals follow it and make three
		// items.
		assertEquals(3, markers.size());
		assertEquals(str(R.string.text_your_location), markers.getItem(0).getTitle());
		assertTrue(markers.getItem(1).getTitle().startsWith("Ajyad Emergency Hospital\nAjyad, Makkah\n997"));
		assertEquals(21.4196, markers.getItem(1).getPoint().getLatitude(), 1e-6);
		// Tapping an item's tooltip opens the details screen, which offline shows the connection
		// message instead of details.
		markers.getItem(1).getToolTip(mapbox).getView().performClick();
		idle(500);
		assertTrue(shown(ahmad) instanceof PoiInformationFragment);
		assertEquals(str(R.string.text_check_net_connection),
				((TextView) shown(ahmad).getView().findViewById(R.id.text_error_message)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void placeDetailsReviewedAndLiked() {
		HomeScreen ahmad = signIn("ahmad");
		GoogleMap map = openPlaces(ahmad);
		showCategory(ahmad, HOSPITALS);
		map.tapMarker(marker(map, "Ajyad Emergency Hospital"));
		// The info window shown for the tapped marker repeats the marker title's name, address and
		// phone.
		assertTrue(texts(map.getShownInfoWindow()).get(0).startsWith("Ajyad Emergency Hospital\nAjyad, Makkah\n997"));
		map.tapInfoWindow();
		idle(500);
		View details = shown(ahmad).getView();
		assertTrue(shown(ahmad) instanceof PoiInformationFragment);
		assertEquals(Arrays.asList(str(R.string.text_phone_) + " 997, 0125550102", str(R.string.text_website_),
				str(R.string.office_address) + " Ajyad, Makkah"), texts(details.findViewById(R.id.layout_information)));
		details.findViewById(R.id.button_review).performClick();
		// A place with no reviews yet shows this message once the review panel opens.
		assertEquals(str(R.string.text_no_review_for_this_poi), ((TextView) details.findViewById(R.id.text_error_message)).getText().toString());
		((TextView) details.findViewById(R.id.edittext_comments)).setText("Quick and clean");
		// The fourth star gives a rating of 4, which the stored review must carry.
		details.findViewById(R.id.image_star_four).performClick();
		details.findViewById(R.id.button_submit_info).performClick();
		idle(500);
		assertEquals(str(R.string.text_review_submitted_successfully), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Quick and clean"), texts(details.findViewById(R.id.list_review)));
		// Reviews in the stub backend are keyed by the place id as a string ("8"), and each maps
		// to a list of review maps.
		Map<?, ?> review = (Map<?, ?>) ((List<?>) ((Map<?, ?>) Backend.db.get("reviews")).get("8")).get(0);
		assertEquals(4, review.get("rating"));
		assertEquals("Ahmad", review.get("userName"));

		details.findViewById(R.id.image_like).performClick();
		idle(500);
		assertEquals(str(R.string.text_favorite_successfully_added), ShadowToast.getTextOfLatestToast());
		// Favourites in the stub backend are looked up with the Integer key 1, not a string,
		// unlike reviews, and each entry records the liked place's id.
		assertEquals("8", ((Map<?, ?>) ((List<?>) ((Map<?, ?>) Backend.db.get("favourites")).get(1)).get(0)).get("poiId"));
		// A like is also written to the local favourites table, so the place can be read back from
		// `MyDatabase`.
		assertEquals("Ajyad Emergency Hospital", MyDatabase.getInstance(ahmad).getAllFavoritePlaces().get(0).getEnglishName());
	}

	@Test
	public void newPlacesAddedAndFoundAfterwards() throws Exception {
		HomeScreen ahmad = signIn("ahmad");
		openPlaces(ahmad);
		shown(ahmad).getView().findViewById(R.id.image_add_poi).performClick();
		idle(500);
		View add = shown(ahmad).getView();
		add.findViewById(R.id.button_add_new_fav).performClick();
		// The favourite takes the phone's current fix, so its stored latitude must be `LAT`
		// written as a string.
		add.findViewById(R.id.button_add_current_location).performClick();
		((TextView) add.findViewById(R.id.edittext_name)).setText("Our hotel");
		add.findViewById(R.id.button_submit).performClick();
		idle(500);
		assertEquals(str(R.string.text_favorite_successfully_added), ShadowToast.getTextOfLatestToast());
		Map<?, ?> favourite = (Map<?, ?>) ((List<?>) ((Map<?, ?>) Backend.db.get("favourites")).get(1)).get(0);
		assertEquals("Our hotel", favourite.get("name"));
		assertEquals(String.valueOf(LAT), ((Map<?, ?>) favourite.get("location")).get("lat"));

		shown(ahmad).getView().findViewById(R.id.image_add_poi).performClick();
		idle(500);
		add = shown(ahmad).getView();
		add.findViewById(R.id.button_add_new_poi).performClick();
		add.findViewById(R.id.button_add_new_location).performClick();
		((SupportMapFragment) shown(ahmad).getChildFragmentManager().findFragmentById(R.id.layout_fragment_map)).getMap()
				.tapMap(new LatLng(21.4180, 39.8290));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(500);
		View form = shown(ahmad).getView();
		assertTrue(shown(ahmad) instanceof AddNewPlaceFormFragment);
		((TextView) form.findViewById(R.id.edt_name)).setText("فندق الصفوة");
		((TextView) form.findViewById(R.id.edt_english_name)).setText("Safwah Hotel");
		((TextView) form.findViewById(R.id.edt_address)).setText("Ibrahim Al Khalil St");
		((TextView) form.findViewById(R.id.edt_ISDcode)).setText("966");
		((TextView) form.findViewById(R.id.edt_User_Mobile)).setText("125550199");
		((TextView) form.findViewById(R.id.edt_website)).setText("safwah.example.com");
		form.findViewById(R.id.imageview_capture).performClick();
		// The capture image starts the camera for a result; the test answers it with a 40×30
		// bitmap in the "data" extra, as a camera app would.
		Intent camera = shadowOf(ahmad).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(ahmad).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		form.findViewById(R.id.button_submit).performClick();
		idle(500);
		assertEquals(str(R.string.text_place_of_interest_successfully_submitted), ShadowToast.getTextOfLatestToast());
		// The new place is stored under id "13", with its position as a string ("21.4180" tapped
		// becomes "21.418") and its photo as MIME Base64 in "mimage".
		Map<?, ?> poi = (Map<?, ?>) ((Map<?, ?>) Backend.db.get("pois")).get("13");
		assertEquals("Safwah Hotel", poi.get("englishName"));
		assertEquals("1", poi.get("poiTypeId"));
		assertEquals("21.418", ((Map<?, ?>) poi.get("location")).get("lat"));
		byte[] photo = Base64.getMimeDecoder().decode((String) poi.get("mimage"));
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the bitmap was sent compressed as JPEG.
		assertEquals(0xFF, photo[0] & 0xFF);
		assertEquals(0xD8, photo[1] & 0xFF);

		ahmad.onBackPressed();
		idle(0);
		ahmad.findViewById(R.id.button_my_companion_places).performClick();
		idle(500);
		ViewPager pager = (ViewPager) shown(ahmad).getView().findViewById(R.id.viewpager);
		// The favourite added above shows on the fourth page of the companions-and-places pager.
		pager.setCurrentItem(3);
		idle(0);
		assertTrue(texts(pager).contains("Our hotel"));

		// A second user on a new phone must find the new place on the map, so it has to come from
		// the backend and not from the first phone's local data.
		newPhone();
		HomeScreen fatima = signIn("fatima");
		GoogleMap map = openPlaces(fatima);
		showCategory(fatima, 0);
		// The title joins English name, address, and ISD code with mobile: "966" + "125550199"
		// gives "966125550199".
		Marker safwah = marker(map, "Safwah Hotel\nIbrahim Al Khalil St\n966125550199");
		assertEquals(21.418, safwah.getPosition().latitude, 1e-6);
		map.tapMarker(safwah);
		map.tapInfoWindow();
		idle(500);
		assertTrue(texts(shown(fatima).getView()).contains(str(R.string.text_website_) + " safwah.example.com"));
	}

	@Test
	public void placeMistakes() {
		// Logging in before any location fix shows the searching toast.
		HomeScreen ahmad = login("ahmad", "salam123");
		idle(1500);
		assertEquals(str(R.string.text_device_searching_for_current_location), ShadowToast.getTextOfLatestToast());
		moveTo(LAT, LNG);
		idle(0);
		ahmad.findViewById(R.id.button_poi).performClick();
		idle(500);
		// With a fix but no places downloaded yet, the first tap only starts the download and
		// leaves the dashboard shown; `openPlaces` then taps again.
		assertEquals(str(R.string.text_poi_information_is_being_downloaded), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(ahmad) instanceof LandingFragment);

		GoogleMap map = openPlaces(ahmad);
		showCategory(ahmad, HOSPITALS);
		map.tapMarker(marker(map, "Ajyad Emergency Hospital"));
		map.tapInfoWindow();
		idle(500);
		shown(ahmad).getView().findViewById(R.id.button_review).performClick();
		shown(ahmad).getView().findViewById(R.id.button_submit_info).performClick();
		assertEquals(str(R.string.text_please_enter_some_comments), ShadowToast.getTextOfLatestToast());
		// Submitting with no comment must leave the place's review list in the backend empty.
		assertEquals(Arrays.asList(), ((Map<?, ?>) Backend.db.get("reviews")).get("8"));
		ahmad.onBackPressed();
		idle(0);

		shown(ahmad).getView().findViewById(R.id.image_add_poi).performClick();
		idle(500);
		View add = shown(ahmad).getView();
		add.findViewById(R.id.button_add_new_fav).performClick();
		add.findViewById(R.id.button_add_current_location).performClick();
		// A favourite with no name is refused with a toast before anything is sent.
		add.findViewById(R.id.button_submit).performClick();
		assertEquals(str(R.string.text_please_enter_a_name), ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.button_close).performClick();
		idle(0);

		shown(ahmad).getView().findViewById(R.id.image_add_poi).performClick();
		idle(500);
		add = shown(ahmad).getView();
		add.findViewById(R.id.button_add_new_poi).performClick();
		add.findViewById(R.id.button_add_current_location).performClick();
		idle(500);
		View form = shown(ahmad).getView();
		((TextView) form.findViewById(R.id.edt_name)).setText("Safwah Hotel");
		form.findViewById(R.id.button_submit).performClick();
		assertEquals(str(R.string.text_please_enter_all_the_mandatory_details), ShadowToast.getTextOfLatestToast());
		// The half-filled place form must send nothing, so id "13" stays absent and no favourite
		// was stored by any of the failed steps.
		assertNull(((Map<?, ?>) Backend.db.get("pois")).get("13"));
		assertTrue(((Map<?, ?>) Backend.db.get("favourites")).isEmpty());
	}

	/**
	 * Opens the places screen from the dashboard and returns its Google map; the long idle lets
	 * the screen load its places before the fragment type is asserted.
	 */
	private GoogleMap openPlaces(HomeScreen home) {
		home.findViewById(R.id.button_poi).performClick();
		idle(2500);
		assertTrue(shown(home) instanceof PlacesOfInterestFragment);
		return ((SupportMapFragment) shown(home).getChildFragmentManager().findFragmentById(R.id.layout_fragment_map)).getMap();
	}

	/**
	 * Opens the category drawer on the shown screen and picks the list entry at the given
	 * zero-based position.
	 */
	private void showCategory(HomeScreen home, int position) {
		View screen = shown(home).getView();
		screen.findViewById(R.id.image_open_and_close).performClick();
		shadowOf((ListView) screen.findViewById(R.id.list_poi)).performItemClick(position);
		idle(0);
	}

	/**
	 * Collects the marker titles in the order the map returns the markers.
	 */
	private static List<String> titles(GoogleMap map) {
		List<String> out = new ArrayList<String>();
		for (Marker m : map.getMarkers()) {
			out.add(m.getTitle());
		}
		return out;
	}
}
