package com.lorlero.yuwen.book;

import android.view.View;

/**
 * Hides the whole top ad container when its close control is clicked; GONE means it no longer
 * takes up layout space.
 */
class TopBannerCloseClickListener implements View.OnClickListener {
    final TxtBookBrowserActivity activity;

    TopBannerCloseClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adContainer.setVisibility(View.GONE);
    }
}
