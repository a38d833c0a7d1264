/*
 * Converts dips to whole pixels by delegating to DensityUtils.dpToPx.
 */
package com.tormevex.base.util;

import android.content.Context;

import com.lorlero.yuwen.book.DensityUtils;

public class Dips {

	public static int asIntPixels(float dips, Context context) {
		return DensityUtils.dpToPx(context, dips);
	}
}
