/*
 * On a long press of a shelf entry that has an id, shows a one-item list dialog.
 * DeleteFavoriteListener handles the choice: it deletes the book and reloads the shelf.
 */
package com.lorlero.yuwen.book;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.ytool.book.data.Book;

import java.util.ArrayList;
import java.util.List;

class MyBookItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final MyBookActivity activity;

  MyBookItemLongClickListener(MyBookActivity activity) {
    this.activity = activity;
  }

  public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
    // Returning true marks the long press as consumed, so no item click follows. An entry with no
    // book or no id returns false, and normal click handling still runs.
    boolean flag = false;
    final Book book = activity.bookAdapter.getItem(position);
    if ((book != null) && (book.getId() != null)) {
      flag = true;
      List<String> items = new ArrayList<String>();
      items.add("删除");
      SwListDialog dialog = new SwListDialog(this.activity, items);
      dialog.setItemListener(new DeleteFavoriteListener(this, book));
      dialog.show();
    }
    return flag;
  }
}
