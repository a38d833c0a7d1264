/*
 * Opens the reader at a chapter tapped in the novel detail's grouped chapter list. Before opening,
 * it records the chapter's flat index as the book's reading position, with offset 0. It returns
 * false, so the click is left unconsumed.
 */
package com.lorlero.yuwen.book;

import android.view.View;
import android.widget.ExpandableListView;

import com.tormevex.ytool.book.data.BookDataMan;

class NovelChildClickListener implements ExpandableListView.OnChildClickListener {
  final NovelDetailActivity activity;

  NovelChildClickListener(NovelDetailActivity activity) {
    this.activity = activity;
  }

  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    Long chapterId = this.activity.sectionArticles.get(groupPosition).get(childPosition).getId();
    // indexOfChapter turns the group and child pair into a flat chapter index through the
    // chapter's id.
    int index = this.activity.indexOfChapter(chapterId);
    BookDataMan.getBookDataMan().markBookPosition(String.valueOf(this.activity.book.getId()), index, 0);
    TxtBookBrowserActivity.openBook(this.activity.book, this.activity.sectionArticles.get(groupPosition).get(childPosition).toChapter().getChapter(), this.activity);
    return false;
  }
}
