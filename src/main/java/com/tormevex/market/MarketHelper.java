/*
 * Sends a view intent for the market details page of the running package. When no app handles the
 * market scheme, a toast says so instead.
 */
package com.tormevex.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.base.util.ToastUtils;

/** Opens the app's page in the market. */
public class MarketHelper {
	public static void toMarket(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(activity, "没有找到应用市场");
		}
	}
}
