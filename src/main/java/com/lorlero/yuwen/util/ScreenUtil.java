package com.lorlero.yuwen.util;

import android.content.Context;
import android.util.TypedValue;

import com.lorlero.yuwen.book.DensityUtils;

/**
 * Screen size helpers: DensityUtils (dpToPx and the rest) plus sp conversion and text
 * shortening.
 */
public class ScreenUtil extends DensityUtils {

	public static float spToPx(Context context, float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Text longer than max characters is cut to max and ends with an ellipsis.
	 */
	public static String ellipsize(String text, int max) {
		// Null text throws. With max 3, "abcdef" becomes "abc…", four characters.
		if (text.length() <= max)
			return text;
		return text.substring(0, max) + "…";
	}
}
