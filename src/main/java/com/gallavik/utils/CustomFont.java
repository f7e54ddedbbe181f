/*
 * Loads the regular and bold Roboto typefaces from app assets once each. After that, the same
 * Typeface objects are returned to every caller, kept under fixed keys in one static table.
 */
package com.gallavik.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * This class is used to setFont.
 * 
 */
public class CustomFont {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
	
	/**
	 * Get FontField
	 * @param c
	 * @return
	 */
	public static Typeface get(Context c) {

		// Locking the table makes the check-then-create step atomic, so concurrent first calls
		// build the typeface only once.
		synchronized (cache) {
			if (!cache.containsKey("fontName")) {
				
				Typeface t = Typeface.createFromAsset(c.getAssets(),
						"fonts/Roboto-Regular.ttf");
				cache.put("fontName", t);

			}

			return cache.get("fontName");
		}
	}
	
	/**
	 * Get BoldFont
	 * @param c
	 * @return
	 */
	public static Typeface getBold(Context c) {

		synchronized (cache) {
			if (!cache.containsKey("fontNameBold")) {
				
				Typeface t = Typeface.createFromAsset(c.getAssets(),
						"fonts/Roboto-Bold.ttf");
				cache.put("fontNameBold", t);

			}

			return cache.get("fontNameBold");
		}
	}
}
