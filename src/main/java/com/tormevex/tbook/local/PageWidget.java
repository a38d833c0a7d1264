package com.tormevex.tbook.local;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * The reader's page view. The controller draws the page shown before a turn into getCurPage() and
 * the page to show into getNextPage(); the view shows getNextPage(). A tap on the left or right
 * third turns the page, a tap in the middle third is a center click. The turn is drawn from the two
 * pages in the mode that PageModeDialog saves: 0 仿真 (the page folds), 1 覆盖 (the new page slides
 * in over the old one), 2 无动画 (at once).
 */
public class PageWidget extends View implements ValueAnimator.AnimatorUpdateListener {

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
    private int pageMode;
    private boolean forward;
    /**
     * Runs 0 to 1 in 300 ms, and each update redraws the view.
     */
    private final ValueAnimator turn = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
    private final Paint foldPaint = new Paint();

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same size as the controller's pages: the display metrics.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Two ARGB_8888 bitmaps use 4 bytes per pixel. At 1080 x 1920 that is 8,294,400 bytes
        // each.
        curPage = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        nextPage = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        turn.addUpdateListener(this);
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

    public void setPageMode(int mode) {
        pageMode = mode;
    }

    public boolean isAnimating() {
        return turn.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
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
        // Outside a turn, only the page to show is drawn.
        if (!turn.isRunning()) {
            canvas.drawBitmap(nextPage, 0, 0, null);
            return;
        }
        float done = turn.getAnimatedFraction();
        if (pageMode == 1) {
            canvas.drawBitmap(curPage, 0, 0, null);
            // Forward, the new page comes in from the right; backward, from the left. Example:
            // width 1080 at fraction 0.25 draws it at x = 810.
            canvas.drawBitmap(nextPage, (forward ? 1 : -1) * getWidth() * (1 - done), 0, null);
        } else if (forward) {
            drawFold(canvas, curPage, nextPage, done);
        } else {
            // Backward plays the fold in reverse: the page to show is the top page, unfolding from
            // 1 to 0 over the old one.
            drawFold(canvas, nextPage, curPage, 1 - done);
        }
    }

    /**
     * The top page folded toward its spine on the left, from flat ({@code folded} 0) to turned away
     * (1): the page beneath shows right of the fold, the folded part's back lies left of it, darker
     * toward the fold.
     */
    private void drawFold(Canvas canvas, Bitmap top, Bitmap beneath, float folded) {
        // The fold line moves from the right edge to 0. The folded back spans width - fold to its
        // left, clamped at 0. Example: width 1000 at 0.3 gives fold 700 and edge 400; at 0.7, fold
        // 300 and edge 0.
        float fold = getWidth() * (1 - folded);
        float edge = Math.max(0, 2 * fold - getWidth());
        canvas.drawBitmap(beneath, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, fold, getHeight());
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        foldPaint.setColor(bgColor);
        // The shader from the last frame is cleared, so this fill uses the plain background colour
        // under the gradient.
        foldPaint.setShader(null);
        canvas.drawRect(edge, 0, fold, getHeight(), foldPaint);
        // Black from alpha 0x10 at the edge to 0x80 at the fold.
        foldPaint.setShader(new LinearGradient(edge, 0, fold, 0, 0x10000000, 0x80000000, Shader.TileMode.CLAMP));
        canvas.drawRect(edge, 0, fold, getHeight(), foldPaint);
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
                    // The listener draws both bitmaps before the turn starts. It must not return
                    // null, because the Boolean is unboxed here.
                    turned = touchListener.onPrevPage();
                } else if (downX > getWidth() * 2 / 3f) {
                    turned = touchListener.onNextPage();
                }
                // Mode 2 has no animation: the view shows the next page as it stands.
                if (turned && pageMode != 2) {
                    // A turn from the right third goes forward, one from the left third goes back.
                    forward = downX > getWidth() / 2f;
                    turn.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A centre click depends on where the touch went down, not where it was lifted.
                if (downX >= getWidth() / 3f && downX <= getWidth() * 2 / 3f) {
                    touchListener.onCenterClick();
                }
                // After UP, a CANCEL no longer takes the turn back.
                turned = false;
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture went to a parent (e.g. the drawer): the turn is taken back.
                if (turned) {
                    turned = false;
                    turn.cancel();
                    touchListener.onCancelPage();
                    // The old page is copied over the page to show, so the view shows the page
                    // from before the turn again.
                    new Canvas(nextPage).drawBitmap(curPage, 0, 0, null);
                    invalidate();
                }
                break;
        }
        // Every touch is consumed, so UP and CANCEL for the same gesture arrive here.
        return true;
    }
}
