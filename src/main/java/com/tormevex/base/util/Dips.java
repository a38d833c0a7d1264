package com.tormevex.base.util;

import android.content.Context;
import android.util.TypedValue;

public class Dips {

	public static int asIntPixels(float dips, Context context) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}
}
