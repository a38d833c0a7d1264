/*
 * Re-runs a past search when a history keyword is tapped. The keyword goes into the query field
 * with the cursor at its end, the hot-word panel is hidden, and search() then reads the field.
 */
package com.lorlero.yuwen.book;

import android.view.View;
import android.widget.AdapterView;

class QueryHistoryItemClickListener implements AdapterView.OnItemClickListener {
  final QueryBookActivity activity;

  QueryHistoryItemClickListener(QueryBookActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
    String value = this.activity.historyAdapter.getItem(position);
    if (value != null) {
      // setText fires the activity's text watcher, which hides the result list. search then shows
      // the list again, so this order matters.
      this.activity.queryText.setText(value);
      this.activity.queryText.setSelection(value.length());
      this.activity.hotWordPanel.setVisibility(View.GONE);
      this.activity.search();
    }
  }
}
