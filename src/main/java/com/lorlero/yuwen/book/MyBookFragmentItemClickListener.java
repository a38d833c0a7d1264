/*
 * Opens the detail screen for a book tapped in the fragment's shelf list. It does nothing while
 * the adapter reports edit mode or when the position has no book.
 */
package com.lorlero.yuwen.book;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ytool.book.data.Book;

class MyBookFragmentItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyBookFragment fragment;

  MyBookFragmentItemClickListener(MyBookFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
    if (this.fragment.bookAdapter.isEditable()) {
      return;
    }

    Book book = this.fragment.bookAdapter.getItem(position);
    if (book == null) {
      return;
    }
    BookDetailActivity.openBook(book, this.fragment.getActivity());
  }
}
