/*
 * Reports the device's screen size class, read from its configuration, as a string.
 */
package com.gallavik.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceType {

	public static String isTablet(Context context) {

		String strDeviceType = "";

		// The size bits are masked out of screenLayout and matched against normal, large and
		// xlarge. Any other size, such as small or undefined, falls through and yields the empty
		// string.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			strDeviceType = "SCREENLAYOUT_SIZE_NORMAL";

		else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			strDeviceType = "SCREENLAYOUT_SIZE_LARGE";

		else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			strDeviceType = "SCREENLAYOUT_SIZE_XLARGE";

		return strDeviceType;

	}

}
