/*
 * Help page whose title and text are the out-of-boundary strings, shown through HowtousePage.
 */
package com.gallavik.fragments;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.gallavik.R;

public class Howtouse_outofboundry extends HowtousePage {

	public Howtouse_outofboundry() {
		super(R.string.howtouse_outofboundry_title, R.string.howtouse_outofboundry_text);
	}

	/**
	 * Both arguments are ignored; each call returns a new page.
	 */
	public static Howtouse_outofboundry newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		return new Howtouse_outofboundry();
	}
}
