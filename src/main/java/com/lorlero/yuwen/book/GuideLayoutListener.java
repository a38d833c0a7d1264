/*
 * One-shot layout listener that builds the TTS-button highlight guide once the button has been
 * laid out. It shows the guide, sets guideShowing and then unregisters itself.
 */
package com.lorlero.yuwen.book;

import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.lorlero.superyuwen.R;
import com.tormevex.tbook.guide.GuideHighlight;

class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PageWidgetListener pageListener;

	GuideLayoutListener (PageWidgetListener thePageListener)
	{
		pageListener = thePageListener;
	}

	@Override
	public void onGlobalLayout() {
		// Built in the layout callback so the button's position is known when the highlight is
		// placed; the dismiss and position callbacks both refer back to this listener.
		pageListener.activity.secondaryGuideView = new GuideHighlight(pageListener.activity).maskColor(Color.parseColor("#55FFFFFF"))
					.radius(15.0F).lineStyle(GuideHighlight.LineStyle.FULL_LINE).intercept(true)
					.setClickCallback(new GuideDismissCallback(this)).addHighlight(R.id.ttsBtn, R.layout.txt_tts_hight_light_text,
	                                  new GuideHighlightCallback(this), GuideHighlight.Shape.CIRCULAR);
		pageListener.activity.secondaryGuideView.show();
		pageListener.activity.guideShowing = true;
		// Removing the listener here keeps later layout passes from building and showing another
		// guide.
		pageListener.activity.ttsBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
