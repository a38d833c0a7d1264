/*
 * Applies a new speech rate when the user releases the rate seek bar: the rate is saved in the app
 * config, the synthesizer is given new parameters, and the current sentence is spoken again.
 */
package com.lorlero.yuwen.book;

import android.content.Intent;
import android.widget.SeekBar;

class SpeechRateSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TxtBookBrowserActivity activity;

    SpeechRateSeekBarListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The rate is saved only on release; intermediate values during the drag are not used.
        activity.appConfig.setVoiceSpeed(seekBar.getProgress());
        activity.synthesizer.setParams(activity
                .buildSpeedParams(activity.appConfig.getVoiceSpeed()));
        // Pause and stop end the current speech, so speak starts the current sentence again from
        // its beginning at the new rate; sentenceIndex must be a valid index into sentences.
        activity.synthesizer.pause();
        activity.synthesizer.stop();
        activity.synthesizer.speak(activity.sentences[activity.sentenceIndex]);
        // The resume broadcast goes to the activity's receiver, which resumes the synthesizer and
        // may hide the speech panel.
        activity.sendBroadcast(new Intent(TxtBookBrowserActivity.ACTION_TTS_RESUME));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }
}
