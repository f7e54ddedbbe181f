/*
 * Help page whose title and text are the points-of-interest strings, shown through HowtousePage.
 */
package com.gallavik.fragments;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.gallavik.R;

public class Howtouse_POI extends HowtousePage {

	public Howtouse_POI() {
		super(R.string.howtouse_poi_title, R.string.howtouse_poi_text);
	}

	/**
	 * Both arguments are ignored; each call returns a new page.
	 */
	public static Howtouse_POI newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		return new Howtouse_POI();
	}
}
