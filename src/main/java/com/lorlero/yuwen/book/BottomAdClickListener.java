/*
 * Hands a click on the bottom ad image to the activity's second ad response and then hides the
 * image; while that response is null, the click does nothing.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class BottomAdClickListener implements View.OnClickListener {
    final TxtBookBrowserActivity activity;

    BottomAdClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adResponse2 != null) {
            activity.adResponse2.handleClick(activity.adImage2);
            activity.adImage2.setVisibility(View.GONE);
        }
    }
}
