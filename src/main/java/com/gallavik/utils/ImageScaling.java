package com.gallavik.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes images at the size they are shown, so that large drawables do not fill the memory.
 */
public class ImageScaling {

	/**
	 * Decodes a drawable subsampled to about the requested size and scales it to exactly that
	 * size.
	 */
	public Bitmap decodeFile(Resources res, int drawableId, double reqWidth, double reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, drawableId, options);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(res, drawableId, options);
		return Bitmap.createScaledBitmap(bitmap, (int) reqWidth, (int) reqHeight, true);
	}

	public Bitmap createScaledBitmapFromStream(InputStream in, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		return (bitmap == null) ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

}
