/*
 * Routes a tap on a shelf entry in the activity. Entries that report isBook open the novel detail
 * screen, and other entries open the article detail screen by their title. Taps are ignored in
 * edit mode and for entries with no book or no id.
 */
package com.lorlero.yuwen.book;

import android.view.View;
import android.widget.AdapterView;

import com.lorlero.superyuwen.ForwardHelper;
import com.tormevex.ytool.book.data.Book;

class MyBookItemClickListener implements AdapterView.OnItemClickListener {
  final MyBookActivity activity;

  MyBookItemClickListener(MyBookActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
    if (activity.bookAdapter.isEditable())
      return;
    Book book = activity.bookAdapter.getItem(position);
    if ((book != null) && (book.getId() != null))
      if (!book.isBook())
        ForwardHelper.toArticleDetailActivity(this.activity, book.getTitle());
      else
        ActivityNavigator.startNovelDetailActivity(this.activity, book);
  }
}
