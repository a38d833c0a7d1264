/*
 * Receives the activity's own TTS pause, stop and resume broadcasts and the system connectivity
 * broadcast, and branches on the action. Pause and resume drive the synthesizer and keep the
 * speech panel and its visibility flag in step. Stop leaves TTS mode. Losing the network while an
 * online voice is in use switches speech to the offline male model and restarts the current
 * sentence.
 */
package com.lorlero.yuwen.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ToastUtils;

class TxtBookBroadcastReceiver extends BroadcastReceiver {
    final TxtBookBrowserActivity activity;

    TxtBookBroadcastReceiver(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction is dereferenced directly, so every intent delivered here must carry an action.
        if (intent.getAction().equals(TxtBookBrowserActivity.ACTION_TTS_PAUSE)) {
            if (activity.synthesizer != null) {
                activity.synthesizer.pause();
                // The flag and the panel's visibility change together, and only when the panel was
                // marked hidden.
                if (!activity.ttsPanelVisible) {
                    activity.ttsPanelVisible = true;
                    // Show the panel
                    activity.ttsLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (intent.getAction().equals(TxtBookBrowserActivity.ACTION_TTS_STOP)) {
            activity.exitTtsMode();
        } else if (intent.getAction().equals(TxtBookBrowserActivity.ACTION_TTS_RESUME)) {
            if (activity.synthesizer != null) {
                activity.synthesizer.resume();
                // On resume the panel is hidden only while activity.resumed is false; otherwise it
                // stays on screen.
                if (!activity.resumed && activity.ttsPanelVisible) {
                    activity.ttsPanelVisible = false;

                    // Hide the panel
                    activity.ttsLayout.setVisibility(View.GONE);
                }
            }
        } else if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The sticky connectivity broadcast delivered at registration is skipped, so only
            // later changes are acted on.
            if (!isInitialStickyBroadcast()) {
                if (!AndroidUtils.isNetworkConnected(activity)) {
                    // Disconnected
                    if (activity.appConfig.getVoice() != 1
                            && activity.appConfig.getVoice() != 0) {
                        // Automatically switch to offline voice
                        activity.appConfig
                                .setVoice(1);
                        // The listener is removed before clearCheck and set again afterwards, so
                        // clearing the online group does not call the activity's onCheckedChanged.
                        activity.onlineVoiceGroup.setOnCheckedChangeListener(null);
                        activity.onlineVoiceGroup.clearCheck();
                        activity.onlineVoiceGroup.setOnCheckedChangeListener(activity);
                        // Stopping before loading the "M" model and speaking again restarts the
                        // current sentence with the offline voice.
                        activity.synthesizer.pause();
                        activity.synthesizer.stop();
                        activity.voiceModel = "M";
                        activity.synthesizer.loadModel(activity.voiceModel);
                        activity.synthesizer.speak(activity.sentences[activity.sentenceIndex]);
                        activity.rbtnOfflineMale.setChecked(true);
                        ToastUtils.show("网络不给力，切换到离线语音");
                    }
                }
            }
        }
    }
}
