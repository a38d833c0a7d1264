/*
 * Hides the whole bottom ad container when its close control is clicked; GONE means it no longer
 * takes up layout space.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class BottomBannerCloseClickListener implements View.OnClickListener {
    final TxtBookBrowserActivity activity;

    BottomBannerCloseClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adContainer2.setVisibility(View.GONE);
    }
}
