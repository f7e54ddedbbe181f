/*
 * Drives the app's background work the way a phone meets it, then checks both the stub backend and
 * the phone's stored state. Pushes recorded by the stub are replayed as GCM receive broadcasts.
 * The GCMIntentService that the receiver starts is built from the started-service intent, and its
 * own looper is drained so that notifications and preference changes land before the asserts.
 * Alarms are fired by matching each scheduled PendingIntent's target class to a receiver. Several
 * tests call expireToken first and expect a different token afterwards, so each background upload
 * must renew the token and retry.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.gallavik.api.ApiUtils;
import com.gallavik.broadcastreceiver.LocationUpdateReceiver;
import com.gallavik.broadcastreceiver.LogFileUpdateReceiver;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.Login_RegistrationFragment;
import com.gallavik.fragments.MyFriendsAndPlacesFragment;
import com.gallavik.service.HajjConnectionService;
import com.gallavik.utils.HajjApplicationLevelConstraints;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Backend;

/** Pushes, the forced logout, the location and log alarms and the location uploads, run as the phone runs them. */
public class BackgroundJobsTest extends AppTestBase {
	/**
	 * Mobile number of the account that logs in on this phone, in the hyphenated form the backend
	 * keeps; it is the target of the friend request and of the number transfer.
	 */
	private static final String AHMAD_MOBILE = "966-501234567";
	/**
	 * Cast to Application so that shadowOf returns the application shadow, which records the
	 * services and activities the app starts and lets the tests build them from those intents.
	 */
	private final Application app = (Application) HajjApplicationLevelConstraints.getAppContext();
	/**
	 * Log file the app writes on external storage; its length shows whether the log alarm uploaded
	 * it and emptied it.
	 */
	private final File log = new File(Environment.getExternalStorageDirectory(), "GallaVik/GallaVik.log");

	/**
	 * Another device sends the request through the API, so it can only reach this phone as a
	 * backend push. The notification opens the companions screen on pager page 2, which is the
	 * requests tab in the tab order friends, contacts, requests, places.
	 */
	@Test
	public void friendRequestPush() throws Exception {
		notFriends();
		login("ahmad", "salam123");
		// A separate hardware id gives the sender its own session and leaves this phone's token
		// untouched.
		api(token("fatima", "phone-2"), "/api/v02/friend/addNewFriend", "{\"targetPhoneNumber\":\"" + AHMAD_MOBILE + "\"}");
		deliverPushes();
		Notification n = notification();
		assertEquals("Fatima 60-123456789" + app.getString(R.string.text_has_sent_you_a_friend_s_request), n.tickerText.toString());
		assertEquals("60-123456789", MyDatabase.getInstance(app).getAllFriendsSearchContactsPendingRequests("pendingrequests").get(0).getDisplayNumber());
		HomeScreen opened = open(n);
		assertTrue(shown(opened) instanceof MyFriendsAndPlacesFragment);
		assertEquals(2, ((ViewPager) shown(opened).getView().findViewById(R.id.viewpager)).getCurrentItem());
	}

	/**
	 * This phone sends the request with its own token, and the other account accepts it as sender
	 * user id 1. The acceptance push must then store friend id "2" among the active friends.
	 */
	@Test
	public void friendRequestAcceptedPush() throws Exception {
		notFriends();
		login("ahmad", "salam123");
		api(prefs().getToken_Number(), "/api/v02/friend/addNewFriend", "{\"targetPhoneNumber\":\"60-123456789\"}");
		api(token("fatima", "phone-2"), "/api/v02/friend/acceptRequest/acceptFriendRequest", "{\"friendRequestSenderUserId\":\"1\",\"accept\":true}");
		deliverPushes();
		assertEquals("Fatima " + app.getString(R.string.text_accepts_your_friend_s_request), notification().tickerText.toString());
		assertEquals("2", MyDatabase.getInstance(app).getAllFriendsSearchContactsPendingRequests("activefriends").get(0).getfriendId());
	}

	@Test
	public void mobileNumberTakenByAnotherAccountPush() throws Exception {
		login("ahmad", "salam123");
		String fatima = token("fatima", "phone-2");
		// These two calls verify the number for user 1 with the code the stub issued; the other
		// account's edit then claims the same number.
		api(null, "/v02/register/mobile/authenticateMobileNo", "{\"mobileNumber\":\"" + AHMAD_MOBILE + "\"}");
		api(null, "/v02/register/activation/checkActivationCode", "{\"userId\":1,\"activationCode\":\"" + Backend.activationCode(AHMAD_MOBILE) + "\"}");
		api(fatima, "/api/v02/user/editUser", "{\"mobileNumber\":\"" + AHMAD_MOBILE + "\",\"active\":true}");
		deliverPushes();
		assertEquals(app.getString(R.string.text_mobile_is_assigned_to_new_user), notification().tickerText.toString());
		// The push must clear this phone's verification flag and its stored number, and opening
		// the notification then shows the unverified-account dialog.
		assertEquals(false, prefs().getauthentication());
		assertEquals("", prefs().getMobile_Number());
		open(notification());
		assertEquals(app.getString(R.string.text_account_unverified), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Logging the same user in on another hardware id must drop the old token in the stub and push
	 * the forced logout to this phone.
	 */
	@Test
	public void loginOnAnotherDeviceLogsOut() throws Exception {
		login("ahmad", "salam123");
		String old = prefs().getToken_Number();
		token("ahmad", "phone-3");
		deliverPushes();
		assertEquals(app.getString(R.string.you_have_been_logged_in_from_another_device_), notification().tickerText.toString());
		assertTrue(!tokens().containsKey(old));
		assertEquals("", prefs().getToken_Number());
		assertTrue(prefs().getISFirstTime());
		// logged out, the phone shows no more friend requests
		push("{\"type\":\"send-friend-request\",\"body\":{\"fullName\":\"Fatima\"}}");
		// While logged out, the friend-request push posts nothing new, so the first notification
		// is still the logout one.
		assertEquals(app.getString(R.string.you_have_been_logged_in_from_another_device_), notification().tickerText.toString());
		// The logout started HomeScreen. Building it from that very intent shows what the user
		// meets on return: the logout dialog, whose confirm leads to the login screen.
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, shadowOf(app).getNextStartedActivity()).setup().get();
		idle(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.you_have_been_logged_in_from_another_device_), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(prefs().getIsSeesionActive());
		assertTrue(shown(home) instanceof Login_RegistrationFragment);
	}

	@Test
	public void locationAlarmUploadsLocationAndTellsFriends() throws Exception {
		login("ahmad", "salam123");
		String old = expireToken();
		fire(LocationUpdateReceiver.class);
		// The alarm's receiver only starts HajjConnectionService, so the test builds the service
		// from that intent and sends the start command after moving the phone.
		ServiceController<HajjConnectionService> service = Robolectric.buildService(HajjConnectionService.class, shadowOf(app).getNextStartedService()).create();
		moveTo(21.27, 40.42); // Taif
		idle(0);
		service.startCommand(0, 1);
		// Polls for at most 200 × 50 ms, about ten seconds, draining the main looper between
		// sleeps, until the service stops itself; the asserts below then read what it uploaded.
		for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			Thread.sleep(50);
			idle(0);
		}
		// The backend keeps coordinates as strings, so the uploaded latitude is compared as
		// "21.27".
		assertEquals("21.27", ((Map<?, ?>) user(1).get("location")).get("lat"));
		// The first stub notification entry records the text that was sent and the friend ids,
		// [2], it went to.
		Map<?, ?> notice = (Map<?, ?>) list(Backend.db.get("notifications")).get(0);
		assertEquals(" Reached Saudi Arabia", notice.get("text"));
		assertEquals("[2]", notice.get("friends").toString());
		assertNotNull(MyDatabase.getInstance(app).getCurrentWeather("tableWeatherMakkah"));
		assertNotEquals(old, prefs().getToken_Number());
	}

	/**
	 * Logging in has already written to the log, so there is something to upload. The alarm must
	 * send it despite the expired token and then truncate the file to zero bytes.
	 */
	@Test
	public void logAlarmUploadsAndEmptiesTheLog() throws Exception {
		login("ahmad", "salam123");
		assertTrue(log.length() > 0);
		expireToken();
		fire(LogFileUpdateReceiver.class);
		Map<?, ?> upload = (Map<?, ?>) list(Backend.db.get("logs")).get(0);
		assertTrue(upload.get("text").toString().contains("User Id : ahmad"));
		assertEquals(0, log.length());
	}

	@Test
	public void screenOpenUploadsTheLocation() throws Exception {
		HomeScreen home = login("ahmad", "salam123");
		shown(home).getView().findViewById(R.id.button_rituals).performClick();
		idle(0);
		String old = expireToken();
		moveTo(21.3549, 39.9841); // Arafat
		idle(0);
		assertEquals("21.3549", ((Map<?, ?>) user(1).get("location")).get("lat"));
		assertEquals("21.3549", prefs().getCurrentLatitude());
		assertNotEquals(old, prefs().getToken_Number());
	}

	@Test
	public void backgroundMistakes() throws Exception {
		// Logged out: a location alarm starts nothing and a push is dropped.
		start();
		app.sendBroadcast(new Intent(app, LocationUpdateReceiver.class));
		idle(0);
		// A null next started service means the broadcast started no service at all.
		assertNull(shadowOf(app).getNextStartedService());
		push("{\"type\":\"send-friend-request\",\"body\":{\"fullName\":\"Fatima\"}}");
		assertTrue(notifications().isEmpty());
		login("ahmad", "salam123");
		// A number transfer naming another user leaves this one verified.
		push("{\"type\":\"mobile-number-transferred-pilgrim\",\"body\":{\"userId\":2}}");
		// userId 2 is the other account, so this phone's verification flag must stay set.
		assertTrue(prefs().getauthentication());
		// Offline: the forced logout keeps the session and the log stays on the phone.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String token = prefs().getToken_Number();
		push("{\"type\":\"multiple-session-not-allowed\",\"body\":{}}");
		// The token is unchanged, so the forced logout keeps the session while there is no
		// network.
		assertEquals(token, prefs().getToken_Number());
		fire(LogFileUpdateReceiver.class);
		assertTrue(list(Backend.db.get("logs")).isEmpty());
		assertTrue(log.length() > 0);
	}

	/** Fires the scheduled alarm whose broadcast goes to the receiver. */
	private void fire(Class<?> receiver) throws Exception {
		// Goes through every scheduled alarm and sends each one whose saved intent targets the
		// receiver class by name. With no match nothing is sent, but the looper is still drained
		// once.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
				alarm.operation.send();
			}
		}
		idle(0);
	}

	/** Delivers what the backend pushed, as the push service hands it to the phone. */
	private void deliverPushes() {
		// Replays the pushes in the order the stub recorded them; each map's "message" entry is
		// the payload string.
		for (Object p : Backend.pushes()) {
			push((String) ((Map<?, ?>) p).get("message"));
		}
		// Clearing the stub's list keeps a later call from delivering the same pushes twice.
		Backend.pushes().clear();
	}

	private void push(String message) {
		// The receive action plus the package category is the broadcast form the GCM receiver
		// listens for; the payload travels in the "message" extra.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.addCategory(app.getPackageName());
		intent.putExtra("message", message);
		app.sendBroadcast(intent);
		idle(0);
		// The receiver hands the work to GCMIntentService, so the test builds that service from
		// the intent the receiver started and sends it one start command.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		// The IntentService handles intents on its private mServiceLooper, reached here by
		// reflection. Draining it runs the push handling, and the next idle runs whatever that
		// posted to the main thread.
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		idle(0);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Notification notification() {
		// Returns the first posted notification; if none was posted, the call throws and the test
		// fails.
		return notifications().get(0);
	}

	/** The user taps the notification. */
	private HomeScreen open(Notification n) {
		// Builds HomeScreen from the intent saved in the notification's content PendingIntent, the
		// same intent a tap would launch.
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		idle(1000);
		return home;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		// Unchecked cast for the stub's untyped db entries that hold lists.
		return (List<Object>) o;
	}

	/** Another phone logs in as the user. */
	private static String token(String user, String hardwareId) throws Exception {
		// Logs in through the API with the fixed test password and the given hardware id, which
		// counts as another device, and returns the access token from the JSON reply.
		return new JSONObject(api(null, "/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET", "{\"userName\":\"" + user
				+ "\",\"password\":\"salam123\",\"loginTypeId\":1,\"hardwareId\":\"" + hardwareId + "\"}")).getJSONObject("token").getString("access_token");
	}

	private static String api(String token, String path, String json) {
		// Posts the JSON body with ApiUtils under the given token, or null for endpoints used
		// before login, and returns the reply body.
		return new ApiUtils().postData(token, "https://api.example" + path, json, "POST");
	}
}
