package com.umeng.common.message;

/**
 * Stand-in for the Umeng push SDK's Log, which can't be had here. It hands on to android.util.Log.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
