/*
 * Places the guide's tip beside the highlighted button.
 */
package com.lorlero.yuwen.book;

import android.graphics.RectF;

import com.tormevex.tbook.guide.GuideHighlight;

class GuideHighlightCallback implements GuideHighlight.OnPosCallback {
	final GuideLayoutListener guideLayoutListener;

	GuideHighlightCallback (GuideLayoutListener theGuideLayoutListener)
	{
		guideLayoutListener = theGuideLayoutListener;
	}
	@Override
	public void getPos(float mx, float my, RectF rectF, GuideHighlight.MarginInfo pa) {
		pa.leftMargin = rectF.width();
		// Example: a highlight 40 high with my at 500 gives a top margin of 420, two heights above
		// the touch point.
		pa.topMargin = my - rectF.height() * 2;
	}
}
