/*
 * Handles a tap on one book in a mall strip. An entry that is not a book opens the article screen
 * by its title, and a book opens the novel detail screen. The adapter's context must be an
 * Activity for the casts to work.
 */
package com.lorlero.yuwen.book;

import android.app.Activity;
import android.view.View;

import com.lorlero.superyuwen.ForwardHelper;
import com.tormevex.ytool.book.data.Book;

class BookMallBookClickListener implements android.view.View.OnClickListener {
	final BookMallAdapter adapter;
	private final Book book;

	BookMallBookClickListener(BookMallAdapter bookMallAdapter, Book b) {
		adapter = bookMallAdapter;
		book = b;
	}

	public void onClick(View v) {
		if(!book.isBook()){
			ForwardHelper.toArticleDetailActivity((Activity) adapter.getContext(), book.getTitle());
		}else{
			ActivityNavigator.startNovelDetailActivity((Activity) adapter.getContext(),
					book);
		}
	}
}
