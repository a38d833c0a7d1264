package com.lorlero.superyuwen.asr;

/**
 * The format of a saved recitation recording, used to play it back.
 */
public class AsrConfig {
    int streamType;
    int sampleRate;
    int channelConfig;
    int audioFormat;

    /**
     * The values are AudioManager and AudioFormat constants, passed unchanged to AudioTrack in
     * AsrRecorder.prepare.
     */
    public AsrConfig(int streamType, int sampleRate, int channelConfig, int audioFormat) {
        this.streamType = streamType;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }
}
