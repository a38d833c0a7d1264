package com.tormevex.tbook.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * First-use guide drawn over the whole window. Two uses:
 * showLayout(id) shows a layout over the screen; a tap removes it (setAutoRemove) and tells the
 * OnGuideListener. addHighlight(...) + show() dims the screen with maskColor, leaves a circle
 * around the target view clear, and places a tip layout where the OnPosCallback puts it; a tap
 * calls the OnClickCallback (when intercept is set).
 */
public class GuideHighlight {

    public enum LineStyle {FULL_LINE}

    public enum Shape {CIRCULAR}

    public interface OnGuideListener {
        void onGuideRemoved();
    }

    public interface OnClickCallback {
        void onClick();
    }

    public interface OnPosCallback {
        /**
         * @param mx,my centre of the target in the overlay
         * @param rectF bounds of the target in the overlay
         * @param marginInfo receives the tip's left and top margins
         */
        void getPos(float mx, float my, RectF rectF, MarginInfo marginInfo);
    }

    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
    }

    private final Activity activity;
    /**
     * Only the latest guide from showLayout or show is held here; hide and remove act on it.
     */
    private FrameLayout overlay;
    private boolean autoRemove;
    private OnGuideListener guideListener;
    /**
     * ARGB: black with alpha 0x99, about 60% opaque.
     */
    private int maskColor = 0x99000000;
    private float radius;
    private LineStyle lineStyle;
    private boolean intercept;
    private OnClickCallback clickCallback;
    private int targetId;
    private int tipLayoutId;
    private OnPosCallback posCallback;

    public GuideHighlight(Activity activity) {
        this.activity = activity;
    }

    public GuideHighlight setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public GuideHighlight setOnGuideListener(OnGuideListener listener) {
        this.guideListener = listener;
        return this;
    }

    public GuideHighlight maskColor(int color) {
        this.maskColor = color;
        return this;
    }

    public GuideHighlight radius(float radius) {
        this.radius = radius;
        return this;
    }

    public GuideHighlight lineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
        return this;
    }

    public GuideHighlight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public GuideHighlight setClickCallback(OnClickCallback callback) {
        this.clickCallback = callback;
        return this;
    }

    /** CIRCULAR is the only shape. */
    public GuideHighlight addHighlight(int viewId, int tipLayoutId, OnPosCallback callback, Shape shape) {
        // The shape is not stored, and only one highlight is kept: a second call replaces the
        // first.
        this.targetId = viewId;
        this.tipLayoutId = tipLayoutId;
        this.posCallback = callback;
        return this;
    }

    /** Shows a layout over the screen; a tap ends it. */
    public GuideHighlight showLayout(int layoutId) {
        overlay = new FrameLayout(activity);
        // Attached at once, so the inflated layout becomes the overlay's child.
        LayoutInflater.from(activity).inflate(layoutId, overlay, true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoRemove) {
                    remove();
                }
                // The listener is told of every tap, whether or not autoRemove took the overlay
                // away.
                guideListener.onGuideRemoved();
            }
        });
        attach();
        return this;
    }

    /** Shows the highlight added with addHighlight. */
    public void show() {
        // Call after the target is laid out; before that its size is 0.
        View target = activity.findViewById(targetId);
        int[] loc = new int[2];
        // Window coordinates. The overlay fills the decor view, so they match the overlay's own
        // coordinates.
        target.getLocationInWindow(loc);
        RectF rect = new RectF(loc[0], loc[1], loc[0] + target.getWidth(), loc[1] + target.getHeight());
        overlay = new FrameLayout(activity);
        overlay.addView(new MaskView(activity, rect));
        // Not attached here: it is added below with margins from the callback, whose params
        // replace the layout's own.
        View tip = LayoutInflater.from(activity).inflate(tipLayoutId, overlay, false);
        MarginInfo info = new MarginInfo();
        posCallback.getPos(rect.centerX(), rect.centerY(), rect, info);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The callback's margins are truncated to whole pixels.
        lp.leftMargin = (int) info.leftMargin;
        lp.topMargin = (int) info.topMargin;
        overlay.addView(tip, lp);
        // Without intercept the overlay is not clickable, so taps reach the screen beneath.
        if (intercept) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallback.onClick();
                }
            });
        }
        attach();
    }

    public void hide() {
        // The overlay stays attached, only hidden; remove takes it off.
        overlay.setVisibility(View.GONE);
    }

    public void remove() {
        ((ViewGroup) overlay.getParent()).removeView(overlay);
    }

    private void attach() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The dimmed screen with a clear circle (radius px wider than the target) and its outline. */
    private class MaskView extends View {
        private final RectF rect;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF rect) {
            super(context);
            this.rect = rect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Half the target's larger side plus radius. Example: a 100 x 60 target with radius 10
            // gives 60.
            float r = Math.max(rect.width(), rect.height()) / 2 + radius;
            Path path = new Path();
            path.addCircle(rect.centerX(), rect.centerY(), r, Path.Direction.CW);
            // The inverse fill paints everything outside the circle and leaves the circle clear.
            path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(maskColor);
            canvas.drawPath(path, paint);
            // The white 2 dp outline is drawn only for FULL_LINE; when no style is set, there is
            // no outline.
            if (lineStyle == LineStyle.FULL_LINE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(rect.centerX(), rect.centerY(), r, paint);
            }
        }
    }
}
