package com.baidu.tts;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * Stand-in for the Baidu speech synthesis SDK sample's InitConfig, which can't be had here.
 * It hands the synthesizer its listener; the keys and settings are neither kept nor checked.
 */
public class InitConfig {
    SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode,
                      String offlineVoice, Map<String, String> params, SpeechSynthesizerListener listener) {
        this.listener = listener;
    }
}
