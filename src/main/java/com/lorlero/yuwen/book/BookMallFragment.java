/*
 * Shows the book-mall category list under a search header, inside a pull-to-refresh layout.
 * loadData first fills the adapter from the cached mall in BookDataMan. When the device is online
 * it then pulls a fresh copy through BookMallResultListener, which is given this fragment. Loading
 * happens on the first onResume, on each swipe refresh and on scrollToTop. The height bookkeeping
 * and layoutBuyBar position a floating bar by hand relative to the search row.
 */
package com.lorlero.yuwen.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorlero.superyuwen.R;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookMall;
import com.tormevex.ytool.book.data.BookMallCategory;

import java.util.ArrayList;
import java.util.List;

public class BookMallFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    /**
     * Built over the categories list; later data is swapped in through replaceCategories.
     */
    BookMallAdapter<BookMallCategory> categoryAdapter;
    private ArrayList<BookMallCategory> categories = new ArrayList<BookMallCategory>();
    private View queryLayout, buyLayout;
    SwipeRefreshLayout refreshLayout;

    private boolean firstResume = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.book_mall, container, false);
        listView = (ListView) v.findViewById(R.id.topicList);

        disableOverScroll();

        categoryAdapter = new BookMallAdapter<BookMallCategory>(getActivity(), categories);
        // Inflated without a parent, so it gets default layout params; it is added as a header
        // before setAdapter.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.bookindex_head, null);

        listView.addHeaderView(headView);
        listView.setAdapter(categoryAdapter);

        queryLayout = headView.findViewById(R.id.queryRL);
        queryLayout.setOnClickListener(new SearchClickListener(this));

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);
        return v;
    }

    private SparseArray heights = new SparseArray(0);
    private int position = 0;

    /**
     * Holds the height of one category row and how far that row is scrolled past its top, stored
     * in heights under the row index.
     */
    class CategoryHeight {
        int height = 0;
        int offset = 0;
    }

    /**
     * Adds the heights of every row before position, skipping missing entries, then subtracts the
     * current row's offset. Rows of height 200 and 150, with position 2 at offset 30, give 320. A
     * missing entry for the current row counts as offset 0.
     */
    private int computeOffset() {
        int off = 0;
        for (int i = 0; i < position; i++) {
            CategoryHeight temp = (CategoryHeight) heights.get(i);
            if (temp != null)
                off += temp.height;
        }
        CategoryHeight o = (CategoryHeight) heights.get(position);
        if (o == null)
            o = new CategoryHeight();
        off -= o.offset;
        return off;
    }

    /**
     * Lays buyLayout out directly at the clamped top and keeps its current width and height. A top
     * of 10 with the search row at 40 gives 40; a top of 90 gives 90.
     */
    public void layoutBuyBar(int top) {
        Log.d("sp", "scrollY:" + top);
        // the bar never moves above the search row
        int mBuyLayout2ParentTop = Math.max(top, queryLayout.getTop());

        Log.d("sp", "mBuyLayout2ParentTop:" + mBuyLayout2ParentTop);
        buyLayout.layout(0, mBuyLayout2ParentTop, buyLayout.getWidth(), mBuyLayout2ParentTop + buyLayout.getHeight());
    }

    @SuppressLint("NewApi")
    public void disableOverScroll() {
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume loads, so returning to the tab keeps the list already shown; later
        // reloads come from a swipe or scrollToTop.
        if (firstResume) {
            firstResume = false;
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Jumps to the first row and reloads; does nothing until onCreateView has set listView.
     */
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
            loadData();
        }
    }

    private void loadData() {
        // The cache is shown first so the list has content before the network reply, or without
        // one.
        BookMall cache = BookDataMan.getBookDataMan().getCacheBookMall();
        if (cache != null) {
            List<BookMallCategory> booksList = cache.getDatas();
            categoryAdapter.replaceCategories(booksList);
        }

        // Skips the pull when offline, leaving the cache (if any) on screen and stopping the spinner.
        if (AndroidUtils.isNetworkConnected(getActivity())) {
            BookDataMan.getBookDataMan().pullBookMall(new BookMallResultListener(this));
        } else {
            refreshLayout.setRefreshing(false);
        }
    }
}
