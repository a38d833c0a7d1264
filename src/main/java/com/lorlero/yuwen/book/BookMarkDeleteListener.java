/*
 * Click handler for a bookmark row's delete button. It deletes by the adapter's bookId together
 * with the mark's chapter index and page, so deletion relies on setBookId having been called.
 */
package com.lorlero.yuwen.book;

import android.view.View;

import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookMark;

class BookMarkDeleteListener implements android.view.View.OnClickListener {
    final BookMarkAdapter adapter;
    private final BookMark mark;
    
    BookMarkDeleteListener(BookMarkAdapter bookMarkAdapter, BookMark bookMark) {
    	adapter = bookMarkAdapter;
    	mark = bookMark;
    }

    /**
     * Removes the mark from storage, then from the list shown, then refreshes.
     */
    public void onClick(View v)
    {
    	BookDataMan.getBookDataMan().removeBookMarks(adapter.bookId, mark.getIndex(), mark.getPage());
		adapter.marks.remove(mark);
		adapter.notifyDataSetChanged();
    }
}
