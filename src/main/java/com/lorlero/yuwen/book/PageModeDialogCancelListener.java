package com.lorlero.yuwen.book;

import android.content.DialogInterface;

/**
 * Cancel comes from back or a tap outside the dialog. A normal dismiss does not call this.
 */
class PageModeDialogCancelListener implements DialogInterface.OnCancelListener {
    final TxtBookBrowserActivity activity;

    PageModeDialogCancelListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Hides the system bars again when the page mode dialog is cancelled.
        activity.hideSystemUi();
    }
}
