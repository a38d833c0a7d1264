/*
 * Click handler that forwards any click to the activity's shared onClick as though the settings
 * text view was tapped.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	SettingClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.settingText);
	}
}
