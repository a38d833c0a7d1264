/*
 * Toggles the activity's current book on or off the favourites shelf in the book database, and
 * restyles the activity's save button to match. Each click asks the database whether the book's id
 * is stored and goes the other way, so the button follows the stored state rather than a local
 * flag.
 */
package com.lorlero.yuwen.book;

import android.view.View;

import com.lorlero.superyuwen.R;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

class AddRemoveFavoriteListener implements View.OnClickListener {
  final NovelDetailActivity activity;

  AddRemoveFavoriteListener(NovelDetailActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    if (BookHSQLDataMan.getDbDataManager().isExistBook(this.activity.book.getId())) {
      BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(this.activity.book);
      this.activity.saveButton.setBackgroundResource(R.drawable.btn_round_border_btn);
      this.activity.saveButton.setTextColor(this.activity.getResources().getColor(com.tormevex.base.R.color.main_color));
      ToastUtils.show("已从书架中移除");
      this.activity.saveButton.setText("加入书架");
    } else {
      // The type is set to "book" before saving, so the stored favourite carries that type.
      this.activity.book.setType("book");
      BookHSQLDataMan.getDbDataManager().saveFavoriteBook(this.activity.book);
      this.activity.saveButton.setBackgroundResource(R.drawable.btn_round_bg_tushu);
      this.activity.saveButton.setTextColor(this.activity.getResources().getColor(com.tormevex.base.R.color.white));
      ToastUtils.show("已添加到书架");
      this.activity.saveButton.setText("从书架移除");
    }
  }
}
