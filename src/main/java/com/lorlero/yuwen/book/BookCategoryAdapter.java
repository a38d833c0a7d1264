/*
 * List adapter for the books of one category, one row per Book, all rows using one layout. getView
 * inflates a row only when no recycled view is given, caches its text views in a holder kept as
 * the view's tag, and then fills the title, author and subtitle from the Book. appendBooks and
 * prependBooks grow the backing list when more pages load, and then refresh the list.
 */
package com.lorlero.yuwen.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.lorlero.yuwen.view.VerticalTextView;
import com.tormevex.ytool.book.data.Book;

import java.util.List;

public class BookCategoryAdapter extends BaseListAdapter<Book>{

	public String categoryName;

	public BookCategoryAdapter(Context context, List<Book> objects) {
		super(context, objects);
	}

	/**
	 * With one view type (type 0 out of a count of 1), every recycled row has the same layout, and
	 * getView relies on this when it casts the tag to BookCategoryViewHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public View createRowView(int position, ViewGroup parent){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		return inflater.inflate(R.layout.book_category_row, parent, false);
	}

	public void appendBooks(List<Book> books) {
		if (books != null)
			this.items.addAll(books);
		notifyDataSetChanged();
	}
	
	public void prependBooks(List<Book> books) {
		if(books!=null){
			// Inserting at index 0 puts the given books, in their own order, ahead of the existing
			// rows.
			this.items.addAll(0, books);
			notifyDataSetChanged();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createRowView(position, parent);
			BookCategoryViewHolder holder = new BookCategoryViewHolder();
			if(convertView!=null){
				holder.author = (TextView) convertView.findViewById(R.id.author);
				holder.coverTitle = (VerticalTextView) convertView.findViewById(R.id.book_cover_title);
				holder.coverAuthor = (TextView) convertView.findViewById(R.id.book_cover_author);
				holder.title = (TextView) convertView.findViewById(R.id.book_title);
				holder.detail = (TextView) convertView.findViewById(R.id.book_detail);
				convertView.setTag(holder);
			}
		}

		// The holder is read back from the tag, so a row that was inflated here and a recycled row
		// are filled the same way.
		Book book = getItem(position);

		if(convertView!=null){
			BookCategoryViewHolder holder=(BookCategoryViewHolder)convertView.getTag();

			String title = book.getTitle();

			if (holder.author != null && book.getAuthor() != null)
				holder.author.setText(book.getAuthor());
			if(holder.coverAuthor!=null&&book.getAuthor()!=null){
				holder.coverAuthor.setText(book.getAuthor());
			}
			if(holder.title!=null){
				holder.title.setText(title);
			}
			if(holder.coverTitle!=null){
				holder.coverTitle.setText(title);
			}
			
			if(holder.detail!=null){
				holder.detail.setText(book.getSubtitle());
			}
			
		}
		return convertView;
	}

	/**
	 * This empties the list without calling notifyDataSetChanged, so the caller has to notify the
	 * list or refill it before it redraws.
	 */
	public void clear() {
		items.clear();
	}

	class BookCategoryViewHolder {
		TextView coverAuthor;
		TextView author;
		TextView detail;
		TextView title;
		VerticalTextView coverTitle;
	}
}
