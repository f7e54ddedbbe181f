/*
 * Opens each information page from the toolbar's overflow menu, checks its title and text, and
 * goes back before the next one, ending on the landing screen.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gallavik.fragments.LandingFragment;

import org.junit.Test;

public class InfoPagesTest extends AppTestBase {
	/**
	 * Must be set by the test before page or shows is called.
	 */
	private HomeScreen home;

	/** Opens the overflow menu's page with this title, and checks the toolbar shows the title. */
	private View page(int title) {
		home.findViewById(R.id.btn_ToolBar_OverFlowMenu).performClick();
		idle(0);
		choose(home.getString(title));
		assertEquals(home.getString(title), ((TextView) home.findViewById(R.id.txt_TOOLBAR_TITLE)).getText().toString());
		return shown(home).getView();
	}

	private void shows(View page, int text) {
		assertTrue(texts(page).contains(home.getString(text)));
	}

	@Test
	public void eachInformationPageFromTheOverflowMenu() {
		home = signIn("ahmad");
		shows(page(R.string.about_us), R.string.about_us_text);
		// Each page is left with back before the menu is opened again.
		home.onBackPressed();
		View contact = page(R.string.contact_us);
		shows(contact, R.string.contact_us_text);
		contact.findViewById(R.id.contact_email).performClick();
		// The email tap starts a chooser; the mail intent itself is its EXTRA_INTENT, whose first
		// recipient is checked.
		Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		home.onBackPressed();
		shows(page(R.string.disclaimer), R.string.disclaimer_text);
		home.onBackPressed();
		shows(page(R.string.eula), R.string.eula_text);
		home.onBackPressed();
		View help = page(R.string.how_to_use);
		shows(help, R.string.howtouse_rituals_title);
		((ViewPager) help.findViewById(R.id.view_pager)).setCurrentItem(7);
		idle(0);
		// Page 7 of the help pager holds the settings section.
		shows(help, R.string.howtouse_settings_title);
		home.onBackPressed();
		idle(0);
		assertTrue(shown(home) instanceof LandingFragment);
	}
}
