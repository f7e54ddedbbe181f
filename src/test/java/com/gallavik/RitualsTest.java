/*
 * Drives the Rituals tile end to end for a signed-in user: choosing a madhab, downloading its
 * guide into the local database, browsing categories and types, following a ritual's steps with
 * the Tawaf and Sa'i round counters, and changing the madhab from Settings. Each test starts from
 * login or guideOf and acts through the views of the fragment currently shown. Assertions check
 * three places together: the texts on screen, the shared preferences (madhab id and round
 * counters) and the rows MyDatabase returns. The helpers tapRow, yes and guideOf wait with idle
 * after acting, so callers can assert right after them.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.gallavik.beans.Ritulasbean;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.OutOfBoundaryFragment;
import com.gallavik.fragments.RitualInstrutions;
import com.gallavik.fragments.RitualsGuideFragment;
import com.gallavik.fragments.RitulasSelectTypeFragment;
import com.gallavik.fragments.RitulasViewRitualsFragment;
import com.gallavik.fragments.SettingsFragment;
import com.gallavik.fragments.ShowMapFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The Hajj and Umrah guide of a madhab, downloaded, browsed and followed step by step. */
public class RitualsTest extends AppTestBase {
	/**
	 * Goes through MyDatabase.getInstance with the application context, the accessor each test
	 * uses to read back what the guide download stored.
	 */
	private static MyDatabase db() {
		return MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
	}

	/**
	 * Confirms whichever alert dialog was shown last and then waits 300 ms, so the caller must
	 * have just opened a dialog or an earlier one would be clicked.
	 */
	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(300);
	}

	/** Taps the row of the screen's list that shows this text. */
	private static void tapRow(HomeScreen home, String text) {
		// Reads rows through the adapter rather than the list's children: getView with a null
		// convertView builds every row, even one not laid out on screen.
		ListView list = (ListView) shown(home).getView().findViewById(R.id.ritulas_code);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The text must be one whole entry of the row's texts list, not a part of one; each
			// row that matches gets a click, with its position also passed as the id.
			if (texts(row).contains(text))
				list.performItemClick(row, i, i);
		}
		// A single wait after the loop lets the screen opened by the click appear before the
		// caller looks at it.
		idle(300);
	}

	/**
	 * Reads a text by view id from the fragment now shown, through the overload that takes a view.
	 */
	private static String text(HomeScreen home, int id) {
		return text(shown(home).getView(), id);
	}

	/** Logs in, opens the Rituals tile, picks the madhab in the spinner and confirms it. */
	private HomeScreen guideOf(int madhab) {
		// The argument is a spinner position, not a madhab id: pickAMadhabAndDownloadItsGuide
		// shows that position 2 is stored as madhab id "3".
		HomeScreen home = login("ahmad", "salam123");
		home.findViewById(R.id.button_rituals).performClick();
		idle(300);
		((Spinner) shown(home).getView().findViewById(R.id.spinner_madhhabs)).setSelection(madhab);
		idle(300);
		tap(home, R.id.button_conform);
		// The confirm button only asks the question; the guide is fetched once the positive button
		// is clicked.
		yes();
		return home;
	}

	@Test
	public void pickAMadhabAndDownloadItsGuide() {
		HomeScreen home = login("ahmad", "salam123");
		// With the network off, tapping the tile raises only the connection toast checked next,
		// and back leaves the dashboard ready for the retry online.
		online(false);
		home.findViewById(R.id.button_rituals).performClick();
		assertEquals("Internet connection not available.", ShadowToast.getTextOfLatestToast());
		home.onBackPressed();
		online(true);
		home.findViewById(R.id.button_rituals).performClick();
		idle(300);
		Spinner spinner = (Spinner) shown(home).getView().findViewById(R.id.spinner_madhhabs);
		assertEquals(4, spinner.getCount());
		assertEquals(Arrays.asList("Select Madhab", "Hanafi", "Confirm"), texts(shown(home).getView()));
		// Position 2 is the madhab whose id "3" is checked below and then used to query its ritual
		// types.
		spinner.setSelection(2);
		idle(300);
		tap(home, R.id.button_conform);
		// Nothing is downloaded until this question is confirmed.
		assertEquals("Is this the madhab you follow?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		yes();
		assertEquals(Arrays.asList("Umrah", "Hajj"), texts(shown(home).getView()));
		// Confirming stores the madhab id and starts the Tawaf counter at "0".
		assertEquals("3", prefs().getMadhabId());
		assertEquals("0", prefs().getTawafRound());
		// The download fills the local rituals table: six Umrah rows, the first being Ihram.
		List<Ritulasbean> umrah = db().getAllRitualsContacts("2", "2");
		assertEquals(6, umrah.size());
		assertEquals("Ihram for Umrah", umrah.get(0).getStepDescription());
		assertEquals(3, db().getRitulasTypes("3", "2").size());
		// The next visit shows the guide without asking again.
		home.onBackPressed();
		home.findViewById(R.id.button_rituals).performClick();
		idle(300);
		assertEquals(Arrays.asList("Umrah", "Hajj"), texts(shown(home).getView()));
	}

	/**
	 * Leaves a version 1 database on the phone with only the prayer table in it, so the guide must
	 * be stored into that older file and not a blank one.
	 */
	@Test
	public void guideStoredAfterAnUpdateFromTheFirstDatabaseVersion() throws Exception {
		// The phone kept the database of version 1, with its prayer table.
		newPhone();
		// Mode 0 creates the file privately under the name databaseHajj, the name the app's
		// database is expected to have.
		SQLiteDatabase v1 = HajjApplicationLevelConstraints.getAppContext().openOrCreateDatabase("databaseHajj", 0, null);
		v1.execSQL("create table TablePrayerCurrentCity(CityName text,Date text,Fajr text,Shurooq text,Dhuhr text,Asr text,"
				+ "Maghrib text,Isha text,Latitude text,Longitude text,Altitude text,Angle text)");
		// setVersion writes SQLite's user_version, so the file reports schema version 1 to whoever
		// opens it next.
		v1.setVersion(1);
		v1.close();
		// Same spinner position as the first test, so the same six Umrah rows must come out of the
		// older file.
		HomeScreen home = guideOf(2);
		assertEquals(Arrays.asList("Umrah", "Hajj"), texts(shown(home).getView()));
		assertEquals(6, db().getAllRitualsContacts("2", "2").size());
	}

	@Test
	public void browseTheCategoriesAndTypes() {
		HomeScreen home = guideOf(1);
		// A category tap opens its type list with the category as toolbar title; a type tap then
		// opens that type's steps.
		tapRow(home, "Hajj");
		assertEquals(RitulasSelectTypeFragment.class, shown(home).getClass());
		assertEquals("Hajj", home.txt_TOOLBAR_TITLE.getText().toString());
		assertEquals(Arrays.asList("Hajj al-Tamattu'", "Hajj al-Ifrad", "Hajj al-Qiran"), texts(shown(home).getView()));
		tapRow(home, "Hajj al-Ifrad");
		assertEquals(RitulasViewRitualsFragment.class, shown(home).getClass());
		assertEquals("Hajj al-Ifrad", home.txt_TOOLBAR_TITLE.getText().toString());
		// Only the first three texts are compared: the day heading, the step number and the first
		// step's description.
		assertEquals(Arrays.asList("8th Dhul Hijjah", "Step 1", "Ihram for Hajj"), texts(shown(home).getView()).subList(0, 3));
		// Two backs return from the step list through the type list to the categories.
		home.onBackPressed();
		home.onBackPressed();
		// Umrah shows its steps right after the tap, with no type list between.
		tapRow(home, "Umrah");
		assertEquals("Umrah", home.txt_TOOLBAR_TITLE.getText().toString());
		assertEquals(Arrays.asList("Step 1", "Ihram for Umrah"), texts(shown(home).getView()).subList(0, 2));
		// Two backs from Umrah's steps reach the dashboard, whose rituals line remembers the
		// category last opened.
		home.onBackPressed();
		home.onBackPressed();
		idle(300);
		// Only the prefix is compared, since what follows "on " depends on when the test runs.
		assertTrue(text(home, R.id.text_rituals_last_status).startsWith("Last Attended Umrah on "));
	}

	@Test
	public void followTheStepsAndCountTheRounds() {
		HomeScreen home = guideOf(0);
		tapRow(home, "Umrah");
		// The full text list of the first Umrah step for position 0: heading, description, guide
		// and instructions buttons, the Talbiyah in Arabic and English, the boundary check and
		// Done.
		assertEquals(Arrays.asList("Step 1", "Ihram for Umrah", "Guide", "Instructions", "لَبَّيْكَ اللَّهُمَّ عُمْرَةً", "Here I am, O Allah, for Umrah.",
				"Check Haram boundaries", "Done"), texts(shown(home).getView()));
		tap(home, R.id.button_instruction);
		assertEquals(RitualInstrutions.class, shown(home).getClass());
		assertTrue(texts(shown(home).getView()).get(1).startsWith("Before passing the Miqat, bathe"));
		home.onBackPressed();
		// The detail link opens a choice list; picking the supplications entry opens the guide
		// fragment.
		tap(home, R.id.txt_detail);
		choose("Supplications of Tawaf and Sa'i");
		assertEquals(RitualsGuideFragment.class, shown(home).getClass());
		assertTrue(texts(shown(home).getView()).contains("بِسْمِ اللَّهِ وَاللَّهُ أَكْبَرُ\n"));
		home.onBackPressed();
		tap(home, R.id.btn_boundary);
		assertEquals(OutOfBoundaryFragment.class, shown(home).getClass());
		home.onBackPressed();
		// The first Done moves from Ihram to Talbiyah, and the second reaches Tawaf.
		tap(home, R.id.btn_done);
		assertEquals("Talbiyah", text(home, R.id.txt_stepdescripition));
		tap(home, R.id.btn_done);
		// Tawaf: the way to the Haram, and Done only after seven rounds counted on the counter.
		assertEquals("Way to Haram", text(home, R.id.btn_boundary));
		tap(home, R.id.btn_boundary);
		assertEquals(ShowMapFragment.class, shown(home).getClass());
		home.onBackPressed();
		assertEquals("Start Tawaf", text(home, R.id.txt_round_dot));
		// Done stays hidden until rounds are counted, so Tawaf cannot be finished early.
		assertFalse(shown(home).getView().findViewById(R.id.btn_done).isShown());
		// Each tap moves the label one round on and writes the same number to the Tawaf
		// preference; the third tap, for example, shows Round 3 and stores "3".
		for (int round = 1; round <= 7; round++) {
			tap(home, R.id.txt_round_dot);
			assertEquals("Round " + round, text(home, R.id.txt_round_dot));
			assertEquals("" + round, prefs().getTawafRound());
		}
		// An eighth tap leaves Round 7: the counter stops at seven.
		tap(home, R.id.txt_round_dot);
		assertEquals("Round 7", text(home, R.id.txt_round_dot));
		// Finishing Tawaf resets its stored count to "0" and moves to the prayer step, which has
		// no counter.
		tap(home, R.id.btn_done);
		assertEquals("0", prefs().getTawafRound());
		assertEquals("Prayer behind Maqam Ibrahim", text(home, R.id.txt_stepdescripition));
		assertFalse(shown(home).getView().findViewById(R.id.txt_round_dot).isShown());
		tap(home, R.id.btn_done);
		// Sa'i: each tap counts a stretch.
		assertEquals("Start Sa'i", text(home, R.id.txt_round_dot));
		// Sa'i counts in its own preference, so three taps give Round 3 and "3" there.
		for (int round = 1; round <= 3; round++)
			tap(home, R.id.txt_round_dot);
		assertEquals("Round 3", text(home, R.id.txt_round_dot));
		assertEquals("3", prefs().getSaiRound());
		// Two backs reach the dashboard, whose status now names the category and the step reached.
		home.onBackPressed();
		home.onBackPressed();
		idle(300);
		assertTrue(text(home, R.id.text_rituals_last_status).startsWith("Last Umrah,Step 4 on "));
	}

	@Test
	public void tawafCountedOnItsStepWhileSaiIsUnderway() {
		HomeScreen home = guideOf(0);
		tapRow(home, "Umrah");
		// Four Next taps from the first step land on Sa'i, which the Sa'i counter below confirms.
		for (int step = 1; step <= 4; step++)
			tap(home, R.id.btn_next);
		tap(home, R.id.txt_round_dot);
		assertEquals("1", prefs().getSaiRound());
		// Two Previous taps return to Tawaf, whose label starts again at Start Tawaf.
		tap(home, R.id.btn_previous);
		tap(home, R.id.btn_previous);
		assertEquals("Start Tawaf", text(home, R.id.txt_round_dot));
		tap(home, R.id.txt_round_dot);
		assertEquals("Round 1", text(home, R.id.txt_round_dot));
		assertEquals("1", prefs().getTawafRound());
		// Tawaf's tap leaves Sa'i's count at 1: the two counters are kept apart.
		assertEquals("1", prefs().getSaiRound());
	}

	@Test
	public void changeTheMadhabInSettingsDownloadsTheGuideAgain() {
		HomeScreen home = guideOf(0);
		// Keeps the sixth Umrah row's instruction under the first guide, to compare with it after
		// the switch.
		String hanafi = db().getAllRitualsContacts("2", "2").get(5).getInstruction();
		tapRow(home, "Umrah");
		// One Done moves progress past the first step; the end of the test checks that the new
		// guide drops it.
		tap(home, R.id.btn_done);
		home.onBackPressed();
		home.onBackPressed();
		home.findViewById(R.id.button_settings).performClick();
		idle(300);
		assertEquals(SettingsFragment.class, shown(home).getClass());
		Spinner madhabs = (Spinner) shown(home).getView().findViewById(R.id.spinner_madhabs);
		// The Settings spinner lists Hanafi at position 0.
		assertEquals("Hanafi", madhabs.getItemAtPosition(0));
		// Offline, the change is still asked about and confirmed, but the download only raises the
		// connection toast.
		online(false);
		madhabs.setSelection(1);
		idle(300);
		assertEquals("Changing the madhab will reload the rituals. Do you want to continue?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		yes();
		assertEquals("Internet connection not available.", ShadowToast.getTextOfLatestToast());
		online(true);
		// Online, position 3 is confirmed and stored as madhab id "4", and the stored guide is
		// replaced.
		madhabs.setSelection(3);
		idle(300);
		yes();
		assertEquals("4", prefs().getMadhabId());
		// Hanbali's own guide: its Halq differs from Hanafi's
		assertEquals("Halq or Taqsir", db().getAllRitualsContacts("2", "2").get(5).getStepDescription());
		assertNotEquals(hanafi, db().getAllRitualsContacts("2", "2").get(5).getInstruction());
		// The new guide starts again at the first step.
		home.onBackPressed();
		home.findViewById(R.id.button_rituals).performClick();
		idle(300);
		tapRow(home, "Umrah");
		assertEquals("Ihram for Umrah", text(home, R.id.txt_stepdescripition));
	}
}
