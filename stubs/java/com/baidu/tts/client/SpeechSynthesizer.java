package com.baidu.tts.client;

/**
 * Stand-in for the Baidu speech synthesis SDK's SpeechSynthesizer, which can't be had here.
 * It holds only the parameter names and values the reader passes to the synthesizer.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";
}
