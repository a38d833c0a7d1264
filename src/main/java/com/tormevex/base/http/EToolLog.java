/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.tormevex.base.http;

import android.util.Log;

public class EToolLog {

	private static final String TAG = "EToolLog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
