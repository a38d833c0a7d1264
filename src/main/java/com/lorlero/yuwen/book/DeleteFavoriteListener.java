/*
 * Handles the choice made in the long-press dialog on a shelf entry: the first entry deletes that
 * book from favourites and reloads the owning activity's list.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

class DeleteFavoriteListener implements SwListDialog.ItemListener {
  final MyBookItemLongClickListener parent;
  private final Book book;

  DeleteFavoriteListener(MyBookItemLongClickListener parent, Book book) {
    this.parent = parent;
    this.book = book;
  }

  public void click(int position, String item) {
    // Position 0 is the single delete entry that the long-click listener adds. Any other position
    // does nothing.
    if (position == 0) {
      BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(this.book);
      this.parent.activity.loadFavorites();
    }
  }
}
