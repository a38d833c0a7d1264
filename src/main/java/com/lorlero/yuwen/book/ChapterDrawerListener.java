/*
 * Tracks whether the chapter drawer is open in activity.drawerOpen and fills the shared chapter
 * list from the book the first time the drawer opens while that list is empty. On later openings
 * it scrolls the list to the selected chapter instead.
 */
package com.lorlero.yuwen.book;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class ChapterDrawerListener implements DrawerLayout.DrawerListener {
    final TxtBookBrowserActivity activity;

    ChapterDrawerListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Set before the list work so that other code reading drawerOpen sees the drawer as open
        // at once.
        activity.drawerOpen = true;
        // The list is only filled while it is empty.
        if (activity.chapters != null && activity.chapters.size() < 1) {
            // If the book has no chapters, the list stays empty and the fill is tried again on the
            // next opening; a null list skips filling and goes to scrollToSelected.
            activity.chapters.addAll(activity.book.getChapters());
            activity.chapterAdapter.notifyDataSetChanged();
        } else
            activity.chapterAdapter.scrollToSelected();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.drawerOpen = false;
    }
}
