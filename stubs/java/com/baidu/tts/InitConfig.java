package com.baidu.tts;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * Stand-in for the Baidu speech synthesis SDK sample's InitConfig, which can't be had here.
 * It carries the settings the synthesizer is built with; the keys are kept but never checked.
 */
public class InitConfig {
    String appId;
    String appKey;
    String secretKey;
    TtsMode ttsMode;
    String offlineVoice;
    Map<String, String> params;
    SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode,
                      String offlineVoice, Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.offlineVoice = offlineVoice;
        this.params = params;
        this.listener = listener;
    }
}
