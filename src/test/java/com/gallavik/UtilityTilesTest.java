package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.gallavik.fragments.TrafficUpdateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stubserver.Backend;

public class UtilityTilesTest extends AppTestBase {
	private HomeScreen home;

	/** Logs in as ahmad and taps the landing page's tile with this id. */
	private View openTile(int tile) {
		home = login("ahmad", "salam123");
		return tap(tile);
	}

	/** Taps the view with this id on the screen shown and returns the screen shown after. */
	private View tap(int id) {
		shown(home).getView().findViewById(id).performClick();
		idle(500);
		return shown(home).getView();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void trafficReportWithPhotoReachesTheServer() throws Exception {
		View screen = openTile(R.id.button_update_traffic);
		assertTrue(shown(home) instanceof TrafficUpdateFragment);
		((Spinner) screen.findViewById(R.id.spinner_situation)).setSelection(2);
		((EditText) screen.findViewById(R.id.edit_comments)).setText("Road to Mina closed at tunnel 3");
		tap(R.id.button_attachment);
		tap(R.id.button_gallery);
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle(0);
		tap(R.id.button_submit);
		assertEquals(home.getString(R.string.text_update_submitted), toast());
		List<Object> traffic = (List<Object>) Backend.db.get("traffic");
		assertEquals(1, traffic.size());
		Map<String, Object> report = (Map<String, Object>) traffic.get(0);
		System.out.println("REPORT " + report);
		assertEquals("Road to Mina closed at tunnel 3", report.get("comments"));
		assertEquals(true, report.get("image"));
	}
}
