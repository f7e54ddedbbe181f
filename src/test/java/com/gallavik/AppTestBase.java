package com.gallavik;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.Backend;
import stubserver.StubServer;

/** Starts the app as the phone would, against the stub server, for the tests of its jobs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	/** The Kaaba, where the phone's location providers put the user unless a test moves them. */
	protected static final double LAT = 21.4225, LNG = 39.8262;

	@Before
	public void startServerAndPhone() throws Exception {
		StubServer.startOnce();
		// Facebook's SDK sends its GETs in chunked mode: a phone's HttpURLConnection (OkHttp's) does, the JVM's refuses.
		// So Facebook's hosts get OkHttp's, as on a phone; the others keep the JVM's. Once per JVM.
		if (System.getProperties().putIfAbsent("facebook.okhttp", "true") == null) {
			final URL jvm = new URL("https://localhost/");
			final OkUrlFactory ok = new OkUrlFactory(new OkHttpClient());
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					return u.getHost().endsWith(".facebook.com") ? ok.open(u) : new URL(jvm, u.toString()).openConnection();
				}

				@Override
				protected int getDefaultPort() {
					return 443;
				}
			});
		}
		Backend.reset();
		forgetSingletons();
		// AsyncTasks run their background part, then their result, on the main looper after the caller goes on.
		ShadowPausedAsyncTask.overrideExecutor(r -> new android.os.Handler(Looper.getMainLooper()).post(r));
		// A phone has its Android id.
		android.provider.Settings.Secure.putString(HajjApplicationLevelConstraints.getAppContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6789");
		// Installed as a phone installs it: signed.
		shadowOf(HajjApplicationLevelConstraints.getAppContext().getPackageManager()).getInternalMutablePackageInfo("com.gallavik").signatures = new android.content.pm.Signature[] { new android.content.pm.Signature("0102") };
		// A normal permission the manifest asks for, granted at install.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
		moveTo(LAT, LNG);
	}

	/** Robolectric makes a new Application for each test; the app's singletons would keep the old one. */
	private static void forgetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { MyDatabase.class, Util.class, HajjApplicationSharedPreferences.class, MyLocation.class,
				HajjApplicationLevelConstraints.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Another phone, as a second user's: the app as freshly installed (no database, no preferences), same server. */
	protected static void newPhone() throws Exception {
		android.content.Context c = HajjApplicationLevelConstraints.getAppContext();
		MyDatabase.getInstance(c).close();
		c.deleteDatabase("databaseHajj");
		android.preference.PreferenceManager.getDefaultSharedPreferences(c).edit().clear().commit();
		forgetSingletons();
	}

	/** The phone's GPS and network providers are on and report this position. */
	protected void moveTo(double lat, double lng) {
		LocationManager lm = (LocationManager) HajjApplicationLevelConstraints.getAppContext().getSystemService(android.content.Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(lm).setProviderEnabled(provider, true);
			Location l = new Location(provider);
			l.setLatitude(lat);
			l.setLongitude(lng);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(l);
		}
	}

	/** Launches the manifest's launcher activity, lets the splash timer run and returns the HomeScreen it opens. */
	protected HomeScreen start() {
		Intent launch = HajjApplicationLevelConstraints.getAppContext().getPackageManager().getLaunchIntentForPackage("com.gallavik");
		android.app.Activity splash;
		try {
			splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		idle(4000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
		idle(0);
		return home;
	}

	/** Starts the app and logs in on its login screen as a user the stub server knows (seed: ahmad / fatima, "salam123"). */
	protected HomeScreen login(String user, String password) {
		HomeScreen home = start();
		View screen = shown(home).getView();
		((android.widget.EditText) screen.findViewById(R.id.edit_userid)).setText(user);
		((android.widget.EditText) screen.findViewById(R.id.edit_pass)).setText(password);
		screen.findViewById(R.id.btn_login).performClick();
		idle(1500);
		return home;
	}

	/** Logs in on a phone whose GPS reports its fix a second after the app starts, and lets the landing screen's first sync run. */
	protected HomeScreen signIn(String user) {
		new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> moveTo(LAT, LNG), 1000);
		HomeScreen home = login(user, "salam123");
		idle(1500);
		return home;
	}

	/** Runs the main looper for the given time (and whatever is due), so posted work and AsyncTask results land. */
	protected static void idle(long millis) {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(millis / 5 + 1, TimeUnit.MILLISECONDS);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Fragment shown(HomeScreen home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.layout_frame);
	}

	/** Switches the phone's network connection on or off. */
	protected static void online(boolean on) {
		shadowOf((android.net.ConnectivityManager) HajjApplicationLevelConstraints.getAppContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
	}

	/** Taps the item with this title in the popup menu on screen. */
	protected static void choose(String title) {
		android.widget.ListView list = (android.widget.ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
			}
		}
		idle(300);
	}

	protected static HajjApplicationSharedPreferences prefs() {
		return HajjApplicationSharedPreferences.getInstance();
	}

	protected static String str(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	/** The view with this id on the screen shown, or else on the activity (the toolbar). */
	protected static View find(HomeScreen home, int id) {
		View v = shown(home).getView().findViewById(id);
		return v != null ? v : home.findViewById(id);
	}

	/** Taps the view with this id and returns the screen shown after. */
	protected static View tap(HomeScreen home, int id) {
		find(home, id).performClick();
		idle(500);
		return shown(home).getView();
	}

	protected static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A completed pull-down on the screen: Robolectric runs no view animation, so the layout's callback is called as the animation's end would. */
	protected static void pull(View screen) throws Exception {
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(screen.findViewById(R.id.main_SwipToRefresh))).onRefresh();
		idle(300);
	}

	/** The marker whose title starts with this text. */
	protected static Marker marker(GoogleMap map, String title) {
		for (Marker m : map.getMarkers()) {
			if (m.getTitle().startsWith(title)) {
				return m;
			}
		}
		throw new AssertionError(title + " not on the map");
	}

	/** The stub server's user with this id (seed: 1 ahmad, 2 fatima). */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> user(Object id) {
		return (Map<String, Object>) ((Map<Object, Object>) Backend.db.get("users")).get(id);
	}

	@SuppressWarnings("unchecked")
	protected static Map<Object, Object> tokens() {
		return (Map<Object, Object>) Backend.db.get("tokens");
	}

	/** The token the app holds runs out; returns it. */
	@SuppressWarnings("unchecked")
	protected static String expireToken() {
		String token = prefs().getToken_Number();
		((Map<String, Object>) tokens().get(token)).put("expires", 0L);
		return token;
	}

	/** The seed users start as friends; these tests start them as strangers. */
	@SuppressWarnings("unchecked")
	protected static void notFriends() {
		for (Object u : ((Map<Object, Object>) Backend.db.get("users")).values()) {
			((List<Object>) ((Map<String, Object>) u).get("friends")).clear();
		}
	}

	/** The phone's address book holds these (name, number) pairs. */
	protected static void phoneContacts(String... nameNumber) {
		PhoneContacts.rows.clear();
		for (int i = 0; i < nameNumber.length; i += 2) {
			PhoneContacts.rows.add(new String[] { nameNumber[i], nameNumber[i + 1] });
		}
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	/** The phone's contacts, as ContactsContract's provider gives them. */
	public static class PhoneContacts extends ContentProvider {
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Every visible text under the view, in layout order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
