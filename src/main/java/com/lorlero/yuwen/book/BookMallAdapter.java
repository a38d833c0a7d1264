/*
 * Adapter for the book mall page, where each row is a BookMallCategory with a title and a
 * horizontally scrolling strip of its books. getView reuses rows through a holder kept as the tag,
 * and bindBooks then rebuilds the strip from the category's book list on every bind. Click
 * listeners send a tap on a book to a detail screen and a tap on a row to the category query
 * screen. replaceCategories swaps in fresh data when a network result arrives.
 */
package com.lorlero.yuwen.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.lorlero.yuwen.view.VerticalTextView;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookMallCategory;

import java.util.List;

public class BookMallAdapter<T> extends BaseListAdapter<BookMallCategory> {

	public BookMallAdapter(Context context, List<BookMallCategory> items) {
		super(context, items);
	}

	public View createRowView(int position, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		return inflater.inflate(R.layout.book_mall_row, parent, false);
	}

	/**
	 * The annotation silences lint's API-level warning on setOverScrollMode. With overscroll set
	 * to never, the strip shows no edge glow.
	 */
	@SuppressLint("NewApi")
	public void disableOverScroll(HorizontalScrollView lv) {
		lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createRowView(position, parent);
			BookMallViewHolder holder = new BookMallViewHolder();
			if (convertView != null) {
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.bookContainer = (LinearLayout) convertView.findViewById(R.id.bookContainer);
				holder.item = convertView.findViewById(R.id.item);
				HorizontalScrollView lv = (HorizontalScrollView) convertView
						.findViewById(R.id.horizon_listview);

				// The scroll view is set up only once, when the row is inflated, and recycled rows
				// keep these settings.
				lv.setHorizontalScrollBarEnabled(false);
				disableOverScroll(lv);

				convertView.setTag(holder);
			}
		}

		BookMallCategory category = getItem(position);

		if (convertView != null) {
			BookMallViewHolder holder = (BookMallViewHolder) convertView.getTag();

			holder.title.setText(category.showType());

			bindBooks(holder.bookContainer, category);

			holder.item.setOnClickListener(new BookMallCategoryClickListener(this, category));
		}

		return convertView;
	}

	private void bindBooks(LinearLayout lay, BookMallCategory category) {
		if (category != null) {
			// Removing all children first is needed because recycled rows still hold the previous
			// category's book views.
			lay.removeAllViews();

			List<Book> bids = category.getBookIds();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (Book b : bids) {
				// Inflating with lay as parent and attachToRoot false gives the view
				// LinearLayout.LayoutParams, which the cast below depends on.
				View convertView = inflater.inflate(R.layout.book_mall_item_row, lay,
						false);

				VerticalTextView title = (VerticalTextView) convertView
						.findViewById(R.id.title);
				title.setText(b.getTitle());

				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) convertView
						.getLayoutParams();
				// Margins are raw pixels, 3 on each side, so two neighbouring books end up 6
				// pixels apart.
				param.setMargins(3, 0, 3, 0);
				convertView.setLayoutParams(param);

				lay.addView(convertView);

				TextView author = (TextView) convertView.findViewById(R.id.author);
				String authorName = b.getAuthor();

				// A null or empty author is replaced by a fixed placeholder name.
				if (TextUtils.isEmpty(authorName)) {
					authorName = "佚名";
				}

				author.setText(authorName);

				if (convertView != null) {
					convertView.setOnClickListener(new BookMallBookClickListener(this, b));
				}
			}
		}
	}

	/**
	 * The list is cleared even when categories is null, and the list view is told either way.
	 */
	public void replaceCategories(List<BookMallCategory> categories) {
		items.clear();
		if (categories != null) {
			this.items.addAll(categories);
		}
		notifyDataSetChanged();
	}

	class BookMallViewHolder {
		ImageView cover;
		TextView title;
		LinearLayout bookContainer;
		TextView subtitle;
		View item;
	}
}
