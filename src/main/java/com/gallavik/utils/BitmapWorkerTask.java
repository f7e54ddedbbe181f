package com.gallavik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * This class used to load the image asynchronously.
 * 
 */
public class BitmapWorkerTask extends
		AsyncTask<String, Void, Bitmap> {

	/**
	 * variable to hold image url.
	 */
	private String data = "";

	/**
	 * Context.
	 */
	private Context context;

	/**
	 * Helper used to download the image.
	 */
	private Util util = new Util();

	/**
	 * Image width.
	 */
	private double width;

	/**
	 * Weak reference to the imageview.
	 */
	private final WeakReference<ImageView> imageViewReference;

	/**
	 * Constructor to assign the imageview to the weak reference.
	 * 
	 * @param context.
	 * @param imageView
	 * @param width_
	 */
	public BitmapWorkerTask(Context context, ImageView imageView, double width_) {

		// Use a WeakReference to ensure the ImageView can be garbage collected
		imageViewReference = new WeakReference<ImageView>(imageView);
		this.context = context;
		this.width = width_;

	}

	/**
	 * Background process to download image.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {

		// Only the first argument is read, so execute must be given at least one URL or this
		// throws.
		data = params[0];
		return util.download_Image(data);

	}

	/**
	 * Called on UI thread and sets the image to the imageview.
	 */
	@Override
	protected void onPostExecute(Bitmap bitmap) {

		// A null bitmap from a failed download leaves the view's current image in place.
		if (imageViewReference != null && bitmap != null) {

			// The view may have been collected while the download ran, so get() can return null.
			final ImageView imageView = imageViewReference.get();
			if (imageView != null) {

				imageView.setImageBitmap(bitmap);

			}

		}

	}

}
