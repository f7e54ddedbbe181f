/*
 * Help page whose title and text are the messenger strings, shown through HowtousePage.
 */
package com.gallavik.fragments;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.gallavik.R;

public class Howtouse_messenger extends HowtousePage {

	public Howtouse_messenger() {
		super(R.string.howtouse_messenger_title, R.string.howtouse_messenger_text);
	}

	/**
	 * Both arguments are ignored; each call returns a new page.
	 */
	public static Howtouse_messenger newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		return new Howtouse_messenger();
	}
}
