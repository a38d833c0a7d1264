package com.lorlero.yuwen.book;

import android.widget.AbsListView;

/** Scrolled to the last item, the grid asks for the next page of category books. */
class CategoryBookScrollListener implements AbsListView.OnScrollListener {

    final QueryCategoryBookActivity activity;

    CategoryBookScrollListener(QueryCategoryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling comes to rest with the last item visible, not during a fling, so
        // one scroll to the end asks once.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
            activity.onLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
