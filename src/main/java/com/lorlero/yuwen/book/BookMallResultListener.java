/*
 * Receives the book mall network response for BookMallFragment. A result that has data is cached
 * through BookDataMan and replaces the adapter's categories. Both success and failure stop the
 * pull-to-refresh spinner.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookMall;

class BookMallResultListener implements HttpModuleHandleListener {

	final BookMallFragment fragment;

	BookMallResultListener(BookMallFragment bookMallFragment) {
		fragment = bookMallFragment;
	}

	@Override
	public void onFail(Object arg0, String arg1) {
		fragment.refreshLayout.setRefreshing(false);
	}

	@Override
	public void onComplete(Object key, Object result) {
		// A null result or a null data list leaves the categories already shown unchanged.
		BookMall bookMall = (BookMall) result;
		if (bookMall != null && bookMall.getDatas() != null) {
			BookDataMan.getBookDataMan().putCacheBookMall(bookMall);
			fragment.categoryAdapter.replaceCategories(bookMall.getDatas());
		}
		fragment.refreshLayout.setRefreshing(false);
	}
}
