/*
 * Feeds a view pager with eight help pages, each created on demand by index through a fragment's
 * newInstance. The pager's own FragmentManager goes to the superclass. The second manager and the
 * frame layout are only passed on to each page.
 */
package com.gallavik.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.FrameLayout;

import com.gallavik.fragments.Howtouse_POI;
import com.gallavik.fragments.Howtouse_Rituals;
import com.gallavik.fragments.Howtouse_emergency;
import com.gallavik.fragments.Howtouse_messenger;
import com.gallavik.fragments.Howtouse_myfriend;
import com.gallavik.fragments.Howtouse_offlinemap;
import com.gallavik.fragments.Howtouse_outofboundry;
import com.gallavik.fragments.Howtouse_settings;

public class MyhelpmenuAdapter extends FragmentPagerAdapter {

	FragmentManager fragmentManager;
	FrameLayout frameLayout;

	public MyhelpmenuAdapter(FragmentManager fm,
			FragmentManager fragmentManager, FrameLayout frameLayout) {
		super(fm);
		this.fragmentManager = fragmentManager;
		this.frameLayout = frameLayout;
	}

	@Override
	public int getCount() {
		// Must match the cases in getItem: indexes 0 through 7 each produce a page.
		return 8;
	}

	@Override
	public Fragment getItem(int index) {

		// Stays null for any index outside 0 to 7.
		Fragment fragment = null;
		// The case order sets the page order: index 0 is the rituals help and index 7 the settings
		// help.
		switch (index) {
		case 0:
			fragment = Howtouse_Rituals.newInstance(fragmentManager,
					frameLayout);
			break;
		case 1:
			fragment = Howtouse_POI.newInstance(fragmentManager, frameLayout);
			break;
		case 2:
			fragment = Howtouse_myfriend.newInstance(fragmentManager,
					frameLayout);
			break;
		case 3:
			fragment = Howtouse_offlinemap.newInstance(fragmentManager,
					frameLayout);
			break;
		case 4:
			fragment = Howtouse_emergency.newInstance(fragmentManager,
					frameLayout);
			break;
		case 5:
			fragment = Howtouse_outofboundry.newInstance(fragmentManager,
					frameLayout);
			break;
		case 6:
			fragment = Howtouse_messenger.newInstance(fragmentManager,
					frameLayout);
			break;
		case 7:
			fragment = Howtouse_settings.newInstance(fragmentManager,
					frameLayout);
			break;
		}
		return fragment;
	}

}
