package com.lorlero.superyuwen;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades a page out as it slides away from the centre.
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Position 0 is fully opaque, ±0.5 is half faded, and ±1 or beyond is invisible.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
