package com.lorlero.yuwen.book;

class TtsPlaybackStopCallback implements com.tormevex.tbook.guide.GuideHighlight.OnGuideListener {
    final TxtBookBrowserActivity activity;

    TtsPlaybackStopCallback(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideRemoved() {
        // Hides the first-use guide when it is tapped away and resets its flag to match.
        activity.guideView.hide();
        activity.guideShowing = false;
    }
}
