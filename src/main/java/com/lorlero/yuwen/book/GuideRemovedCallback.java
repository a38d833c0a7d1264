package com.lorlero.yuwen.book;

/**
 * Hiding the view and clearing the flag happen together, so the two never disagree after the guide
 * is dismissed.
 */
class GuideRemovedCallback implements com.tormevex.tbook.guide.GuideHighlight.OnGuideListener {
    final TxtBookBrowserActivity activity;

    GuideRemovedCallback(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideRemoved() {
        // Hides the first-use guide when it is tapped away and resets its flag to match.
        activity.guideView.hide();
        activity.guideShowing = false;
    }
}
