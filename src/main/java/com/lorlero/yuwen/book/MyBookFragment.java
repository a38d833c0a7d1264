/*
 * Fragment form of the shelf grid: it inflates book_index, sets an empty view and lets the adapter
 * show its count in editTitle. Books load on every onResume and on scrollToTop. loadBooks first
 * shows the cached last-index list from BookDataMan, then replaces it with the favorites from the
 * local database.
 */
package com.lorlero.yuwen.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BooksList;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class MyBookFragment extends Fragment {
    private GridView gridView;
    BookSelectAdapter<Book> bookAdapter;
    private ArrayList<Book> books = new ArrayList<Book>();

    private boolean firstResume = true;
    private View headBar;
    private View editCloseBtn;
    private TextView editTitle;

    public interface RefreshListener {
        public void onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.book_index, container, false);

        headBar = v.findViewById(R.id.headBar);
        editCloseBtn = v.findViewById(R.id.editCloseBtn);

        gridView = (GridView) v.findViewById(R.id.topicList);
        gridView.setEmptyView(v.findViewById(R.id.TextView_empty));
        editTitle = (TextView) v.findViewById(R.id.editTitle);
        disableOverScroll();

        bookAdapter = new BookSelectAdapter<Book>(getActivity(), books);
        bookAdapter.setCountView(editTitle);
        gridView.setAdapter(bookAdapter);
        // Clicks go to a listener that is given this fragment; no long-click handler is set here.
        gridView.setOnItemClickListener(new MyBookFragmentItemClickListener(this));

        return v;
    }

    @SuppressLint("NewApi")
    public void disableOverScroll() {
        gridView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBooks();
    }

    /**
     * Does nothing until onCreateView has set gridView.
     */
    public void scrollToTop() {
        if (gridView != null) {
            gridView.setSelection(0);
            loadBooks();
        }
    }

    /**
     * Both calls go through setBooks and the second always runs. The cached list is therefore
     * visible only until the database query returns, and an empty favorites list leaves the grid
     * empty.
     */
    private void loadBooks() {
        BooksList library = BookDataMan.getBookDataMan().getCacheLastIndexBook();
        if (library != null && library.getDatas() != null) {
            showBooks(library.getDatas());
        }

        showBooks(BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook());
    }

    public void showBooks(List<Book> booksList) {
        bookAdapter.setBooks(booksList);
    }
}
