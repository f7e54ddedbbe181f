/*
 * Help page whose title and text are the rituals strings, shown through HowtousePage.
 */
package com.gallavik.fragments;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.gallavik.R;

public class Howtouse_Rituals extends HowtousePage {

	public Howtouse_Rituals() {
		super(R.string.howtouse_rituals_title, R.string.howtouse_rituals_text);
	}

	/**
	 * Both arguments are ignored; each call returns a new page.
	 */
	public static Howtouse_Rituals newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		return new Howtouse_Rituals();
	}
}
