package com.gallavik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * This class is used to get deviceInfo.
 * 
 */
@SuppressLint("NewApi")
public class DeviceInfo {

	/**
	 * Context.
	 */
	private Context _context;

	/**
	 * Constructor to assign the application context to the context.
	 * 
	 * @param _context
	 */
	public DeviceInfo(Context _context) {

		this._context = _context;
	}

	/**
	 * Method to get the screen width.
	 * 
	 * @return screen width in dp.
	 */
	public int getScreenWidth() {

		Display display = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = 0;
		int height = 0;
		Point size = new Point();
		// Display.getSize is missing on older platforms, which throw NoSuchMethodError; the older
		// getters are used there instead.
		try {
			display.getSize(size);
			width = size.x;
			height = size.y;
		} catch (NoSuchMethodError e) {

			width = display.getWidth();
			height = display.getHeight();

		}

		DisplayMetrics metrics = _context.getResources().getDisplayMetrics();

		int widthPixels = metrics.widthPixels;

		// The result comes from DisplayMetrics and is truncated, e.g. 1080 px at 480 dpi gives 360
		// dp.
		return (int) convertPixelsToDp(Float.parseFloat(metrics.widthPixels + ""));
	}

	/**
	 * Method to get the screen height.
	 * 
	 * @return screen height in dp.
	 */
	public int getScreenHeight() {

		Display display = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = 0;
		int height = 0;
		Point size = new Point();
		try {
			display.getSize(size);
			width = size.x;
			height = size.y;
		} catch (NoSuchMethodError e) {

			width = display.getWidth();
			height = display.getHeight();

		}

		DisplayMetrics metrics = _context.getResources().getDisplayMetrics();

		int heightPixels = metrics.heightPixels;

		return (int) convertPixelsToDp(Float.parseFloat(metrics.heightPixels
				+ ""));
	}

	/**
	 * Method to convert Pixels to DP.
	 * 
	 * @param px
	 * @return
	 */
	public float convertPixelsToDp(float px) {

		Resources resources = _context.getResources();

		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 160 dpi is the baseline density; at 480 dpi the factor is 3, so 300 px gives 100 dp.
		float dp = px
				/ (metrics.densityDpi / 160.0F);
		return dp;
	}

	/**
	 * Method to convert DP to Pixels.
	 * 
	 * @param dp
	 * @return
	 */
	public float convertDpToPixel(float dp, Context context) {

		Resources resources = _context.getResources();

		DisplayMetrics metrics = resources.getDisplayMetrics();
		// e.g. 100 dp at 320 dpi gives 200 px.
		float px = dp * (metrics.densityDpi / 160.0F);
		return px;

	}

}
