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

/**
 * Shows search results with a single row layout. The keyword field is public for callers and is
 * not read here.
 */
public class QueryBookAdapter extends BaseListAdapter<Book> {

    public String keyword;

    public QueryBookAdapter(Context context, List<Book> items) {
        super(context, items);

    }

    @Override
    public int getItemViewType(int position) {
        // Let BaseAdapter know that the views are identical
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // We only have one view type
        return 1;
    }

    /**
     * Passing false to inflate lets the ListView attach the row itself. Attaching here would break
     * row recycling.
     */
    public View newView(int position, ViewGroup viewGroup) {

        // Query view
        return LayoutInflater.from(getContext())
                .inflate(R.layout.book_query_row, viewGroup, false);
    }

    /**
     * Adds the specified books to the end of the list of books.
     *
     * @param newBooks the new books to be added to the list
     */
    public void appendBooks(List<Book> newBooks) {
        // A null list only triggers a refresh. An empty list adds nothing but still notifies.
        if (newBooks != null) {
            items.addAll(newBooks);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the specified books at the beginning of the list of results.
     *
     * @param newBooks the new books to be added to the list
     */
    public void prependBooks(List<Book> newBooks) {
        // Unlike appendBooks, a null list sends no change notification.
        if (newBooks != null) {
            items.addAll(0, newBooks);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the view for a specific item on the list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;

        // Only newly inflated rows get a view holder. A recycled row keeps the tag it was given
        // earlier.
        if (convertView == null) {
            view = newView(position, parent);

            BookQueryViewHolder viewHolder = new BookQueryViewHolder();
            if (view != null) {
                viewHolder.authorView = (TextView) view.findViewById(R.id.author);
                viewHolder.titleView = (VerticalTextView) view.findViewById(R.id.title);
                view.setTag(viewHolder);
            }

        } else {
            view = convertView;
        }

        final Book item = getItem(position);
        if (view != null) {

            BookQueryViewHolder holder = (BookQueryViewHolder) view.getTag();
            String title = item.getTitle();
            // A null author clears the text, so a recycled row shows no earlier book's author.
            if (holder.authorView != null)
                holder.authorView.setText(item.getAuthor());
            if (holder.titleView != null)
                holder.titleView.setText(title);

        }
        return view;
    }

    @Override
    public void clear() {
        // Does not call notifyDataSetChanged; callers must refresh the list themselves.
        items.clear();
    }

    class BookQueryViewHolder {
        TextView authorView;
        VerticalTextView titleView;
    }
}
