package com.baidu.tts;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the Baidu speech synthesis SDK sample's NonBlockSyntherizer, which can't be had
 * here. The stand-in engine never blocks, so it is MySyntherizer as it is.
 */
public class NonBlockSyntherizer extends MySyntherizer {
    public NonBlockSyntherizer(Context context, InitConfig initConfig, Handler mainHandler) {
        super(context, initConfig, mainHandler);
    }
}
