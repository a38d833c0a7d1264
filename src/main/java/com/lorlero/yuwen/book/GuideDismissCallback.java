/*
 * Runs when the highlight guide is tapped. It removes the secondary guide view, clears the
 * guideShowing flag and turns off first use, so the menu no longer installs the guide.
 */
package com.lorlero.yuwen.book;

import com.tormevex.tbook.guide.GuideHighlight;

class GuideDismissCallback implements GuideHighlight.OnClickCallback {
	final GuideLayoutListener guideListener;

	GuideDismissCallback (GuideLayoutListener theGuideListener)
	{
		guideListener = theGuideListener;
	}

	@Override
	public void onClick()
	{
		guideListener.pageListener.activity.secondaryGuideView.remove();
		guideListener.pageListener.activity.guideShowing = false;
		guideListener.pageListener.activity.appConfig.setIsFirstUse(false);
	}
}
