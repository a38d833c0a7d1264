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
    if (keyCode == KeyEvent.KEYCODE_ENTER && kEvent.getAction() == KeyEvent.ACTION_DOWN) {
      // Fires on the down event only, so one Enter press searches once.
      this.activity.search();
    }
    return false;
  }
}
