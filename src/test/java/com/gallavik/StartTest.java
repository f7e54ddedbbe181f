/*
 * Checks the first launch: a fresh install that stops on the login screen after storing device,
 * push and language data, and a launch with every location provider off that offers the system
 * location settings. When the start.print system property is true,
 * freshInstallStartsOnTheLoginScreen also prints the screen's texts and saves a PNG drawing of it,
 * which needs the native graphics mode set on the class.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.Login_RegistrationFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The start as the host runs it: the launcher activity, its splash timer, HomeScreen and the first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

	@Test
	public void freshInstallStartsOnTheLoginScreen() throws Exception {
		HomeScreen home = start();
		assertTrue(shown(home) instanceof Login_RegistrationFragment);
		View screen = home.getWindow().getDecorView();
		List<String> texts = texts(screen);
		assertTrue(texts.contains(home.getString(R.string.app_name)));
		// what the start stored: device type and id, the push id, the languages from the server
		HajjApplicationSharedPreferences prefs = HajjApplicationSharedPreferences.getInstance();
		assertEquals("phone", prefs.getDeviceSet());
		assertFalse(prefs.getIMEI_Number().isEmpty());
		assertFalse(prefs.getGCM_ID().isEmpty());
		assertFalse(MyDatabase.getInstance(home).getLanguageName().isEmpty());
		if (Boolean.getBoolean("start.print")) {
			System.out.println("The screen shows: " + texts);
			// Draws the whole window into a bitmap of its laid out size and writes it as a PNG at
			// full quality.
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new android.graphics.Canvas(shot));
			File file = new File("target/start-screen.png");
			FileOutputStream out = new FileOutputStream(file);
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + file.getAbsolutePath());
		}
	}

	@Test
	public void locationOffOffersTheLocationSettings() {
		LocationManager lm = (LocationManager) HajjApplicationLevelConstraints.getAppContext().getSystemService(android.content.Context.LOCATION_SERVICE);
		// Turning off both GPS and network providers makes the splash ask for location.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		// The positive button starts the system location settings screen.
		Intent settings = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
	}
}
