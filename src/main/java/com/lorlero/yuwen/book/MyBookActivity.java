/*
 * Shows the user's shelf of saved books in a grid read from the local book database, with an empty
 * view when there are none. The list reloads on every onResume and on scrollToTop, so changes made
 * on other screens appear on return. From Lollipop the status bar colour is set directly; on
 * KitKat a translucent flag plus SystemBarTintManager tints it. Clicks and long clicks go to
 * listeners that are given this activity, and the adapter writes its count into editTitle.
 */
package com.lorlero.yuwen.book;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.base.ETActivity;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class MyBookActivity extends ETActivity {
    private GridView gridView;
    BookSelectAdapter<Book> bookAdapter;
    /**
     * The adapter starts on this empty list; later data arrives through setBooks.
     */
    private ArrayList<Book> books = new ArrayList<Book>();

    private boolean firstResume = true;
    private View headBar;
    private TextView editTitle;
    /**
     * Created only on API 19 and 20 and stays null otherwise.
     */
    private com.readystatesoftware.systembartint.SystemBarTintManager statusBarTint;

    public interface RefreshListener {
        public void onRefresh();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_favorite_index);

        // API 21 and above uses setStatusBarColor. API 19–20 needs the translucent flag plus a
        // tint view, and below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarTint = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
                statusBarTint.setStatusBarTintColor(getResources().getColor(com.tormevex.base.R.color.main_color));
                statusBarTint.setStatusBarTintEnabled(true);
            }
        }

        headBar = findViewById(R.id.headBar);
        gridView = (GridView) findViewById(R.id.topicList);
        gridView.setEmptyView(findViewById(R.id.TextView_empty));
        editTitle = (TextView) findViewById(R.id.editTitle);
        disableOverScroll();

        bookAdapter = new BookSelectAdapter<Book>(this, books);
        bookAdapter.setCountView(editTitle);
        gridView.setAdapter(bookAdapter);

        gridView.setOnItemClickListener(new MyBookItemClickListener(this));
        gridView.setOnItemLongClickListener(new MyBookItemLongClickListener(this));
    }

    @SuppressLint("NewApi")
    public void disableOverScroll() {
        gridView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }

    public void scrollToTop() {
        if (gridView != null) {
            gridView.setSelection(0);
            loadFavorites();
        }
    }

    /**
     * Queries the database synchronously on every resume and replaces the whole grid contents.
     */
    final void loadFavorites() {
        List<Book> books = BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
        showBooks(books);
    }

    public void showBooks(List<Book> booksList) {
        bookAdapter.setBooks(booksList);
    }
}
