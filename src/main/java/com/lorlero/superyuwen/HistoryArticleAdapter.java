/*
 * Turns a list of Article objects into rows that show each title, adding a "[书]" suffix to
 * book-type entries. Rows are inflated by createView only when none is recycled, and a ViewHolder
 * stored as the row's tag keeps the title view so getView can rebind it without another lookup.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlero.superyuwen.article.Article;
import com.lorlero.yuwen.book.BaseListAdapter;

import java.util.List;

public class HistoryArticleAdapter<T> extends BaseListAdapter<Article> {

	public HistoryArticleAdapter(Context context, List<Article> list) {
		super(context, list);
	}

	public View createView(int position, ViewGroup parent) {
		return LayoutInflater.from(this.getContext()).inflate(
				R.layout.relative_article_row, parent, false);
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View listItemView, ViewGroup parent) {
		if (listItemView == null) {
			listItemView = createView(position, parent);
			ViewHolder holder = new ViewHolder();
			if (listItemView != null) {
				holder.titleView = (TextView) listItemView.findViewById(R.id.articleTitle);
				listItemView.setTag(holder);
			}
		}

		if (listItemView != null) {
			ViewHolder holder = (ViewHolder) listItemView.getTag();
			
			Article article = getItem(position);

			// A null title would throw here; an empty title clears the recycled row's text.
			if (article.getTitle().isEmpty() == false) {
				// The type check ignores case, so "Book" also gets the suffix; a null type gets
				// none, because equalsIgnoreCase returns false for null.
				if ("book".equalsIgnoreCase(article.getType())) {
					holder.titleView.setText(article.getTitle() + "[书]");
				} else {
					holder.titleView.setText(article.getTitle());
				}
				
			} else {
				holder.titleView.setText("");
			}
		}

		return listItemView;
	}

	class ViewHolder {
		TextView titleView;
	}

}
