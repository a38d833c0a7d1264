/*
 * Clears the stored history of book-search keywords, then has the query activity rebuild its
 * history grid so the grid matches the cleared store.
 */
package com.lorlero.yuwen.book;

import android.view.View;

import com.tormevex.ytool.book.data.HistoryDataMan;

class ClearHistoryClickListener
  implements View.OnClickListener
{
  final QueryBookActivity activity;

  ClearHistoryClickListener(QueryBookActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v) {
    HistoryDataMan.getHistoryDataMan().clearHistoryBookQueryKeyword();
    this.activity.refreshHistory();
  }
}
