package com.lorlero.yuwen.book;

import com.baidu.tts.client.SpeechSynthesizerListener;

// Listener of the synthesizer: when a sentence has been spoken, the next one is spoken
class TtsSynthesizerListener implements SpeechSynthesizerListener {
    final TxtBookBrowserActivity activity;

    TtsSynthesizerListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeechStart(String utteranceId) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        // The index is raised before the task is posted, so the task runs after the increment, on
        // the UI handler's thread.
        activity.sentenceIndex++;
        activity.uiHandler.post(new SentenceSpeakerTask(this));
    }
}
