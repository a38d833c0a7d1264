package com.tormevex.ytool.dict;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.base.ETApplication;

import java.util.List;

/**
 * Adapter over ListenArticle rows, each showing the word and explanation in one TextView from
 * query_phrase_row. It keeps its own list instead of ArrayAdapter's storage, so getCount, getItem
 * and getView all read items. setItems swaps the contents in place and refreshes, and rows reuse
 * convertView with a holder kept in the view tag.
 */
public class PhraseAdapter extends ArrayAdapter {


    /**
     * This is the caller's list object, which setItems clears and refills.
     */
    private List<ListenArticle> items;

    class PhraseRowHolder {
        View rowView;
        TextView titleView;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return this.getItemAt(position);
    }

    public PhraseAdapter(Context context, List<ListenArticle> items) {
        // Resource id 0 and no items are given, because createRowView inflates the layout and rows
        // come from items.
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public ListenArticle getItemAt(int position) {
        // e.g. with 3 items, positions 0 to 2 return an article and 3 or -1 return null.
        return position >= 0 && position < this.getCount()?this.items.get(position):null;
    }

    public void setItems(List<ListenArticle> list) {
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public View createRowView(int position, ViewGroup parent) {
        // attachToRoot is false so that the ListView adds the row itself.
        return LayoutInflater.from(this.getContext()).inflate(R.layout.query_phrase_row, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for real rows and IGNORE out of range. With getViewTypeCount of 1, type 1 is
        // outside the valid range 0..count-1.
        return position >= 0 && position < this.getCount()?1:IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListenArticle article = this.getItemAt(position);
        View rowView = convertView;
        if(convertView == null) {
            rowView = this.createRowView(position, parent);
            PhraseRowHolder holder = new PhraseRowHolder();
            // The holder is attached only if inflation returned a view.
            if(rowView != null) {
                holder.titleView = (TextView) rowView.findViewById(R.id.title);
                Typeface typeface = ETApplication.getTypeFace();
                if(typeface != null) {
                    // The typeface is set only when a row is first made; recycled rows keep it.
                    holder.titleView.setTypeface(typeface, Typeface.NORMAL);
                }

                rowView.setTag(holder);
            }
        }

        if(rowView != null) {
            // A reused convertView already carries the holder set when it was made.
            PhraseRowHolder tag = (PhraseRowHolder) rowView.getTag();
            if(tag.titleView != null) {
                // Word and explanation are split by six spaces; a null field prints as "null".
                tag.titleView.setText(article.getWord()+"      "+article.getExplanation());
            }
        }

        return rowView;
    }
}
