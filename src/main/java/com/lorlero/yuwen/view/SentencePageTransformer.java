package com.lorlero.yuwen.view;

import android.support.v4.view.ViewPager;

/**
 * The ViewPagerTransformer look for the pages of a SentenceTestAdapter.
 */
public class SentencePageTransformer extends ViewPagerTransformer {

    /**
     * The pager and adapter are passed on; the parent constructor ignores them.
     */
    public SentencePageTransformer(ViewPager viewPager, SentenceTestAdapter adapter) {
        super(viewPager, adapter);
    }
}
