/*
 * Opens the detail screen for a tapped search result, using the position minus one as the adapter
 * index, so list position 1 maps to the first book. A null book opens nothing.
 */
package com.lorlero.yuwen.book;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ytool.book.data.Book;

class QueryBookItemClickListener implements AdapterView.OnItemClickListener {
	final QueryBookActivity activity;

	QueryBookItemClickListener(QueryBookActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Book book = activity.adapter.getItem(position - 1);
		if (book != null)
			ActivityNavigator.startBookDetailActivity(activity, book);
	}
}
