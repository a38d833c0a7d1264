/*
 * Handles load-more results of a book search. A non-empty page is appended to the adapter; an
 * empty one shows a no-results toast and turns pull-loading off. Every path stops the list's
 * load-more indicator.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BooksList;

import java.util.List;

class QueryBookMoreResultListener implements HttpModuleHandleListener {
    final QueryBookActivity activity;

    QueryBookMoreResultListener(QueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object data, String error) {
        // Failure shows the same toast but leaves pull-loading enabled, so the user can pull again
        // to retry.
        ToastUtils.show("搜索无结果");
        activity.listView.stopLoadMore();
    }

    @Override
    public void onComplete(final Object data, final Object item) {
        BooksList resp = (BooksList) item;
        final List<Book> books = resp.getDatas();

        if (books != null && books.size() != 0) {
            activity.adapter.appendBooks(books);
        } else {
            ToastUtils.show("搜索无结果");
            // Turned off after an empty page, so pulling no longer asks for more pages.
            activity.listView.setPullLoadEnable(false);
        }

        activity.listView.stopLoadMore();
    }
}
