/*
 * Supplies a two-page pager: position 0 builds Landing_Menu_First and position 1
 * Landing_Menu_Second, each given the fragment manager and frame layout passed to the constructor.
 * The manager fm that the pager itself uses is a separate argument.
 */
package com.gallavik.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.FrameLayout;

import com.gallavik.fragments.Landing_Menu_First;
import com.gallavik.fragments.Landing_Menu_Second;

public class MyLandingMenuAdapter extends FragmentPagerAdapter{

	FragmentManager fragmentManager;
	FrameLayout frameLayout;
	
	public MyLandingMenuAdapter(FragmentManager fm,FragmentManager fragmentManager, FrameLayout frameLayout) {
		super(fm);
		this.fragmentManager = fragmentManager;
		this.frameLayout = frameLayout;
	}
	
	@Override
	public int getCount() {		
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment framentToReturn = null;
		// Any other position returns null; getCount limits the pager to positions 0 and 1.
		switch (position){
		case 0:
			framentToReturn = Landing_Menu_First.newInstance(fragmentManager,frameLayout);
			break;
		case 1:
			framentToReturn = Landing_Menu_Second.newInstance(fragmentManager,frameLayout);
			break;
		}
		return framentToReturn;
	}

}
