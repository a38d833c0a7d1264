/*
 * Click handler that forwards any click to the activity's shared onClick as though the
 * next-chapter text view was tapped.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class NextChapterClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	NextChapterClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.nextText);
	}
}
