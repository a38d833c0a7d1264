/*
 * Static helpers that ask the system about connectivity and compare a version code with the
 * installed app's own.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * True when the given version code is above the app's own versionCode.
	 */
	public static boolean isUpdate(int verCode, Context context) {
		try {
			int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return verCode > current;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package info can't be read, no update is reported.
			return false;
		}
	}
}
