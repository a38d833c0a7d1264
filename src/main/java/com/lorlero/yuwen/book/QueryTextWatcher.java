/*
 * Reacts to each edit of the query field. The result list is hidden every time. Non-empty text
 * shows the clear button and hides the hot-word panel. Empty text shows the hot-word panel with
 * refreshed history and hides the keyboard 100 ms later.
 */
package com.lorlero.yuwen.book;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class QueryTextWatcher implements TextWatcher {
  final QueryBookActivity activity;

  QueryTextWatcher(QueryBookActivity activity) {
    this.activity = activity;
  }

  public void afterTextChanged(Editable arg0) {
  }

  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // This happens for every change, including setText from a history tap. search makes the list
    // visible again.
    this.activity.listView.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(s)) {
      this.activity.hotWordPanel.setVisibility(View.GONE);
      this.activity.closeBtn.setVisibility(View.VISIBLE);
    } else {
      this.activity.closeBtn.setVisibility(View.GONE);
      this.activity.hotWordPanel.setVisibility(View.VISIBLE);
      this.activity.refreshHistory();
      new Handler().postDelayed(new HideKeyboardRunnable(this), 100L);
    }
  }
}
