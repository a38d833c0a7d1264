package com.lorlero.yuwen.book;

import android.view.KeyEvent;
import android.view.View;

class QueryKeyListener implements View.OnKeyListener {
  final QueryBookActivity activity;

  QueryKeyListener(QueryBookActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns false, so the Enter key also gets its normal handling.
   */
  public boolean onKey(View view, int keyCode, KeyEvent kEvent) {
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      // Fires on both the down and the up event, so one Enter press can search twice.
      this.activity.search();
    }
    return false;
  }
}
