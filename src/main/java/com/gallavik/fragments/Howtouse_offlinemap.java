/*
 * Help page whose title and text are the offline-map strings, shown through HowtousePage.
 */
package com.gallavik.fragments;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.gallavik.R;

public class Howtouse_offlinemap extends HowtousePage {

	public Howtouse_offlinemap() {
		super(R.string.howtouse_offlinemap_title, R.string.howtouse_offlinemap_text);
	}

	/**
	 * Both arguments are ignored; each call returns a new page.
	 */
	public static Howtouse_offlinemap newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		return new Howtouse_offlinemap();
	}
}
