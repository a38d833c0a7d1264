/*
 * Opens the reader at a tapped chapter, after first recording the book's reading position as that
 * chapter with offset 0.
 */
package com.lorlero.yuwen.book;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final BookDetailActivity detailActivity;

    ChapterItemClickListener(BookDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is shifted down by one before the lookup, so row 1 maps to chapter
        // index 0 and row 0 gives -1. The click is ignored when no chapter comes back.
        int index = position - 1;
        BookChapter chapter = detailActivity.adapter.getItem(position-1);
        if (chapter == null) {
            return;
        }
        BookDataMan.getBookDataMan().markBookPosition(detailActivity.book.getId() + "", index, 0);
        TxtBookBrowserActivity.openBook(detailActivity.book, chapter.getChapter(), detailActivity);
    }
}
