/*
 * Finishes a book-detail load. On success it caches the book, hands it to the detail activity and
 * asks the activity to redraw the book info. In both the success and the failure path it then
 * removes the loading overlay, so the screen is unblocked either way. A failure shows no message.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ytool.book.data.BookData;
import com.tormevex.ytool.book.data.BookDataMan;

class BookDataLoadListener implements HttpModuleHandleListener {
    final BookDetailActivity detailActivity;
    private final LoadingOverlayView overlay;

    BookDataLoadListener(BookDetailActivity detailActivity, LoadingOverlayView overlay) {
        this.detailActivity = detailActivity;
        this.overlay = overlay;
    }

    @Override
    public void onFail(Object request, String error) {
        if (overlay != null) {
            overlay.detach();
        }
    }

    @Override
    public void onComplete(Object request, Object target) {
        BookData data = (BookData) target;
        // A null or empty reply skips the update but still falls through to detaching the overlay.
        if (data != null && data.getDatas() != null) {
            BookDataMan.getBookDataMan().putCacheBook(data.getDatas());
            detailActivity.book = data.getDatas();
            detailActivity.showBookInfo();
        }
        if (overlay != null) {
            overlay.detach();
        }
    }
}
