/*
 * Listener for group expansion in the novel chapter list. Its callback is empty, so expanding a
 * group has no extra effect.
 */
package com.lorlero.yuwen.book;

import android.widget.ExpandableListView;

class NovelGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
  final NovelDetailActivity activity;

  NovelGroupExpandListener(NovelDetailActivity activity) {
    this.activity = activity;
  }

  public void onGroupExpand(int position) {
  }
}
