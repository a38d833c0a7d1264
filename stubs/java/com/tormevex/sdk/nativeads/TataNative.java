package com.tormevex.sdk.nativeads;

/**
 * Stand-in for the Tata native ad SDK's TataNative, which can't be had here (an ad service).
 * It serves no ad.
 */
public class TataNative {
}
