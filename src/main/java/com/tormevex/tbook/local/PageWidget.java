package com.tormevex.tbook.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * The reader's page view. The controller draws the page shown before a turn into getCurPage() and
 * the page to show into getNextPage(); the view shows getNextPage(). A tap on the left or right
 * third turns the page at once (no animation), a tap in the middle third is a center click.
 */
public class PageWidget extends View {

    public interface OnPageTouchListener {
        void onCenterClick();

        /** @return whether there was a previous page to turn to */
        Boolean onPrevPage();

        /** @return whether there was a next page to turn to */
        Boolean onNextPage();

        void onCancelPage();
    }

    public interface OpeningStateProvider {
        boolean isPageOpening();
    }

    private Bitmap curPage;
    private Bitmap nextPage;
    private int bgColor;
    private OnPageTouchListener touchListener;
    private OpeningStateProvider statusListener;
    private float downX;
    private boolean turned;

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same size as the controller's pages: the display metrics.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        curPage = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        nextPage = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
    }

    public Bitmap getCurPage() {
        return curPage;
    }

    public Bitmap getNextPage() {
        return nextPage;
    }

    public void setBgColor(int color) {
        bgColor = color;
        postInvalidate();
    }

    /** Pages turn at once, without animation, in every mode. */
    public void setPageMode(int mode) {
    }

    public boolean isAnimating() {
        return false;
    }

    public void setTouchListener(OnPageTouchListener listener) {
        touchListener = listener;
    }

    public void setStatusListener(OpeningStateProvider listener) {
        statusListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        canvas.drawBitmap(nextPage, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No touches while a chapter opens.
        if (statusListener.isPageOpening()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                turned = false;
                if (downX < getWidth() / 3f) {
                    turned = touchListener.onPrevPage();
                } else if (downX > getWidth() * 2 / 3f) {
                    turned = touchListener.onNextPage();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downX >= getWidth() / 3f && downX <= getWidth() * 2 / 3f) {
                    touchListener.onCenterClick();
                }
                turned = false;
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture went to a parent (e.g. the drawer): the turn is taken back.
                if (turned) {
                    turned = false;
                    touchListener.onCancelPage();
                    new Canvas(nextPage).drawBitmap(curPage, 0, 0, null);
                    invalidate();
                }
                break;
        }
        return true;
    }
}
