/*
 * Click handler that flips the requested orientation between portrait and landscape, resets the
 * read controller and saves the new orientation in the app config. It does nothing when the
 * requested orientation is anything other than these two.
 */
package com.lorlero.yuwen.book;

import android.content.pm.ActivityInfo;
import android.view.View;

class OrientationToggleListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	OrientationToggleListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		int requestOrient = activity.getRequestedOrientation();
		if (requestOrient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// The controller is reset before the orientation request, because the page layout
			// built for the old orientation no longer fits.
			activity.readController.reset();
			// The orientation is saved before the request, so the setting is stored even if the
			// activity is recreated.
			activity.appConfig.setFlagOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (requestOrient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			activity.readController.reset();
			activity.appConfig.setFlagOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
