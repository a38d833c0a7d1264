package com.baidu.asr.recognization;

import java.io.File;

/**
 * Stand-in for the Baidu speech recognition SDK sample's CommonRecogParams, which can't be had
 * here (see com.baidu.asr.ActivityRecog): what one recognition run does, long or short speech,
 * and the file its recording is saved to, if any (outPath/outName.pcm).
 */
public abstract class CommonRecogParams {
    private final boolean longSpeech;
    private final File outFile;

    protected CommonRecogParams(boolean longSpeech, boolean saveAudio, String outPath, String outName) {
        this.longSpeech = longSpeech;
        this.outFile = saveAudio ? new File(outPath + "/" + outName + ".pcm") : null;
    }

    public boolean isLongSpeech() {
        return longSpeech;
    }

    /** The file the recording is saved to, or null when it is not saved. */
    public File getOutFile() {
        return outFile;
    }
}
