package com.gallavik.utils;

/**
 * The app's log calls, passed on to android.util.Log; adds e(String, Throwable).
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, Throwable t) {
		android.util.Log.e(tag, t.getMessage(), t);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

}
