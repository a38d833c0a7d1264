/*
 * Hands a click on the top ad image to the activity's first ad response and then hides the image;
 * while that response is null, the click does nothing.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class TopAdClickListener implements View.OnClickListener {
    final TxtBookBrowserActivity activity;

    TopAdClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adResponse1 != null) {
            activity.adResponse1.handleClick(activity.adImage);
            activity.adImage.setVisibility(View.GONE);
        }
    }
}
