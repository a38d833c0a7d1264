/*
 * Click handler that forwards any click to the activity's shared onClick as though the directory
 * text view was tapped.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class DirectoryClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	DirectoryClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}
	@Override
	public void onClick(View view) {
		activity.onClick(activity.directoryText);
	}
}
