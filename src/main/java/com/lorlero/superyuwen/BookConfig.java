/*
 * Holds app-wide static settings: two mutable tip flags that start as true, three credential-named
 * strings, and five broadcast action names under the package prefix for speech resume, pause, stop
 * and download results.
 */
package com.lorlero.superyuwen;

public class BookConfig {
    public static boolean isBookTip = true;
    public static boolean isGuideTip = true;
    public static String APP_ID = "YOUR_APP_ID";
    public static String API_KEY = "YOUR_API_KEY";
    public static String SECRET_KEY = "YOUR_SECRET_KEY";
    public static String ACTION_TTS_RESUME = "com.lorlero.superyuwen.TTS_RESUME_BROADCAST";
    public static String ACTION_TTS_PAUSE = "com.lorlero.superyuwen.TTS_PAUSE_BROADCAST";
    public static String ACTION_TTS_STOP = "com.lorlero.superyuwen.TTS_STOP_BROADCAST";
    public static String ACTION_TTS_DOWNLOAD_SUCCESS = "com.lorlero.superyuwen.TTS_DOWNLOAD_SUCCESS";
    public static String ACTION_TTS_DOWNLOAD_FAILED = "com.lorlero.superyuwen.TTS_DOWNLOAD_FAILED";
}
