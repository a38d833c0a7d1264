/*
 * Handles a tap on a mall category row by opening the category query screen with the category's
 * type and display name. The adapter's context is cast to Activity.
 */
package com.lorlero.yuwen.book;

import android.app.Activity;
import android.view.View;

import com.tormevex.ytool.book.data.BookMallCategory;

class BookMallCategoryClickListener implements android.view.View.OnClickListener {
	final BookMallAdapter adapter;
	private final BookMallCategory category;

	BookMallCategoryClickListener(BookMallAdapter bookMallAdapter, BookMallCategory category) {
		adapter = bookMallAdapter;
		this.category = category;
	}

	public void onClick(View v) {

		ActivityNavigator.startQueryCategoryBookActivity((Activity) adapter.getContext(),
				category.getType(), category.showType());
	}
}
