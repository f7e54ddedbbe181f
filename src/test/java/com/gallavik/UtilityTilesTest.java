/*
 * Drives the landing page's utility tiles through Robolectric and checks what the app shows,
 * stores, speaks, starts or posts to the backend. Every test opens a tile through openTile, which
 * signs in and sets the shared home field that the later tap, shown and text calls are given, so
 * it has to run first. Posted reports are read back from Backend.db, toasts from ShadowToast, and
 * started or answered intents through the activity's shadow. Map content is read from the
 * GoogleMap held by the shown fragment's SupportMapFragment. Several checks rest on fixed server
 * figures, such as 3.75 riyal and 15700 rupiah to the US dollar.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.gallavik.beans.NewsBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.CurrencyConverterFragment;
import com.gallavik.fragments.LandingFragment;
import com.gallavik.fragments.ShowMapFragment;
import com.gallavik.fragments.TrafficUpdateFragment;
import com.gallavik.fragments.TwitterMainFragment;
import com.gallavik.fragments.WeatherFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Backend;

public class UtilityTilesTest extends AppTestBase {
	private HomeScreen home;

	/** Logs in and taps the landing page's tile with this id; the GPS reports again once it is open. */
	private View openTile(int tile) {
		// home is kept in the field so the test body and the helpers below can reach the same
		// activity; the screen returned is the view the tile tap gave back.
		home = signIn("ahmad");
		View screen = tap(home, tile);
		moveTo(LAT, LNG);
		idle(100);
		return screen;
	}

	/** Selects the spinner's entry with this text. */
	static void select(View screen, int spinner, String entry) {
		Spinner s = (Spinner) screen.findViewById(spinner);
		// The loop does not stop at a match, so with duplicate entries the last one is selected,
		// and with no match the selection stays as it was.
		for (int i = 0; i < s.getCount(); i++) {
			if (entry.equals(s.getItemAtPosition(i))) {
				s.setSelection(i);
			}
		}
		idle(0);
	}

	/** The markers on the map screen shown, sorted ("Your location" before the Arabic names). */
	static List<String> markers(HomeScreen home) {
		List<String> titles = new ArrayList<String>();
		// The map fragment sits in the shown fragment's child manager under
		// R.id.layout_fragment_map, so this only works while a map screen is shown.
		for (Marker m : ((SupportMapFragment) shown(home).getChildFragmentManager().findFragmentById(R.id.layout_fragment_map)).getMap().getMarkers()) {
			titles.add(m.getTitle());
		}
		// Sorting makes the result independent of the order the app added markers; Latin letters
		// have lower char codes than Arabic ones, so "Your location" sorts first.
		Collections.sort(titles);
		return titles;
	}

	static String toast() {
		// Gives the text of the most recent toast, which may be left over from an earlier step
		// unless ShadowToast.reset is called in between.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void trafficReportWithPhotoReachesTheServer() throws Exception {
		View screen = openTile(R.id.button_update_traffic);
		assertTrue(shown(home) instanceof TrafficUpdateFragment);
		((Spinner) screen.findViewById(R.id.spinner_situation)).setSelection(2);
		((EditText) screen.findViewById(R.id.edit_comments)).setText("Road to Mina closed at tunnel 3");
		tap(home, R.id.button_attachment);
		tap(home, R.id.button_gallery);
		// A real 40×30 JPEG is written to a temp file so the Uri handed back below points to an
		// image that can be decoded.
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The gallery tap started an activity for a result; answering its intent with RESULT_OK
		// and the file's Uri plays the part of the picker.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle(0);
		tap(home, R.id.button_submit);
		assertEquals(home.getString(R.string.text_update_submitted), toast());
		// The server keeps posted traffic reports in order under "traffic", so index 0 is this
		// submit and index 1 the next.
		List<Object> traffic = (List<Object>) Backend.db.get("traffic");
		assertEquals(1, traffic.size());
		Map<String, Object> report = (Map<String, Object>) traffic.get(0);
		assertEquals("Road to Mina closed at tunnel 3", report.get("comments"));
		assertEquals(true, report.get("image"));
		// Spinner position 2, chosen above, is expected to arrive as report type 3.
		assertEquals(3, ((Number) report.get("trafficReportType")).intValue());
		// The latitude is compared as text, String.valueOf(LAT), so the server is expected to
		// receive it as a string.
		assertEquals(String.valueOf(LAT), ((Map<String, Object>) report.get("location")).get("lat"));
		// the next report, sent without a photo, carries none
		((EditText) screen.findViewById(R.id.edit_comments)).setText("Tunnel 3 open again");
		tap(home, R.id.button_submit);
		assertEquals(false, ((Map<String, Object>) traffic.get(1)).get("image"));
	}

	@Test
	public void trafficReportSentAfterTheServerForgotTheSession() throws Exception {
		View screen = openTile(R.id.button_update_traffic);
		// The server no longer knows the access or the refresh token: the app logs in again.
		tokens().clear();
		((EditText) screen.findViewById(R.id.edit_comments)).setText("Crowd at Jamarat bridge");
		// With both tokens cleared, the toast and the stored comment can only appear if the app
		// logs in again and resends the report.
		tap(home, R.id.button_submit);
		assertEquals(home.getString(R.string.text_update_submitted), toast());
		assertEquals("Crowd at Jamarat bridge", ((Map<String, Object>) ((List<Object>) Backend.db.get("traffic")).get(0)).get("comments"));
	}

	@Test
	public void textTranslatedAndSpoken() {
		// Robolectric's TextToSpeech shadow is told before the tile opens that UK English is
		// available.
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		View screen = openTile(R.id.button_translate);
		// The target language is chosen by its shown name, through select.
		select(screen, R.id.spinner_to, "Türkçe");
		((EditText) screen.findViewById(R.id.edittext_input)).setText("thank you");
		tap(home, R.id.button_translate);
		assertEquals("teşekkür ederim", text(screen, R.id.edittext_output));
		tap(home, R.id.button_speaker);
		// getLastTextToSpeechInstance is the most recently created engine, so this reads what the
		// app last handed it to speak.
		assertEquals("teşekkür ederim", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void amountConvertedWithChartAndExchangeCentres() {
		View screen = openTile(R.id.button_convertor);
		assertTrue(shown(home) instanceof CurrencyConverterFragment);
		((EditText) screen.findViewById(R.id.edit_amount)).setText("250");
		// 250 × 3.75 = 937.5, shown with the target currency code.
		tap(home, R.id.button_convert);
		// the default pair is US Dollar to Saudi Riyal, 3.75 in the stub's table
		assertEquals("937.5 SAR", text(screen, R.id.text_amount));
		assertEquals("1 USD = 3.75 SAR", text(screen, R.id.text_convertionRate));
		tap(home, R.id.image_graph);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.image_graphzoom).getVisibility());
		// The entered amount is kept in preferences as the text "250".
		assertEquals("250", prefs().getLastConvertedValue());
		tap(home, R.id.button_close);
		tap(home, R.id.button_moneyexchange);
		assertTrue(shown(home) instanceof ShowMapFragment);
		// The list comes from markers(), so its order is sorted, not the order the app added them.
		assertEquals("[Your location, صرافة الحرم]", markers(home).toString());
	}

	@Test
	public void smallRateConvertedUnrounded() {
		View screen = openTile(R.id.button_convertor);
		select(screen, R.id.spinner_from, "Indonesian Rupiah");
		select(screen, R.id.spinner_to, "US Dollar");
		((EditText) screen.findViewById(R.id.edit_amount)).setText("1000000");
		// 1,000,000 ÷ 15,700 ≈ 63.694; " USD" is dropped before parsing and the check allows 0.01,
		// so a text of 64 or 63 would fail.
		tap(home, R.id.button_convert);
		// 15700 rupiah to the dollar in the stub's table
		assertEquals(63.69, Double.parseDouble(text(screen, R.id.text_amount).replace(" USD", "")), 0.01);
	}

	@Test
	public void messengerTileOpensTheStorePageOrTheMessenger() {
		openTile(R.id.button_chat);
		// With the messenger not installed, the first tap shows a dialog offering the download.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.You_need_to_download_the_messenger), shadowOf(offer).getMessage());
		// The positive button starts an activity whose data is the messenger's store page.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("market://details?id=com.hajjmessenger", shadowOf(home).getNextStartedActivity().getDataString());
		PackageInfo messenger = new PackageInfo();
		messenger.packageName = "com.hajjmessenger";
		// Registering the package with the shadow PackageManager makes the next tap find the
		// messenger and start its chat action instead of the dialog.
		shadowOf(home.getPackageManager()).installPackage(messenger);
		tap(home, R.id.button_chat);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals("com.hajjmessenger.chat.Chat_ACTIVITY", chat.getAction());
		assertEquals("1", chat.getStringExtra("user_id"));
		assertEquals("966-501234567", chat.getStringExtra("user_mobile"));
	}

	@Test
	public void weatherInCelsiusAndFahrenheit() {
		// switching weather off and on in Settings downloads it
		openTile(R.id.button_settings);
		// Two taps switch weather off and then on again, which leads to the download.
		tap(home, R.id.rel_weather);
		tap(home, R.id.rel_weather);
		// Back returns to the landing page, where the weather tile is tapped.
		home.onBackPressed();
		idle(0);
		View screen = tap(home, R.id.button_weather);
		assertTrue(shown(home) instanceof WeatherFragment);
		tap(home, R.id.button_Madina);
		// The stored Madinah temperature is read as whole Fahrenheit degrees.
		int fahrenheit = Integer.parseInt(MyDatabase.getInstance(home).getCurrentWeather("tableWeatherMadinah").getTemp());
		// (fahrenheit - 32) * 5 is an int, and dividing by 9f keeps the fraction, e.g. 98 → 330 /
		// 9 = 36.67 → 37.
		assertEquals(String.valueOf(Math.round((fahrenheit - 32) * 5 / 9f)), text(screen, R.id.text_current_temp));
		// After switching units, the screen shows the stored Fahrenheit value unchanged.
		tap(home, R.id.text_fahrenheit);
		assertEquals(String.valueOf(fahrenheit), text(screen, R.id.text_current_temp));
	}

	@Test
	public void tweetsListedAndGeotaggedOnesOnTheMap() {
		View screen = openTile(R.id.button_twitter);
		assertTrue(shown(home) instanceof TwitterMainFragment);
		// the stub's tweets on Hajj or Umrah in the list's languages (not its Turkish and French ones)
		ListView list = (ListView) screen.findViewById(R.id.list_Twitter_Text);
		assertEquals(6, list.getCount());
		// A list tap loads the tweet's http URL in the screen's own WebView.
		shadowOf(list).performItemClick(0);
		assertEquals("http://twitter.com/HajjUpdates/status/675000000000000001",
				shadowOf((WebView) screen.findViewById(R.id.web_News)).getLastLoadedUrl());
		tap(home, R.id.button_mapsearch);
		GoogleMap map = ((SupportMapFragment) shown(home).getChildFragmentManager().findFragmentById(R.id.map_Twitter_Search)).getMap();
		// those placed around Makkah, Turkish now among them
		assertEquals(5, map.getMarkers().size());
		// Tapping the marker opens the info window built by the app's adapter, which holds
		// R.id.txt_Tweet_Msg.
		map.tapMarker(map.getMarkers().get(0));
		assertEquals("Tawaf crowds are lighter after Isha tonight. #Hajj #Umrah", text(map.getShownInfoWindow(), R.id.txt_Tweet_Msg));
		// The info window tap starts an activity with the https form of the URL, while the list
		// above loaded the http one.
		map.tapInfoWindow();
		assertEquals("https://twitter.com/HajjUpdates/status/675000000000000001", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void newsInTheChosenLanguageAndAnArticleOpened() {
		View screen = openTile(R.id.button_news);
		ListView list = (ListView) screen.findViewById(R.id.listView_news);
		// Before any change, the news comes in English.
		assertEquals("Pilgrims begin arriving in Makkah ahead of Hajj season", ((NewsBean) list.getItemAtPosition(0)).getTitleNoFormatting());
		tap(home, R.id.button_News_Language_Change);
		// After choosing Arabic, the choice is stored as "ar" and the same list shows Arabic
		// items.
		choose("العربية");
		assertEquals("ar", prefs().getNewsLang());
		assertEquals("توافد الحجاج على مكة المكرمة استعدادا لموسم الحج", ((NewsBean) list.getItemAtPosition(0)).getTitleNoFormatting());
		shadowOf(list).performItemClick(0);
		// Opening an article shows the web panel and loads the item's unescaped URL.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_webpanel).getVisibility());
		assertEquals(((NewsBean) list.getItemAtPosition(0)).getUnescapedUrl(), shadowOf((WebView) screen.findViewById(R.id.web_News)).getLastLoadedUrl());
	}

	@Test
	@Config(qualifiers = "ar-rEG")
	public void newsDatedOnAnArabicPhone() throws Exception {
		ListView list = (ListView) openTile(R.id.button_news).findViewById(R.id.listView_news);
		// The item's date is parsed with an English-locale pattern, and the shown date must start
		// with the same day formatted for ar-EG.
		Date published = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(((NewsBean) list.getItemAtPosition(0)).getDate());
		String shown = text(list.getAdapter().getView(0, null, list), R.id.text_newsdate);
		// The shown text doubles as the failure message, so a wrong date is printed.
		assertTrue(shown, shown.startsWith(new SimpleDateFormat("EEE, ", new Locale("ar", "EG")).format(published)));
	}

	@Test
	public void harmlessMistakesOnTheTiles() {
		// ahmad's number is not verified on this phone
		user(1).put("active", false);
		// With the user's number not verified, the chat tile only shows a toast.
		openTile(R.id.button_chat);
		assertEquals(home.getString(R.string.text_please_verify_your_number_from_edit_profile_options_in_settings), toast());
		tap(home, R.id.button_update_traffic);
		// Submitting with no comments gives a toast and posts nothing; the traffic list must exist
		// and stay empty.
		tap(home, R.id.button_submit);
		assertEquals(home.getString(R.string.text_please_enter_some_comments), toast());
		assertTrue(((List<Object>) Backend.db.get("traffic")).isEmpty());
		home.onBackPressed();
		// an empty text translates to nothing
		View screen = tap(home, R.id.button_translate);
		// The first tap opened the screen; this tap on the screen's own translate button runs with
		// an empty input.
		tap(home, R.id.button_translate);
		assertEquals("", text(screen, R.id.edittext_output));
		home.onBackPressed();
		// an empty amount sends nothing: the screen keeps the 1 USD it converted on opening
		screen = tap(home, R.id.button_convertor);
		((EditText) screen.findViewById(R.id.edit_amount)).setText("");
		tap(home, R.id.button_convert);
		// The screen still shows 3.75 SAR, the result for the 1 USD it converted on opening.
		assertEquals("3.75 SAR", text(screen, R.id.text_amount));
		home.onBackPressed();
		idle(0);
		// With no active network info, each of these tiles must refuse to open.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int tile : new int[] { R.id.button_news, R.id.button_convertor, R.id.button_translate }) {
			// The reset keeps the previous tile's toast from satisfying this tile's check.
			ShadowToast.reset();
			tap(home, tile);
			assertEquals(home.getString(R.string.text_check_net_connection), toast());
			// The landing page stays shown after every refused tile.
			assertTrue(shown(home) instanceof LandingFragment);
		}
	}
}
