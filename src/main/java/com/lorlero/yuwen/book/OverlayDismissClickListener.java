package com.lorlero.yuwen.book;

import android.view.View;

/**
 * Closes the loading overlay when the view is tapped.
 */
class OverlayDismissClickListener implements View.OnClickListener {
    final BookDetailActivity detailActivity;
    private final LoadingOverlayView callback;

    OverlayDismissClickListener(BookDetailActivity detailActivity, LoadingOverlayView callback) {
        this.detailActivity = detailActivity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.detach();
    }
}
