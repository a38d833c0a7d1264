/*
 * Click handler that toggles a bookmark on the reader's current page and then refreshes the
 * activity's bookmark list so the change shows.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class BookmarkToggleClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	BookmarkToggleClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.readController.toggleBookmark();
		activity.refreshBookMarks();
	}
}
