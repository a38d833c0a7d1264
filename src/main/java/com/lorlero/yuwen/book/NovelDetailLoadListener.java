/*
 * Receives the novel list for the detail activity. On success it stores the list on the activity,
 * renders it, and caches the book if no cached copy exists under its id. On failure it only shows
 * a toast.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.NovelsList;

class NovelDetailLoadListener implements HttpModuleHandleListener {
  final NovelDetailActivity activity;

  NovelDetailLoadListener(NovelDetailActivity activity) {
    this.activity = activity;
  }

  public void onFail(Object request, String msg) {
    ToastUtils.show("加载文章失败");
  }

  public void onComplete(Object request, Object resultObj) {
    // A null result is dropped without a toast, and the screen is left unchanged.
    if (resultObj != null) {
      this.activity.novels = ((NovelsList)resultObj);

      this.activity.showNovels(this.activity.novels);
      Book cacheBook = BookDataMan.getBookDataMan().getCacheBook(this.activity.book.getId());
      if (cacheBook == null)
        BookDataMan.getBookDataMan().putCacheBook(this.activity.book);
    }
  }
}
