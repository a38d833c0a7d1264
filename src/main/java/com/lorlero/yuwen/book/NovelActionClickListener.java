/*
 * Opens the text reader for the detail activity's current book when the attached view is clicked.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class NovelActionClickListener implements View.OnClickListener {
  final NovelDetailActivity activity;

  NovelActionClickListener(NovelDetailActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    ActivityNavigator.startTxtBookBrowserActivity(this.activity, this.activity.book);
  }
}
