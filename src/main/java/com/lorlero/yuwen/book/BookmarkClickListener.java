/*
 * Handles taps in the bookmark list. It looks up the tapped bookmark, closes the drawer, saves
 * that bookmark's chapter index and page as the book's reading position, marks it selected and
 * opens that chapter at that page.
 */
package com.lorlero.yuwen.book;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookMark;

class BookmarkClickListener implements AdapterView.OnItemClickListener {
	final TxtBookBrowserActivity activity;

	BookmarkClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted down by one before lookup, so row 1 maps to bookmark 0; a
		// null result ends the tap with no effect.
		BookMark bookMark = activity.bookMarkAdapter.getMark(position - 1);
		if (bookMark!=null){
			activity.drawerLayout.closeDrawers();
			BookDataMan.getBookDataMan().markBookPosition(String.valueOf(activity.book.getId()), bookMark.getIndex(), bookMark.getPage());
			bookMark.setSelected(true);
			activity.readController.openChapter(bookMark.getIndex(), bookMark.getPage());
		}
	}
}
