/*
 * Click handler that forwards any click to the activity's shared onClick as though the page-mode
 * text view was tapped.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class PageModeClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	PageModeClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.pageModeText);
	}
}
