/*
 * Click handler that forwards any click to the activity's shared onClick as though the
 * previous-chapter text view was tapped.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class PreviousChapterClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	PreviousChapterClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}
	@Override
	public void onClick(View view) {
		activity.onClick(activity.preText);
	}
}
