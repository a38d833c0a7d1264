package com.lorlero.yuwen.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads bitmaps from resources.
 */
public class BitmapLoader {

	/**
	 * The drawable scaled to exactly width x height.
	 */
	public static Bitmap decodeScaled(Resources res, int resId, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// createScaledBitmap can return the source itself when the size already matches; recycling
		// it then would kill the result.
		if (scaled != bitmap)
			bitmap.recycle();
		return scaled;
	}
}
