/*
 * Click handler that forwards any click to the activity's shared onClick as though the day/night
 * text view was tapped.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class DayNightClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	DayNightClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.dayNightText);
	}
}
