/*
 * Switches the drawer to the contents tab: it shows the chapter navigation list, hides the
 * bookmarks, highlights the catalog tab and greys the bookmark tab.
 */
package com.lorlero.yuwen.book;

import android.graphics.Color;
import android.view.View;

class ShowContentTabClickListener implements View.OnClickListener {
    final TxtBookBrowserActivity activity;

    ShowContentTabClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.bookMarksList.setVisibility(View.GONE);
        activity.navigationList.setVisibility(View.VISIBLE);
        activity.catalogTab.setTextColor(Color.parseColor("#ff757a"));
        activity.bookMarkTab.setTextColor(Color.parseColor("#333333"));
    }
}
