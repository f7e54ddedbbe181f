/*
 * Drives the companions-and-places screen from the landing button through its tabbed pager: the
 * friends list, phone contacts matched against backend users, friend requests, saved places, and a
 * friend shown on the online or offline map. Tests edit the stub's Backend.db directly to set up
 * friendships, locations, favourites or unverified accounts. They then check both the screen and
 * what the stub recorded, such as requests, SMS messages and friend lists. newPhone switches to a
 * second device, so one account can act and the other can see the result. The page, list and tab
 * helpers find a pager page's view by its fragment class and a tab by its title.
 */
package com.gallavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.beans.ModuleStatus;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.LandingFragment;
import com.gallavik.fragments.MyCompanionsActiveFragment;
import com.gallavik.fragments.MyCompanionsFriendsRequestFragment;
import com.gallavik.fragments.MyCompanionsPassiveFragment;
import com.gallavik.fragments.MyFriendsAndPlacesFragment;
import com.gallavik.fragments.MyPlacesFragment;
import com.gallavik.fragments.ShowFriendOnMapFragment;
import com.gallavik.fragments.ShowFriendOnMapFragmentOffLine;
import com.gallavik.fragments.ShowMapFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

public class CompanionsTest extends AppTestBase {
	/**
	 * The tab titles must come in the order friends, contacts, requests, places, and an empty
	 * friends page shows only the empty-list text.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void companionsPageAndItsFriendsPulledWithAnExpiredToken() throws Exception {
		notFriends();
		HomeScreen ahmad = signIn("ahmad");
		openCompanions(ahmad);
		assertTrue(shown(ahmad) instanceof MyFriendsAndPlacesFragment);
		assertEquals(str(R.string.text_my_companion_and_places), ahmad.txt_TOOLBAR_TITLE.getText().toString());
		assertEquals(Arrays.asList(str(R.string.text_myfriends_friends), str(R.string.text_myfriends_contacts),
				str(R.string.text_myfriends_requests), str(R.string.text_myfriends_places)),
				texts(shown(ahmad).getView().findViewById(R.id.sliding_tabs)));
		assertEquals(Arrays.asList(str(R.string.text_list_empty)), texts(page(ahmad, MyCompanionsActiveFragment.class)));
		// Fatima became a friend meanwhile and the token ran out: the pull refreshes it and asks again.
		((List<Object>) user(1).get("friends")).add(2);
		((List<Object>) user(2).get("friends")).add(1);
		String old = expireToken();
		pull(page(ahmad, MyCompanionsActiveFragment.class));
		// Each row reads as the name followed by the number as the backend returns it.
		assertEquals(Arrays.asList("Fatima", "60-123456789"), texts(list(ahmad, MyCompanionsActiveFragment.class)));
		assertNotEquals(old, prefs().getToken_Number());
	}

	/**
	 * Only the contact whose number belongs to a backend user gets Add, and its number is shown
	 * normalised: "+60 12-345 6789" becomes "+60123456789". The other contacts keep their number
	 * as typed and get Invite.
	 */
	@Test
	public void phoneContactsMatchedAndOthersInvitedBySms() {
		phoneContacts("Fatima", "+60 12-345 6789", "Umar", "055 111 2223", "Zaid", "+966 54 000 1111");
		notFriends();
		HomeScreen ahmad = signIn("ahmad");
		openCompanions(ahmad);
		ListView contacts = list(ahmad, MyCompanionsPassiveFragment.class);
		assertEquals(Arrays.asList("Fatima", "+60123456789", str(R.string.text_add), "Umar", "055 111 2223",
				str(R.string.text_invite), "Zaid", "+966 54 000 1111", str(R.string.text_invite)), texts(contacts));
		((TextView) page(ahmad, MyCompanionsPassiveFragment.class).findViewById(R.id.edittext_search_friend)).setText("um");
		idle(0);
		// Typing "um" keeps "Umar", so the filter ignores case.
		assertEquals(Arrays.asList("Umar", "055 111 2223", str(R.string.text_invite)), texts(contacts));
		// Item 0 of the filtered list is the uninvited contact; its Invite asks for confirmation
		// before sending.
		shadowOf(contacts).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(500);
		assertEquals(str(R.string.sms_sent), ShadowToast.getTextOfLatestToast());
		assertTrue(texts(contacts).contains(str(R.string.text_invite_n_sent)));
		// The newest stub message is the invite, sent to the number exactly as stored in the
		// contact.
		Map<?, ?> sms = (Map<?, ?>) Backend.messages().get(Backend.messages().size() - 1);
		assertEquals("055 111 2223", sms.get("to"));
		assertTrue(((String) sms.get("text")).contains("has recommended"));
	}

	@Test
	public void friendRequestAcceptedOnTheOtherPhone() throws Exception {
		notFriends();
		phoneContacts("Fatima", "+60 12-345 6789");
		HomeScreen ahmad = signIn("ahmad");
		openCompanions(ahmad);
		ListView contacts = list(ahmad, MyCompanionsPassiveFragment.class);
		// A matched contact is added with a single tap and no dialog, and the stub then holds
		// exactly one request row.
		shadowOf(contacts).performItemClick(0);
		idle(500);
		assertEquals(str(R.string.text_friend_request_sent), ShadowToast.getTextOfLatestToast());
		assertTrue(texts(contacts).contains(str(R.string.text_request_n_sent)));
		assertEquals(1, ((List<?>) Backend.db.get("requests")).size());

		// newPhone plus a fresh contact list make the next sign-in the other account on another
		// device.
		newPhone();
		phoneContacts("Ahmad", "+966 50 123 4567");
		HomeScreen fatima = signIn("fatima");
		openCompanions(fatima);
		tab(fatima, str(R.string.text_myfriends_requests)).performClick();
		idle(500);
		ListView requests = list(fatima, MyCompanionsFriendsRequestFragment.class);
		// The request from the first account appears on the second phone with that account's name
		// and hyphenated number.
		assertEquals(Arrays.asList("Ahmad", "966-501234567"), texts(requests));
		requests.getChildAt(0).findViewById(R.id.button_accept).performClick();
		idle(500);
		// Accepting moves the sender onto the friends page and off the requests page.
		assertEquals(Arrays.asList("Ahmad", "966-501234567"), texts(list(fatima, MyCompanionsActiveFragment.class)));
		assertFalse(texts(page(fatima, MyCompanionsFriendsRequestFragment.class)).contains("Ahmad"));

		newPhone();
		phoneContacts();
		ahmad = signIn("ahmad");
		openCompanions(ahmad);
		// Even on a phone with no contacts, the first account still lists the friend, so the
		// friends page comes from the backend, not the address book.
		assertEquals(Arrays.asList("Fatima", "60-123456789"), texts(list(ahmad, MyCompanionsActiveFragment.class)));
	}

	@Test
	public void friendOnTheMapCalledTextedAndChatted() {
		HomeScreen ahmad = signIn("ahmad");
		openCompanions(ahmad);
		shadowOf(list(ahmad, MyCompanionsActiveFragment.class)).performItemClick(0);
		idle(1500);
		Fragment map = shown(ahmad);
		assertTrue(map instanceof ShowFriendOnMapFragment);
		GoogleMap google = ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.layout_fragment_map)).getMap();
		Marker fatima = marker(google, "Fatima");
		// Tapping the first friend opens the map with the friend's marker at the position stored
		// in the stub.
		assertEquals(21.4133, fatima.getPosition().latitude, 1e-6);
		assertEquals(39.8933, fatima.getPosition().longitude, 1e-6);

		map.getView().findViewById(R.id.layout_navigate).performClick();
		idle(500);
		// Navigate draws one route and shows its distance text.
		assertEquals(1, google.getPolylines().size());
		assertTrue(texts(map.getView()).contains("7.02 km"));

		map.getView().findViewById(R.id.text_call).performClick();
		Intent dial = shadowOf(ahmad).getNextStartedActivity();
		// Call uses ACTION_DIAL with the friend's number, so the user still confirms the call in
		// the dialer.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:60-123456789", dial.getDataString());

		map.getView().findViewById(R.id.text_sms).performClick();
		idle(500);
		((TextView) map.getView().findViewById(R.id.editText_message)).setText("Meet me at gate 79");
		map.getView().findViewById(R.id.button_submit_info).performClick();
		idle(500);
		assertEquals(str(R.string.sms_sent), ShadowToast.getTextOfLatestToast());
		Map<?, ?> sms = (Map<?, ?>) Backend.messages().get(Backend.messages().size() - 1);
		assertEquals("60-123456789", sms.get("to"));
		// The stub receives the text prefixed with the sender's user name and a colon.
		assertEquals("ahmad: Meet me at gate 79", sms.get("text"));

		// The chat icon asks first; confirming opens the store page of a separate messaging app.
		map.getView().findViewById(R.id.image_msg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("market://details?id=com.hajjmessenger", shadowOf(ahmad).getNextStartedActivity().getDataString());

		// Fatima walks on to Muzdalifah: a refresh shows her there.
		Map<String, Object> muzdalifah = new java.util.HashMap<String, Object>();
		// The stub stores coordinates as strings, the same form the app reads back.
		muzdalifah.put("lat", "21.3950");
		muzdalifah.put("lon", "39.9150");
		user(2).put("location", muzdalifah);
		// Refresh fetches the friend again and must move the marker.
		map.getView().findViewById(R.id.image_refresh).performClick();
		idle(500);
		assertEquals(21.3950, marker(google, "Fatima").getPosition().latitude, 1e-6);
		// and the way leads to where she is now
		map.getView().findViewById(R.id.layout_navigate).performClick();
		idle(500);
		// The newest polyline is the second route, and its last point must be the friend's new
		// position.
		List<LatLng> way = google.getPolylines().get(google.getPolylines().size() - 1).getPoints();
		assertEquals(21.3950, way.get(way.size() - 1).latitude, 1e-6);
	}

	@Test
	public void friendOnTheOfflineMapWithoutConnection() {
		HomeScreen ahmad = signIn("ahmad");
		openCompanions(ahmad);
		// Going offline before the tap makes the app open the offline Mapbox fragment instead.
		online(false);
		shadowOf(list(ahmad, MyCompanionsActiveFragment.class)).performItemClick(0);
		idle(1500);
		Fragment map = shown(ahmad);
		assertTrue(map instanceof ShowFriendOnMapFragmentOffLine);
		MapView mapbox = (MapView) map.getView().findViewById(R.id.layout_fragment_map);
		// The friend is the first item of the first itemised overlay; its title starts with the
		// name and a newline, followed by further text.
		com.mapbox.mapboxsdk.overlay.Marker fatima = mapbox.getItemizedOverlays().get(0).getItem(0);
		assertTrue(fatima.getTitle().startsWith("Fatima\n"));
		assertEquals(21.4133, fatima.getPoint().getLatitude(), 1e-6);
		assertEquals(39.8933, fatima.getPoint().getLongitude(), 1e-6);
		// the phone's own position is shown beside hers
		assertEquals(str(R.string.text_your_location), mapbox.getItemizedOverlays().get(0).getItem(1).getTitle());
		// Calling works offline the same way, from the stored number.
		map.getView().findViewById(R.id.text_call).performClick();
		assertEquals("tel:60-123456789", shadowOf(ahmad).getNextStartedActivity().getDataString());
	}

	@Test
	public void friendRemoved() {
		phoneContacts("Fatima", "+60 12-345 6789");
		HomeScreen ahmad = signIn("ahmad");
		openCompanions(ahmad);
		ListView friends = list(ahmad, MyCompanionsActiveFragment.class);
		// A long press with confirmation removes the friend. Afterwards the friends page is empty,
		// the contact is back with Add, and every stub user has an empty friends list, so the
		// removal applies to both sides.
		assertEquals(Arrays.asList("Fatima", "60-123456789"), texts(friends));
		// Calls the long-click listener directly with row 0 and its view.
		friends.getOnItemLongClickListener().onItemLongClick(friends, friends.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(500);
		assertEquals(str(R.string.text_friend_removed_), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(str(R.string.text_list_empty)), texts(page(ahmad, MyCompanionsActiveFragment.class)));
		assertEquals(Arrays.asList("Fatima", "60-123456789", str(R.string.text_add)), texts(list(ahmad, MyCompanionsPassiveFragment.class)));
		for (Object u : ((Map<?, ?>) Backend.db.get("users")).values()) {
			assertEquals(Arrays.asList(), ((Map<?, ?>) u).get("friends"));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void savedPlaceOpenedOnTheMap() {
		// Stub POI "3" becomes the only favourite of user 1, keyed by the integer 1.
		Map<?, ?> nimrah = (Map<?, ?>) ((Map<?, ?>) Backend.db.get("pois")).get("3");
		((Map<Object, Object>) Backend.db.get("favourites")).put(1, new ArrayList<Object>(Arrays.asList(nimrah)));
		HomeScreen ahmad = signIn("ahmad");
		openCompanions(ahmad);
		tab(ahmad, str(R.string.text_myfriends_places)).performClick();
		idle(0);
		ListView places = (ListView) page(ahmad, MyPlacesFragment.class).findViewById(R.id.list_fav_places);
		// The row shows "1" before the place name.
		assertEquals(Arrays.asList("1", "مسجد نمرة"), texts(places));
		shadowOf(places).performItemClick(0);
		idle(1500);
		assertTrue(shown(ahmad) instanceof ShowMapFragment);
		GoogleMap map = ((SupportMapFragment) shown(ahmad).getChildFragmentManager().findFragmentById(R.id.layout_fragment_map)).getMap();
		Marker place = marker(map, "مسجد نمرة");
		assertEquals(21.3530, place.getPosition().latitude, 1e-6);
		assertEquals(39.9668, place.getPosition().longitude, 1e-6);
		// Opening the place also records a visited entry among the module statuses the dashboard
		// reads.
		assertTrue(visited().contains("Visited مسجد نمرة"));
	}

	@Test
	public void companionMistakes() throws Exception {
		// Two setups run in turn. First, an inactive second account cannot open companions and
		// stays on the landing screen with a verify toast. Then, with the friend's mobile number
		// blanked in the stub and no phone contacts, the contacts page is empty and calling from
		// the friend map only toasts and starts no activity.
		user(2).put("active", false);
		HomeScreen fatima = signIn("fatima");
		shown(fatima).getView().findViewById(R.id.button_my_companion_places).performClick();
		idle(0);
		assertEquals(str(R.string.text_please_verify_your_number_from_edit_profile_options_in_settings), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(fatima) instanceof LandingFragment);

		newPhone();
		phoneContacts();
		user(2).put("mobileNumber", "");
		HomeScreen ahmad = signIn("ahmad");
		openCompanions(ahmad);
		assertEquals(Arrays.asList(str(R.string.text_list_empty)), texts(page(ahmad, MyCompanionsPassiveFragment.class)));
		shadowOf(list(ahmad, MyCompanionsActiveFragment.class)).performItemClick(0);
		idle(1500);
		shown(ahmad).getView().findViewById(R.id.text_call).performClick();
		assertEquals("Fatima" + str(R.string._does_not_have_a_verified_phone_number_), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ahmad).getNextStartedActivity());
	}

	/** The modules' last activities, as the dashboard lists them. */
	private static List<String> visited() {
		// Collects each stored module status text, in the order the database returns them.
		List<String> out = new ArrayList<String>();
		for (ModuleStatus status : MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext()).getAllModuleStatus()) {
			out.add(status.getModuleStatus());
		}
		return out;
	}

	/**
	 * The friends, contacts and requests pages each hold their list under the same list_friends
	 * id, so the page class decides which list is returned.
	 */
	private static ListView list(HomeScreen home, Class<? extends Fragment> page) {
		return (ListView) page(home, page).findViewById(R.id.list_friends);
	}

	private void openCompanions(HomeScreen home) {
		// Taps the landing button and idles so that the pager and its pages exist before a test
		// reads them.
		shown(home).getView().findViewById(R.id.button_my_companion_places).performClick();
		idle(1000);
	}

	private static View page(HomeScreen home, Class<? extends Fragment> page) {
		// Returns the view of the first child fragment of the shown screen that is an instance of
		// the class, or null if the child manager holds none.
		for (Fragment f : shown(home).getChildFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	private static View tab(HomeScreen home, String title) {
		// The tab layout's first child is the strip holding one view per tab. Each is cast to
		// TextView and matched by its exact title; returns null if none matches.
		ViewGroup strip = (ViewGroup) ((ViewGroup) shown(home).getView().findViewById(R.id.sliding_tabs)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (((TextView) strip.getChildAt(i)).getText().toString().equals(title)) {
				return strip.getChildAt(i);
			}
		}
		return null;
	}
}
