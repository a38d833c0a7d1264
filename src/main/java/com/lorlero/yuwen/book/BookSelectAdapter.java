/*
 * Backs a selectable list of books: each row is inflated from book_query_row, and the author and
 * vertical title are filled through a view holder cached in the row's tag. Selection is kept apart
 * from the rows as a key-to-flag map, and setCountView must be called before updateCountText.
 * updateCountText writes the count of true flags into that view, and getSelectedKeys returns those
 * keys. The editable flag is not held per adapter: it lives in a static field of BookDataMan.
 */
package com.lorlero.yuwen.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.lorlero.yuwen.view.VerticalTextView;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookSelectAdapter<T> extends BaseListAdapter<Book> {

    /**
     * Must be set through setCountView before updateCountText runs, because that method writes to
     * it without checking for null.
     */
    private TextView countView;

    /**
     * Only entries whose value is true count as selected; a key mapped to false stays in the map
     * but counts the same as a missing key.
     */
    private Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();

    public BookSelectAdapter(Context context, List<Book> items) {
        super(context, items);

    }

    public void setCountView(TextView view) {
        countView = view;
    }

    /**
     * Writes a static field, so the value is shared by every instance of this adapter and by any
     * other code that reads BookDataMan.editable.
     */
    public void setEditable(boolean editable) {
        BookDataMan.editable = editable;
    }

    public boolean isEditable() {
        return BookDataMan.editable;
    }

    /**
     * Position is ignored, and every row uses the same layout; passing false lets the list view
     * attach the row itself.
     */
    public View newView(int position, ViewGroup viewGroup) {

        // Query view
        return LayoutInflater.from(getContext())
                .inflate(R.layout.book_query_row, viewGroup, false);
    }

    /**
     * Returns the view for a specific item on the list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;

        // With no recycled row, a new one is inflated and its child views are looked up once and
        // stored as the tag, so later reuse skips findViewById.
        if (convertView == null) {
            view = newView(position, parent);
            BookSelectViewHolder viewHolder = new BookSelectViewHolder();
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

            BookSelectViewHolder holder = (BookSelectViewHolder) view.getTag();
            String title = item.getTitle();
            // The author text is written only when the book has one; otherwise the view's current
            // text is left as it is.
            if (holder.authorView != null && item.getAuthor() != null)
                holder.authorView.setText(item.getAuthor());
            if (holder.titleView != null)
                holder.titleView.setText(title);

        }
        return view;
    }

    class BookSelectViewHolder {
        ImageView coverView;
        TextView authorView;
        VerticalTextView titleView;
    }

    /**
     * Counts the true values, for example {a=true, b=false, c=true} gives 2, and puts that number
     * into the message shown in countView.
     */
    void updateCountText() {
        int num = 0;
        for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
            Boolean isSelect = entry.getValue();
            if (isSelect != null && isSelect)
                num++;
        }
        countView.setText("你已选中" + num + "本书");
    }

    /**
     * Returns a new list; its order follows HashMap iteration, not the list order or the order in
     * which books were selected.
     */
    public List<String> getSelectedKeys() {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
            Boolean isSelect = entry.getValue();
            if (isSelect != null && isSelect)
                keys.add(entry.getKey());
        }
        return keys;
    }

    /**
     * Empties the map but does not refresh countView; call updateCountText afterwards if the label
     * should show zero.
     */
    void clearSelection() {
        selectedMap.clear();
    }

    private void setSelected(String key, boolean isSelected) {
        selectedMap.put(key, isSelected);
    }

    /**
     * A key that was never set reads as false.
     */
    private boolean isSelected(String key) {
        Boolean isSelect = selectedMap.get(key);
        if (isSelect == null)
            return false;
        else
            return isSelect;
    }

    public void setBooks(List<Book> books) {
        // Always clears and notifies, so with null the list view shows no rows.
        items.clear();
        if (books != null) {
            items.addAll(books);
        }
        notifyDataSetChanged();
    }
}
