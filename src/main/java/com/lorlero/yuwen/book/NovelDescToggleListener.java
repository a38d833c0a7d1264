/*
 * Shows or hides the description view on each click, and switches the arrow image to the up icon
 * while the view is shown and to the down icon while it is hidden. A view that is INVISIBLE rather
 * than GONE takes the else branch and becomes GONE.
 */
package com.lorlero.yuwen.book;

import android.view.View;

import com.lorlero.superyuwen.R;

class NovelDescToggleListener implements View.OnClickListener {
  final NovelDetailActivity activity;

  NovelDescToggleListener(NovelDetailActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    if (this.activity.descView.getVisibility() == View.GONE) {
      this.activity.parentImage.setImageResource(R.drawable.icon_up);
      this.activity.descView.setVisibility(View.VISIBLE);
    } else {
      this.activity.parentImage.setImageResource(R.drawable.icon_down);
      this.activity.descView.setVisibility(View.GONE);
    }
  }
}
