/*
 * Toggles whether the detail screen's book is on the shelf. The database check decides whether to
 * delete or save the book. The button's background, text color and label, and the toast, then
 * switch to match the new state.
 */
package com.lorlero.yuwen.book;

import android.view.View;

import com.lorlero.superyuwen.R;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

class FavoriteClickListener implements View.OnClickListener {
    final BookDetailActivity detailActivity;

    FavoriteClickListener(BookDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        // The label names the action the next tap will take: after a save it offers removal, and
        // after a delete it offers adding.
        if (BookHSQLDataMan.getDbDataManager().isExistBook(detailActivity.book.getId())) {
            BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(detailActivity.book);
            detailActivity.saveButton.setBackgroundResource(R.drawable.btn_round_border_btn);
            detailActivity.saveButton.setTextColor(detailActivity.getResources().getColor(com.tormevex.base.R.color.main_color));
            ToastUtils.show("已从书架中移除");
            detailActivity.saveButton.setText("加入书架");
        } else {
            BookHSQLDataMan.getDbDataManager().saveFavoriteBook(detailActivity.book);
            detailActivity.saveButton.setBackgroundResource(R.drawable.btn_round_bg_tushu);
            detailActivity.saveButton.setTextColor(detailActivity.getResources().getColor(com.tormevex.base.R.color.white));
            ToastUtils.show("已添加到书架");
            detailActivity.saveButton.setText("从书架移除");
        }
    }
}
