/*
 * Hides the soft keyboard for the query field of the watcher's activity. The text watcher posts it
 * with a delay.
 */
package com.lorlero.yuwen.book;

class HideKeyboardRunnable implements Runnable {
  final QueryTextWatcher parent;

  HideKeyboardRunnable(QueryTextWatcher parent) {
    this.parent = parent;
  }

  public void run() {
    this.parent.activity.inputMethodManager.hideSoftInputFromWindow(this.parent.activity.queryText.getWindowToken(), 0);
  }
}
