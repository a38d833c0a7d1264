/*
 * Starts caching every chapter of the book on the detail screen after it checks for a network
 * connection. Without a connection it only shows a toast.
 */
package com.lorlero.yuwen.book;

import android.view.View;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.BookDownloadDataMan;

class CacheAllClickListener implements View.OnClickListener {
    final BookDetailActivity detailActivity;

    CacheAllClickListener(BookDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {

        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            ToastUtils.show("请检查网络连接，再重试");
            return;
        }

        // Nothing here shows the button again, so one tap starts at most one full download from
        // this view.
        detailActivity.downloadButton.setVisibility(View.GONE);
        BookDownloadDataMan.getBookDataMan().cacheAllBook(detailActivity.book);
    }
}
