/*
 * Handles the reply to a book request. On success it caches the returned book and opens that
 * book's detail screen; on failure it shows a load-failure toast. The stored context is cast to
 * Activity on success, so it must be an Activity instance.
 */
package com.lorlero.yuwen.book;

import android.app.Activity;
import android.content.Context;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.BookData;
import com.tormevex.ytool.book.data.BookDataMan;

class BookActivityOpenListener implements HttpModuleHandleListener {
    private final Context context;

    BookActivityOpenListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFail(Object request, String error) {
        ToastUtils.show("加载文章失败");
    }

    @Override
    public void onComplete(Object request, Object target) {
        // A null reply, or one without data, is ignored with no toast and no navigation.
        BookData bookData = (BookData) target;
        if (bookData == null || bookData.getDatas() == null) {
            return;
        }
        BookDataMan.getBookDataMan().putCacheBook(bookData.getDatas());
        ActivityNavigator.startBookDetailActivity((Activity) context, bookData.getDatas());
    }
}
