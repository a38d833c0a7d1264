package com.lorlero.yuwen.book;

import android.content.DialogInterface;

class ProgressDialogCancelListener implements DialogInterface.OnCancelListener {
    final TxtBookBrowserActivity activity;

    ProgressDialogCancelListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Hides the system bars again when the progress dialog is cancelled.
        activity.hideSystemUi();
    }
}
