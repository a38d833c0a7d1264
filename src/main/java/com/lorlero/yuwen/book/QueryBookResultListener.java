/*
 * Handles the first-page search response. Returned books replace the results and an ok-keyword
 * stat is recorded. On failure or an empty page it shows a no-results toast, turns off load-more
 * and records a bad-keyword stat.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.stat.graph.StatGraph;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BooksList;

import java.util.HashMap;
import java.util.List;

class QueryBookResultListener implements HttpModuleHandleListener {
	final QueryBookActivity activity;

	QueryBookResultListener(QueryBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(Object request, String msg) {
		ToastUtils.show("搜索无结果");
		activity.listView.setPullLoadEnable(false);
		StatGraph.doPageStat(activity, "query_book_keyword_bad",
				activity.keyword, new HashMap<String, String>());
	}

	@Override
	public void onComplete(Object request, Object resultObj) {
		// resultObj must be a BooksList. A null result passes the cast but throws at getDatas.
		BooksList booksList = (BooksList) resultObj;
		List<Book> books = booksList.getDatas();

		// The list is cleared before the empty check, so a search with no books shows an empty
		// list rather than earlier results.
		activity.adapter.clear();
		if ((books == null) || (books.size() == 0)) {
			ToastUtils.show("搜索无结果");
			activity.listView.setPullLoadEnable(false);
			activity.adapter.notifyDataSetChanged();
			StatGraph.doPageStat(activity,
					"query_book_keyword_bad", activity.keyword,
					new HashMap<String, String>());
		} else {
			activity.adapter.appendBooks(books);
			StatGraph.doPageStat(activity,
					"query_book_keyword_ok", activity.keyword,
					new HashMap<String, String>());
		}
	}
}
