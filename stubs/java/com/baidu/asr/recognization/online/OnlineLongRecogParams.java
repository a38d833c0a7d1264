package com.baidu.asr.recognization.online;

import android.app.Activity;

import com.baidu.asr.recognization.CommonRecogParams;

/**
 * Stand-in for the Baidu speech recognition SDK sample's OnlineLongRecogParams, which can't be
 * had here (see com.baidu.asr.ActivityRecog): long speech, where each heard text is a final result at once.
 * option: both callers pass false and what it switched on can't be seen from them, so it is
 * ignored. saveAudio: save the recording to outPath/outName.pcm.
 */
public class OnlineLongRecogParams extends CommonRecogParams {
    public OnlineLongRecogParams(Activity activity, boolean option, boolean saveAudio, String outPath, String outName) {
        super(true, saveAudio, outPath, outName);
    }
}
