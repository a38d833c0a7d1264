/*
 * Caches a fetched book and opens its detail screen, passing the context on without a cast, so any
 * Context works. A failure shows a toast; a null or empty reply does nothing.
 */
package com.lorlero.yuwen.book;

import android.content.Context;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.BookData;
import com.tormevex.ytool.book.data.BookDataMan;

class BookOpenListener implements HttpModuleHandleListener {

    private final Context context;

    BookOpenListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFail(Object request, String error) {
        ToastUtils.show("加载文章失败");
    }

    @Override
    public void onComplete(Object request, Object target) {
        BookData bookData = (BookData) target;
        if (bookData == null || bookData.getDatas() == null) {
            return;
        }
        BookDataMan.getBookDataMan().putCacheBook(bookData.getDatas());
        ActivityNavigator.startBookDetailActivity(context, bookData.getDatas());
    }
}
