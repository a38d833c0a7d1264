package com.lorlero.yuwen.book;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlero.superyuwen.ForwardHelper;
import com.lorlero.superyuwen.R;
import com.lorlero.yuwen.view.VerticalTextView;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BooksList;

import java.util.List;

/**
 * One row per group of books (a textbook unit), its books side by side; a tap on a book opens the
 * article, or the book's detail screen, from the activity set with setActivity.
 */
public class BookListAdapter extends BaseListAdapter<BooksList> {

	private Activity activity;

	public BookListAdapter(Context context, List<BooksList> items) {
		super(context, items);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The layout for one group row.
	 */
	public View createRowView(int position, ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(R.layout.book_mall_row, parent, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createRowView(position, parent);
			// The group has no title of its own, so the row's title line is not shown.
			convertView.findViewById(R.id.item).setVisibility(View.GONE);
		}
		LinearLayout lay = (LinearLayout) convertView.findViewById(R.id.bookContainer);
		// A recycled row still holds the previous group's book views.
		lay.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final Book b : getItem(position).getDatas()) {
			View view = inflater.inflate(R.layout.book_mall_item_row, lay, false);
			((VerticalTextView) view.findViewById(R.id.title)).setText(b.getTitle());
			// An empty or null author is shown as "佚名".
			String author = b.getAuthor();
			((TextView) view.findViewById(R.id.author)).setText(TextUtils.isEmpty(author) ? "佚名" : author);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entries that are not books open as articles by title. activity must already
					// be set through setActivity when a tap comes.
					if (!b.isBook()) {
						ForwardHelper.toArticleDetailActivity(activity, b.getTitle());
					} else {
						ActivityNavigator.startNovelDetailActivity(activity, b);
					}
				}
			});
			lay.addView(view);
		}
		return convertView;
	}

	/** Appends a page of groups. */
	public void addBooks(List<BooksList> books) {
		// Appends after the existing groups, so the positions of rows already shown stay the same.
		items.addAll(books);
		notifyDataSetChanged();
	}

	/** Does not notify; the caller does. */
	public void clear() {
		items.clear();
	}
}
