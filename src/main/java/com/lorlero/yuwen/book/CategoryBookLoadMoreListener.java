/*
 * Appends a further page of category results to the activity's adapter when the request succeeds;
 * failures are ignored, so the list stays as it was.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BooksList;

import java.util.List;

class CategoryBookLoadMoreListener implements HttpModuleHandleListener {
    final QueryCategoryBookActivity activity;

    CategoryBookLoadMoreListener(QueryCategoryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object data, String error) {
    }

    @Override
    public void onComplete(final Object data, final Object item) {
        // The item is cast without a check, so the request must deliver a BooksList or the cast
        // throws ClassCastException.
        final BooksList booksList = (BooksList) item;
        List<Book> books = booksList.getDatas();
        // A null or empty page leaves the adapter untouched.
        if (books != null && books.size() != 0) {
            activity.adapter.appendBooks(books);
        }
    }
}
