/*
 * Replaces the category list with a freshly loaded first page: the adapter is cleared first and
 * then either refilled or just redrawn. Failures are ignored and keep the old rows.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BooksList;

import java.util.List;

class CategoryBookRefreshListener implements HttpModuleHandleListener {
    final QueryCategoryBookActivity activity;

    CategoryBookRefreshListener(QueryCategoryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object data, String error) {
    }

    @Override
    public void onComplete(final Object data, final Object item) {
        BooksList resp = (BooksList) item;
        final List<Book> books = resp.getDatas();

        // Clearing comes before the emptiness check, so an empty response still wipes the old
        // rows.
        activity.adapter.clear();
        if (books != null && books.size() != 0) {
            activity.adapter.appendBooks(books);
        } else {
            // No books to append, so notify here so that the cleared list is redrawn as empty.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
