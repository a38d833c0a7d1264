package com.tormevex.sdk.nativeads;

import android.view.View;

/**
 * Stand-in for the Tata native ad SDK's NativeResponse, which can't be had here (an ad service).
 * The stand-in serves no ad, so no response is ever made.
 */
public interface NativeResponse {
    void handleClick(View view);
}
