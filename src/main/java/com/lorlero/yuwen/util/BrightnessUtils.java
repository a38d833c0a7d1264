package com.lorlero.yuwen.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness, on the system's scale of 0-255.
 */
public class BrightnessUtils {

	/**
	 * Sets the brightness of this activity's window only.
	 */
	public static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Window brightness runs from 0 to 1, so 255 gives 1.0 and 128 about 0.5.
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}

	public static int getSystemBrightness(Context context) {
		// 255, the top of the scale, is used when the setting is missing.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
	}
}
