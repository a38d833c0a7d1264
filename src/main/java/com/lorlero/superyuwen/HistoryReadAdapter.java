/*
 * Adapter for the reading-history list, which mixes Book entries with date header rows. A header
 * is any Book whose type and id are both null. getItemViewType reports a header as type 1 of 2,
 * and createView inflates the day-row layout for it and the query-row layout otherwise. getView
 * then binds whichever views the inflated layout has. updateTailNews replaces all rows, addNews
 * prepends, and clear empties the rows without notifying.
 */
package com.lorlero.superyuwen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlero.yuwen.book.BaseListAdapter;
import com.lorlero.yuwen.view.VerticalTextView;
import com.tormevex.ytool.book.data.Book;

import java.util.List;

public class HistoryReadAdapter extends BaseListAdapter<Book> {
    public String keyword;

    public HistoryReadAdapter(Context context, List<Book> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        Book book = items.get(position);
        if (isDayHeader(book)) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View createView(int position, ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from(getContext());
        Book book = items.get(position);
        if (isDayHeader(book)) {
            return li.inflate(R.layout.rbook_history_read_day_row, parent, false);
        }
        return li.inflate(R.layout.rbook_discovery_query_row, parent, false);
    }

    private boolean isDayHeader(Book book) {
        return book.getType() == null && book.getId() == null;
    }

    public void updateTailNews(List<Book> books) {
        // A null list keeps the current rows but still triggers a notify.
        if (books != null) {
            items.clear();
            items.addAll(books);
        }
        notifyDataSetChanged();
    }

    public void addNews(List<Book> books) {
        if (books != null) {
            // New books go in at index 0, ahead of the existing rows; a null list changes nothing
            // and notifies nothing.
            items.addAll(0, books);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                // A lookup returns null when the inflated layout lacks that id, which is why each
                // view is null-checked before binding.
                holder.authorView = (TextView) convertView.findViewById(R.id.author);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
                holder.verticalTitleView = (VerticalTextView) convertView.findViewById(R.id.mainimage_title);
                convertView.setTag(holder);
            }
        }
        Book book = getItem(position);
        if (convertView != null) {
            ViewHolder vh = (ViewHolder) convertView.getTag();

            String title = book.getTitle();
            //作者名字
            if (vh.authorView != null) {
                if (!TextUtils.isEmpty(book.getAuthor())) {
                    vh.authorView.setText("作者：" + book.getAuthor());
                } else {
                    // Without an author the view is cleared, so a recycled row drops the previous
                    // author.
                    vh.authorView.setText("");
                }
            }
            //标题
            if (vh.titleView != null) {
                vh.titleView.setText(title);
            }
            //副标题
            if (vh.subtitleView != null) {
                String subtitle = book.getSubtitle();
                // A null subtitle becomes empty and surrounding whitespace is trimmed, e.g. "
                // intro " shows as "intro".
                if (subtitle == null) subtitle = "";
                subtitle = subtitle.trim();
                vh.subtitleView.setText(subtitle);
            }
            //竖排标题
            if (vh.verticalTitleView != null) {
                vh.verticalTitleView.setText(title);
            }

        }
        return convertView;
    }

    @Override
    public void clear() {
        items.clear();
    }

    class ViewHolder {
        TextView authorView;
        TextView titleView;
        TextView subtitleView;
        VerticalTextView verticalTitleView;
    }
}
