/*
 * Opens the text reader for whatever book the detail activity holds when the click happens, which
 * includes a book loaded after the listener was created.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class BookDetailClickListener implements View.OnClickListener {
    final BookDetailActivity detailActivity;

    BookDetailClickListener(BookDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startTxtBookBrowserActivity(detailActivity, detailActivity.book);
    }
}
