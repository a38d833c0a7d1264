/*
 * Draws expanding, fading circles at the view centre in a colour resource. Each ring is an alpha
 * and radius pair stored as strings in two parallel lists. Every onDraw draws all rings, grows
 * each live ring by one step, adds a new ring when the newest ring reaches radius 51, drops the
 * oldest ring once ten exist, and requests the next frame. start() and stop() turn growth on and
 * off, while pause() stops drawing until start() is called.
 */
package com.lorlero.yuwen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.asr.R;

import java.util.ArrayList;
import java.util.List;

public class WhewView extends View {
	private Paint paint;
	private int maxStep = 255;
	private boolean running = false;
	private List<String> alphas = new ArrayList<String>();
	private List<String> radii = new ArrayList<String>();
	private boolean paused = false;

	public WhewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WhewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WhewView(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		int color = getResources().getColor(R.color.main_color);
		paint.setColor(color);
		alphas.add("255");
		radii.add("0");
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paused)
			return;
		setBackgroundColor(Color.TRANSPARENT);
		for (int i = 0; i < alphas.size(); i++) {
			int alpha = Integer.parseInt(alphas.get(i));
			int radius = Integer.parseInt(radii.get(i));
			paint.setAlpha(alpha);
			// The drawn radius is offset by 100, so each ring grows from 100 to 355 pixels.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + 100,
					paint);
			// A ring stops changing once its alpha reaches 0 or its radius reaches 255. After
			// stop() the rings stay frozen but are still redrawn.
			if (!running || alpha <= 0 || radius >= maxStep)
				continue;
			alpha--;
			radius++;
			alphas.set(i, alpha + "");
			radii.set(i, radius + "");
		}
		// maxStep / 5 is 51, so while running a new ring begins every 51 frames of growth.
		if (running
				&& Integer.parseInt(radii.get(radii.size() - 1)) == maxStep / 5) {
			alphas.add("255");
			radii.add("0");
		}
		if (running && radii.size() == 10) {
			radii.remove(0);
			alphas.remove(0);
		}
		invalidate();
	}

	public void pause() {
		paused = true;
	}

	public void start() {
		running = true;
		paused = false;
		// A paused onDraw requests no frame, so drawing starts again here.
		invalidate();
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

}
