/*
 * Help page whose title and text are the settings strings, shown through HowtousePage.
 */
package com.gallavik.fragments;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.gallavik.R;

public class Howtouse_settings extends HowtousePage {

	public Howtouse_settings() {
		super(R.string.howtouse_settings_title, R.string.howtouse_settings_text);
	}

	/**
	 * Both arguments are ignored; each call returns a new page.
	 */
	public static Howtouse_settings newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		return new Howtouse_settings();
	}
}
