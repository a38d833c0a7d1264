/*
 * Touch callbacks from the page widget. A centre tap toggles the menu, page flips go to the
 * activity, and a cancelled flip reverts the page; while TTS mode is on, taps and flips are
 * ignored.
 */
package com.lorlero.yuwen.book;

import com.lorlero.superyuwen.BookConfig;
import com.tormevex.tbook.local.PageWidget;

class PageWidgetListener implements PageWidget.OnPageTouchListener {
	final TxtBookBrowserActivity activity;

	PageWidgetListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onCenterClick()
	{
		if (!activity.ttsMode) {
			if (activity.menuVisible) {
				activity.hideMenu();
			} else {
				activity.showMenu();
				// The TTS guide is scheduled only when guide tips are enabled and this is the
				// first use; it waits for the next layout, after the menu has been shown.
				if (BookConfig.isGuideTip && activity.appConfig.getIsFirstUse()) {
					activity.ttsBtn.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));
				}
			}
		}
	}

	@Override
	public Boolean onPrevPage()
	{
		if (activity.ttsMode) {
			// Returning false refuses the flip, so speech keeps control of paging.
			return false;
		}
		return activity.prevPage();
	}

	@Override
	public Boolean onNextPage() {
		if (activity.ttsMode) {
			return false;
		}
		return activity.nextPage();
	}

	@Override
	public void onCancelPage() {
		activity.readController.revertPage();
	}
}
