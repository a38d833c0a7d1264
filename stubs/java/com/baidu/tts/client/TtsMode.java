package com.baidu.tts.client;

/**
 * Stand-in for the Baidu speech synthesis SDK's TtsMode, which can't be had here.
 */
public enum TtsMode {
    MIX
}
