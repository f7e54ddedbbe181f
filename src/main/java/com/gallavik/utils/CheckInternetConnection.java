/*
 * Wrapper whose check only delegates to Util.checkInternetConnection; the context argument is
 * ignored.
 */
package com.gallavik.utils;

import android.content.Context;

public class CheckInternetConnection {

	public CheckInternetConnection(Context context) {
	}

	public boolean isConnectingToInternet() {
		return Util.checkInternetConnection();
	}

}
