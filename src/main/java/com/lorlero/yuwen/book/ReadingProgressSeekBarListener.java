/*
 * Shows reading progress while the seek bar moves and seeks the book only when the finger is
 * lifted.
 */
package com.lorlero.yuwen.book;

import android.widget.SeekBar;

class ReadingProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TxtBookBrowserActivity activity;
    /**
     * The latest fraction computed from the bar; it is held until the drag ends.
     */
    float readingProgress;

    ReadingProgressSeekBarListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only on release, so dragging previews the position without moving the
        // text.
        activity.readController.seekToProgress(readingProgress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Scales the bar value by 1/10000, for example 2500 becomes 0.25; fromUser is ignored, so
        // changes set by code also update the preview.
        readingProgress = (float) (progress / 10000.0);
        activity.showProgress(readingProgress);
    }
}
