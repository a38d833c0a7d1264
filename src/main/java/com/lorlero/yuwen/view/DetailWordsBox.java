/*
 * Draws the view's text as a grid of boxed characters, seven per row, instead of normal TextView
 * text. onMeasure sizes the view from the character count, text size and top padding, and onDraw
 * places one box bitmap and one character per cell with the same row spacing, so the two methods
 * must change together. The first cell of each row uses the full box image and the other cells use
 * the half image. A last row that is not full is shifted right to sit centred, but only when the
 * text needs more than one row.
 */
package com.lorlero.yuwen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlero.superyuwen.R;

public class DetailWordsBox extends TextView {

	private static final int charsPerLine = 7;

	public DetailWordsBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DetailWordsBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailWordsBox(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		String text = getText().toString();
		int textCount = TextUtils.isEmpty(text) ? 0 : text.length();
		if (textCount == 0) {
			setMeasuredDimension(0, 0);
		} else {
			int fontSize = (int) getTextSize();
			int padding = getPaddingTop();
			// 算出宽高
			int measuredWidth = fontSize
					* (textCount < charsPerLine ? textCount % charsPerLine
							: charsPerLine) + padding * 2;

			// The row count is rounded up, and each gap between rows is six paddings. For example,
			// 10 characters give 2 rows, so the height is 40*2+10+30 = 120 before bottom padding.
			int measuredHeight = (int) Math.ceil(textCount / (double) charsPerLine);
			measuredHeight = fontSize * measuredHeight + padding * 2
					+ (padding * 6) * (measuredHeight - 1);
			setMeasuredDimension(measuredWidth + getPaddingLeft()
					+ getPaddingRight(), measuredHeight+getPaddingBottom());
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#555555"));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		int fontWidth = (int) getTextSize();
		// Characters are drawn at two thirds of the text size so they fit inside a box that is one
		// text size wide.
		paint.setTextSize((int) (fontWidth / 1.5));
		Paint.FontMetrics fm = paint.getFontMetrics();
		int mTextHeight = (int) (fm.bottom - fm.top);

		// 完整方格
		Bitmap norBlackBox = null;
		// 缺字方格
		Bitmap halfBlackBox = null;
		boolean isSet = false;
		int startLeft = 0;
		int padding = getPaddingTop();

		String text = getText().toString();
		int textCount = TextUtils.isEmpty(text) ? 0 : text.length();
		for (int i = 0; i < textCount; i++) {
			Rect rf = new Rect();
			if (isSet)
				rf.left = i % charsPerLine * fontWidth + startLeft;
			else
				rf.left = i % charsPerLine * fontWidth + padding + getPaddingLeft();
			Bitmap bBoxBitmap;
			if (i % charsPerLine == 0) {
				if (norBlackBox == null) {
					norBlackBox = BitmapFactory.decodeResource(getContext()
							.getResources(), R.drawable.detail_word_box);
				}
				bBoxBitmap = norBlackBox;
				// 是否是最后一排,并需要居中
				if (textCount > charsPerLine && i / charsPerLine == textCount
						/ charsPerLine) {
					isSet = true;
					rf.left = (charsPerLine - textCount % charsPerLine)
							* fontWidth / 2+padding+getPaddingLeft();
					startLeft = rf.left;
				} 
			} else {
				if (halfBlackBox == null) {
					halfBlackBox = BitmapFactory.decodeResource(getContext()
							.getResources(), R.drawable.detail_word_box_half);
				}
				bBoxBitmap = halfBlackBox;
			}

			// The row index multiplied by (six paddings plus text size), plus padding, gives the
			// top of the cell. This matches the spacing that onMeasure reserves.
			rf.top = ((int) Math.ceil((i + 1) / (double) charsPerLine) - 1)
					* (padding * 6 + fontWidth) + padding;
			rf.right = rf.left + fontWidth;
			rf.bottom = rf.top + fontWidth;

			canvas.drawBitmap(bBoxBitmap, null, rf, null);

			// 算出baseLine，确保文字居中
			int baseline = (int) ((fontWidth - mTextHeight) / 2 - (int) paint
					.getFontMetrics().top);
			canvas.drawText(text, i, i + 1, rf.left + fontWidth / 7, rf.top
					+ baseline, paint);
		}
	}

}
