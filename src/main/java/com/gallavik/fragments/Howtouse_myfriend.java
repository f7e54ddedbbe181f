/*
 * Help page whose title and text are the my-friend strings, shown through HowtousePage.
 */
package com.gallavik.fragments;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.gallavik.R;

public class Howtouse_myfriend extends HowtousePage {

	public Howtouse_myfriend() {
		super(R.string.howtouse_myfriend_title, R.string.howtouse_myfriend_text);
	}

	/**
	 * Both arguments are ignored; each call returns a new page.
	 */
	public static Howtouse_myfriend newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		return new Howtouse_myfriend();
	}
}
