/*
 * Adapter for the grid of past search keywords: it inflates one row layout per keyword and writes
 * the keyword into the row's title view. Rows are reused through convertView, with a holder kept
 * in the view's tag.
 */
package com.lorlero.yuwen.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;

import java.util.List;

public class HistoryAdapter<T> extends BaseListAdapter<String> {

	public HistoryAdapter(Context context, List<String> items) {
		super(context, items);
	}

	public View createRowView(int position, ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(
				R.layout.news_query_history_row, parent, false);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View resultView = convertView;
		// A holder is made and tagged only for a newly inflated row. A recycled convertView
		// already carries its holder from its first pass, so the getTag cast below finds it.
		if (convertView == null) {
			resultView = createRowView(position, parent);
			HistoryViewHolder holder = new HistoryViewHolder();
			if (resultView != null) {
				holder.titleView = (TextView) resultView.findViewById(R.id.title);

				resultView.setTag(holder);
			}
		}

		// This is null for a position out of range, through the base getItem, and the title is
		// then set to empty text.
		String query = getItem(position);
		if (resultView != null) {
			HistoryViewHolder holder = (HistoryViewHolder) resultView.getTag();
			holder.titleView.setText(query);
		}

		return resultView;
	}

	class HistoryViewHolder {
		ImageView leftIcon;
		TextView titleView;
		TextView subtitleView;
		TextView extraView;
		ImageView rightIcon;
		View container;
	}

}
