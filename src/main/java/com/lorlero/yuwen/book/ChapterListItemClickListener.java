/*
 * Handles taps in the chapter list. It saves the tapped chapter at page 0 as the reading position,
 * highlights that row and opens the chapter from its start.
 */
package com.lorlero.yuwen.book;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ytool.book.data.BookDataMan;

class ChapterListItemClickListener implements AdapterView.OnItemClickListener {
	final TxtBookBrowserActivity activity;

	ChapterListItemClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are offset by one, so position 1 is chapter 0; a null chapter makes the tap do
		// nothing.
		if(activity.chapterAdapter.getChapter(position-1) != null){
			activity.drawerLayout.closeDrawers();
			Log.w("---------select", "----p:" + (position-1) + "==");
			// The position is saved with page 0 before the chapter opens, matching the openChapter
			// call below.
			BookDataMan.getBookDataMan().markBookPosition(String.valueOf(activity.book.getId()), position-1, 0);
			activity.chapterAdapter.setSelectedIndex(position - 1);
			activity.chapterAdapter.notifyDataSetChanged();
			activity.readController.openChapter(position-1, 0);
		}
	}
}
