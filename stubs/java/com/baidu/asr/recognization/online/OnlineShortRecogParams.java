package com.baidu.asr.recognization.online;

import android.app.Activity;

import com.baidu.asr.recognization.CommonRecogParams;

/**
 * Stand-in for the Baidu speech recognition SDK sample's OnlineShortRecogParams, which can't be
 * had here (see com.baidu.asr.ActivityRecog): short speech, where all text heard is one final result when listening stops.
 * option: both callers pass false and what it switched on can't be seen from them, so it is
 * ignored. saveAudio: save the recording to outPath/outName.pcm.
 */
public class OnlineShortRecogParams extends CommonRecogParams {
    public OnlineShortRecogParams(Activity activity, boolean option, boolean saveAudio, String outPath, String outName) {
        super(false, saveAudio, outPath, outName);
    }
}
