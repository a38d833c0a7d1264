package com.lorlero.yuwen.book;

class TtsPlaybackStopCallback implements com.tormevex.tbook.tts.TtsManager.OnTtsStopListener {
    final TxtBookBrowserActivity activity;

    TtsPlaybackStopCallback(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTtsStopped() {
        // Hides the guide when speech stops and resets its flag to match.
        activity.guideView.hide();
        activity.guideShowing = false;
    }
}
