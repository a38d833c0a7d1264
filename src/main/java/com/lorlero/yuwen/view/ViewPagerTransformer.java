package com.lorlero.yuwen.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the test pages beside the current one.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    /** The transform needs only each page and its position, not the pager or its adapter. */
    public ViewPagerTransformer(ViewPager viewPager, ArticleTestPagerAdapter adapter) {
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages further than one page away get the same look as the neighbours.
        float distance = Math.min(Math.abs(position), 1f);
        // E.g. position 0.5 gives scale 0.925 and alpha 0.75; position 0 gives full size and full
        // opacity.
        float scale = 1f - distance * (1f - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - distance * (1f - MIN_ALPHA));
    }
}
