/*
 * Tells the page widget whether a page is still opening by reading the controller's static read
 * state, so the answer does not depend on this activity.
 */
package com.lorlero.yuwen.book;

import com.tormevex.tbook.local.PageWidget;

class PageOpeningChecker implements PageWidget.OpeningStateProvider {
    final TxtBookBrowserActivity activity;

    PageOpeningChecker(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPageOpening() {
        return TxtBookController.getState() == TxtBookController.ReadState.OPENING;
    }
}
