package com.baidu.tts.client;

/**
 * Stand-in for the Baidu speech synthesis SDK's SpeechSynthesizerListener, which can't be had
 * here. The stand-in engine (com.baidu.tts.MySyntherizer) calls it on the main thread.
 */
public interface SpeechSynthesizerListener {
    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);
}
