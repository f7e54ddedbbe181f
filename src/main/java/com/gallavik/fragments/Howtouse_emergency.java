/*
 * Help page whose title and text are the emergency strings, shown through HowtousePage.
 */
package com.gallavik.fragments;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.gallavik.R;

public class Howtouse_emergency extends HowtousePage {

	public Howtouse_emergency() {
		super(R.string.howtouse_emergency_title, R.string.howtouse_emergency_text);
	}

	/**
	 * Both arguments are ignored; each call returns a new page.
	 */
	public static Howtouse_emergency newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		return new Howtouse_emergency();
	}
}
