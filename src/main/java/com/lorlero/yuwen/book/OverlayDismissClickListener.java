/*
 * Click handler that removes the loading overlay it was given; the activity reference is held but
 * not used here.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class OverlayDismissClickListener implements View.OnClickListener {
    final BookDetailActivity detailActivity;
    private final LoadingOverlayView overlay;

    OverlayDismissClickListener(BookDetailActivity detailActivity, LoadingOverlayView overlay) {
        this.detailActivity = detailActivity;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.detach();
    }
}
