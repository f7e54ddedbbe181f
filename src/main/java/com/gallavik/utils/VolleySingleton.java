/*
 * Holds one Volley ImageLoader for the app, created on the first getInstance call with its own
 * request queue on the application context. Loaded bitmaps go into an in-memory LRU cache keyed by
 * the string the loader passes.
 */
package com.gallavik.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and image loader (with a small memory cache) for the whole app.
 */
public class VolleySingleton {

	private static VolleySingleton instance = null;

	private ImageLoader imageLoader;

	private VolleySingleton() {
		RequestQueue requestQueue = Volley.newRequestQueue(HajjApplicationLevelConstraints.getAppContext());
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			// Capacity counts entries, since sizeOf is not overridden: at most 20 bitmaps, with
			// the least recently used dropped first.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized VolleySingleton getInstance() {
		if (instance == null) {
			instance = new VolleySingleton();
		}
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

}
