/*
 * A ViewPager that ignores touch input unless pagingEnabled is true; both touch hooks fall through
 * to the normal ViewPager handling only in that case.
 */
package com.lorlero.superyuwen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping is off by default. Pages change only programmatically until
 * setPagingEnabled(true).
 */
public class HomeViewPager extends ViewPager {
    private boolean pagingEnabled = false;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here never takes over touches, so child views still get their events.
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }

        // Returning false leaves the event unconsumed, so it passes back up to the parent views.
        return false;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
