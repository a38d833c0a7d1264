/*
 * Hides the system bars again when the settings dialog is cancelled; this listener does not run
 * when the dialog is dismissed without cancelling.
 */
package com.lorlero.yuwen.book;

import android.content.DialogInterface;

class SettingsDialogCancelListener implements DialogInterface.OnCancelListener {
    final TxtBookBrowserActivity activity;

    SettingsDialogCancelListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideSystemUi();
    }
}
