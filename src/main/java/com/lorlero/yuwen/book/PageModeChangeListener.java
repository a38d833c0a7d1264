/*
 * Passes the page mode chosen in the dialog straight to the page widget, without checking or
 * changing the value.
 */
package com.lorlero.yuwen.book;

class PageModeChangeListener implements com.tormevex.tbook.local.PageModeDialog.OnPageModeChangeListener {
    final TxtBookBrowserActivity activity;

    PageModeChangeListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageModeChanged(int mode) {
        activity.pageWidget.setPageMode(mode);
    }
}
