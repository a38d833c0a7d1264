/*
 * Provides a full-screen dimming layer with an indeterminate spinner in its centre. attachTo adds
 * it to the root view of a given view and makes it visible, and detach removes and hides it. The
 * layer is clickable, so while it is shown, taps go to it and not to the views beneath.
 */
package com.lorlero.yuwen.book;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tormevex.base.util.Dips;
import com.tormevex.base.util.Views;

class LoadingOverlayView extends ViewGroup {
    private final ProgressBar progressBar;
    /**
     * Half the side of the spinner's box: 25dp, so the spinner fills a 50dp square around the
     * centre.
     */
    private int sizePx;

    LoadingOverlayView(Context context) {
        super(context);

        // The anonymous subclass sets gravity in an instance initializer, which centres the
        // overlay when a LinearLayout holds it.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT) {
            {
                gravity = Gravity.CENTER;
            }
        });
        setVisibility(GONE);
        // Opaque black, then alpha 180 of 255, leaves the background about 70% opaque.
        setBackgroundColor(0xff000000);
        getBackground().setAlpha(180);
        progressBar = new ProgressBar(context);
        sizePx = Dips.asIntPixels(25, getContext());
        progressBar.setIndeterminate(true);
        addView(progressBar);

        // Being clickable makes the overlay take the touch events itself.
        setClickable(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The spinner is placed only when the bounds change. For example, with l=0, r=1080 and
        // sizePx=50, the centre is 540 and the spinner spans 490 to 590.
        if (changed) {
            int center_x = (l + r) / 2;
            int center_y = (t + b) / 2;
            progressBar.layout(center_x - sizePx, center_y - sizePx,
                    center_x + sizePx, center_y + sizePx);
        }
    }

    /**
     * Returns false, and does nothing, when parent is null or its root is not a ViewGroup.
     * Otherwise the overlay is added as the root's last child, so it draws above the other views.
     * Call detach before attaching again, because a view that already has a parent cannot be added
     * a second time.
     */
    boolean attachTo(View parent) {
        boolean mRet = false;

        if (parent != null) {
            View root = parent.getRootView();
            if (root != null && root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;

                setVisibility(VISIBLE);
                // The size is set to the root's current size before adding, and forceLayout then
                // asks for a fresh layout pass.
                setMeasuredDimension(root.getWidth(), root.getHeight());
                viewGroup.addView(this);
                forceLayout();

                mRet = true;
            }
        }

        return mRet;
    }

    /**
     * Always reports true; the overlay is also set to GONE after removal.
     */
    boolean detach() {
        Views.removeFromParent(this);
        setVisibility(GONE);
        return true;
    }
}
