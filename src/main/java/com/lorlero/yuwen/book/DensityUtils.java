/*
 * Converts between dp and pixels using the display density, and reads the screen size and density
 * from the context's display metrics.
 */
package com.lorlero.yuwen.book;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5F);
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 100px at density 3 gives 33.33 + 0.5, which
        // truncates to 33.
        return (int) (pxValue / scale + 0.5F);
    }

    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidthPx(context));
    }

    public static int getScreenHeightDp(Context context) {
        return pxToDp(context, getScreenHeightPx(context));
    }

    /**
     * The null-context fallbacks apply only to the four getters that check for null; dpToPx and
     * pxToDp read the context without a check.
     */
    public static float getDensity(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().density : 1;
    }

    public static int getDensityDpi(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().densityDpi : 120;
    }

    public static int getScreenWidthPx(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : 0;
    }

    public static int getScreenHeightPx(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().heightPixels : 0;
    }

}
