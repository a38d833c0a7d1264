/*
 * Switches the drawer to the bookmarks tab: it shows the bookmark list, hides the chapter
 * navigation list, highlights the bookmark tab's text and greys the catalog tab.
 */
package com.lorlero.yuwen.book;

import android.graphics.Color;
import android.view.View;

class ShowBookmarksTabClickListener implements View.OnClickListener {
    final TxtBookBrowserActivity activity;

    ShowBookmarksTabClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.bookMarksList.setVisibility(View.VISIBLE);
        activity.navigationList.setVisibility(View.GONE);
        activity.catalogTab.setTextColor(Color.parseColor("#333333"));
        activity.bookMarkTab.setTextColor(Color.parseColor("#ff757a"));
    }
}
