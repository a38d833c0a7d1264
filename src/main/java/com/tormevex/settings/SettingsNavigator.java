/*
 * Feedback opens a mail composer with the app label in the subject. About shows a dialog with that
 * label and the version name.
 */
package com.tormevex.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tormevex.base.util.ToastUtils;

/** Feedback by the system's mail composer; about as a dialog with the app's name and version. */
public class SettingsNavigator {
	public static void toFeedBack(Activity activity) {
		// SENDTO with a bare mailto URI leaves the recipient empty and limits the choice to mail
		// apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, appName(activity) + " 意见反馈");
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(activity, "没有找到邮件应用");
		}
	}

	public static void toAbout(Activity activity) {
		// Stays empty if the package lookup fails, so the dialog then shows only the name and a
		// trailing space.
		String version = "";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		new AlertDialog.Builder(activity).setTitle("关于")
				.setMessage(appName(activity) + " " + version)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Reads the label from the application info, so it follows the app's declared label resource.
	 */
	private static String appName(Activity activity) {
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}
}
