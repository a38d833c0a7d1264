package com.lorlero.yuwen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text in one column, top to bottom, one character under the other,
 * each centred across the view's width.
 */
public class VerticalTextView extends TextView {

	public VerticalTextView(Context context) {
		super(context);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// TextView's own measure still runs, so it keeps its layout and relayouts on setText.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		TextPaint paint = getPaint();
		CharSequence text = getText();
		float charWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			// The widest single character sets the column width, so every character fits.
			charWidth = Math.max(charWidth, paint.measureText(String.valueOf(text.charAt(i))));
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		int width = (int) Math.ceil(charWidth) + getPaddingLeft() + getPaddingRight();
		// Each character takes one line height, descent minus ascent, and ascent is negative. E.g.
		// ascent -30 and descent 8 give 38 px each, so 4 characters need 152 px.
		int height = (int) Math.ceil((fm.descent - fm.ascent) * text.length()) + getPaddingTop()
				+ getPaddingBottom();
		// resolveSize lets an exact or at-most spec from the parent win over the wanted size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		// The colour is taken from the current text colour, so state colours apply.
		paint.setColor(getCurrentTextColor());
		Paint.FontMetrics fm = paint.getFontMetrics();
		CharSequence text = getText();
		// ascent is negative, so the first baseline sits one ascent below the top padding.
		float y = getPaddingTop() - fm.ascent;
		for (int i = 0; i < text.length(); i++) {
			String c = String.valueOf(text.charAt(i));
			float x = (getWidth() - paint.measureText(c)) / 2;
			canvas.drawText(c, x, y, paint);
			y += fm.descent - fm.ascent;
		}
	}
}
