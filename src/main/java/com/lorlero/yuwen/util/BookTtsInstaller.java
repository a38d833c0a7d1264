package com.lorlero.yuwen.util;

import android.app.Activity;

/**
 * Applies the reader's own brightness setting (0-255) to its window when it opens; the same as
 * BrightnessUtils.setBrightness.
 */
public class BookTtsInstaller {

	public static void install(Activity activity, float light) {
		BrightnessUtils.setBrightness(activity, light);
	}
}
