/*
 * Toggles the speech panel while the activity is in TTS mode and does nothing otherwise. Showing
 * the panel broadcasts a pause, and hiding it broadcasts a resume; the activity's receiver acts on
 * both.
 */
package com.lorlero.yuwen.book;

import android.content.Intent;
import android.view.View;

class TtsToggleClickListener implements View.OnClickListener {
    final TxtBookBrowserActivity activity;

    TtsToggleClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.ttsMode) {
            // The panel's visibility flag picks the direction: hidden leads to pause and show,
            // visible leads to resume and hide.
            if (!activity.ttsPanelVisible) {
                activity.sendBroadcast(new Intent(TxtBookBrowserActivity.ACTION_TTS_PAUSE));
                activity.showTtsPanel();
            } else {
                activity.sendBroadcast(new Intent(TxtBookBrowserActivity.ACTION_TTS_RESUME));
                activity.hideTtsPanel();
            }
        }
    }
}
