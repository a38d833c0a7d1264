/*
 * Handles taps on the category book list. The tapped entry is taken from the activity's adapter,
 * and entries that are not books open the article view by title and are added to the read history.
 * Real books open the novel detail screen.
 */
package com.lorlero.yuwen.book;

import android.view.View;
import android.widget.AdapterView;

import com.lorlero.superyuwen.ForwardHelper;
import com.lorlero.superyuwen.database.ReadHistoryManager;
import com.tormevex.ytool.book.data.Book;

class CategoryBookItemClickListener implements AdapterView.OnItemClickListener {

    final QueryCategoryBookActivity activity;

    CategoryBookItemClickListener(QueryCategoryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View vw, int pos, long id) {
        // The clicked position is used directly as the adapter index; a null entry at that
        // position makes the tap do nothing.
        final Book book = activity.adapter.getItem(pos);
        if (book != null) {
            // Articles open in the article view and are recorded in the history;
            // books open their detail screen.
            if (!book.isBook()) {
                ForwardHelper.toArticleDetailActivity(activity, book.getTitle());
                ReadHistoryManager.getInstance().add(book);
            } else
                ActivityNavigator.startNovelDetailActivity(activity, book);
        }
    }
}
