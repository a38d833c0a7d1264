/*
 * List adapter that shows book chapters in rows inflated from one row layout. Each row is built
 * once, and its child views are cached in a ChapterRowHolder stored as the view's tag. On every
 * bind, getView fills the cached views from the chapter at that position: the size text goes to
 * the author view and the chapter name to both the title and subtitle views. Chapters are appended
 * in batches through addChapters.
 */
package com.lorlero.yuwen.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.ytool.book.data.BookChapter;

import java.util.List;

public class ChapterAdapter extends BaseListAdapter<BookChapter> {
	public String label;

	public ChapterAdapter(Context context, List<BookChapter> data)
	{
		super(context, data);
	}

	/**
	 * Every row uses the same layout, so a recycled view can back any position.
	 */
	@Override
	public int getItemViewType(int i) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public View createRowView(int rowType, ViewGroup viewGroup)
	{
        return LayoutInflater.from(getContext()).inflate(R.layout.book_chapter_row, viewGroup, false);
	}

	/**
	 * A null list adds nothing, but the adapter still notifies, so the list redraws either way.
	 */
	public void addChapters(List<BookChapter> chapterList){
		if (chapterList != null) {
			items.addAll(chapterList);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Inflation and findViewById run only for new rows; recycled rows reuse the holder from
		// their tag.
		if (view == null) {
			view = this.createRowView(position, viewGroup);
			ChapterRowHolder rowHolder = new ChapterRowHolder();
			if (view != null) {
				rowHolder.authorView = (TextView)view.findViewById(R.id.author);
				rowHolder.titleView = (TextView)view.findViewById(R.id.title);
				rowHolder.subtitleView = (TextView)view.findViewById(R.id.subtitle);
				rowHolder.coverView =(ImageView)view.findViewById(R.id.mainimage);
				rowHolder.saveButton = (ImageView)view.findViewById(R.id.saveBtn);
				view.setTag(rowHolder);
			}
		}
		BookChapter item = this.getItem(position);
		if (view != null) {
			ChapterRowHolder rowHolder = (ChapterRowHolder)view.getTag();
			String info = item.getName();
			// The author view is optional in the row layout, but the title and subtitle views are
			// assumed present.
			if (rowHolder.authorView != null) {
				rowHolder.authorView.setText(item.toBookSizeStr());
			}
			rowHolder.titleView.setText(info);
			rowHolder.subtitleView.setText(info);
			if(rowHolder.saveButton!= null){
				// A fresh listener is attached on each bind, replacing whatever the recycled row
				// had.
				rowHolder.saveButton.setOnClickListener(new EmptyClickListener(this));
			}
		}
		return view;
	}

	class ChapterRowHolder
	{
		TextView authorView;
		TextView titleView;
		TextView subtitleView;
		ImageView coverView;
		ImageView saveButton;
	}

	@Override
	public void clear() {
		items.clear();
	}
}
