/*
 * Adapter that shows book chapters as rows holding only a title, and highlights one selected row
 * with a background that depends on the day/night setting. The row count and the items come from
 * the chapter list passed in, not from the ArrayAdapter's own storage, which stays empty. Changing
 * the selection redraws the list. scrollToSelected moves an attached ListView to the selected row,
 * so setListView must be called before it has any effect.
 */
package com.lorlero.yuwen.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.SystemDataMan;

import java.util.List;

public class BookChapterAdapter<T> extends ArrayAdapter {

    /**
     * One holder is kept per row view through its tag; getView fills only titleView.
     */
    class ChapterViewHolder {
        ImageView coverView;
        TextView indexView;
        TextView titleView;
        TextView subtitleView;
        TextView authorView;
        TextView statusView;
        TextView timeView;
        TextView countView;
    }

    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex picks another.
     */
    private int selectedIndex;
    private List<BookChapter> chapters;
    private ListView listView;

    public BookChapterAdapter(Context context, List<BookChapter> chapters) {
        super(context, 0);
        this.chapters = chapters;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    /**
     * Returns null for indexes outside 0..size-1, for example -1 or size.
     */
    public BookChapter getChapter(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return chapters.get(position);
    }

    public View inflateItemView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.book_navigation_item, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated once and tagged with a holder; recycled rows reuse the holder
        // already stored in their tag.
        if (convertView == null) {
            convertView = inflateItemView(position, parent);
            ChapterViewHolder viewHolder = new ChapterViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        }
        BookChapter chapter = getChapter(position);
        if (convertView != null) {
            ChapterViewHolder viewHolder = (ChapterViewHolder) convertView.getTag();
            String name = chapter.getName();
            if (viewHolder.titleView != null) {
                viewHolder.titleView.setText(name);
            }

            int dayNight = SystemDataMan.getSystemDataMan().getDayNight();
            // Colors are set on every bind, not only on inflation, because a recycled view may
            // still carry the colors of the row it showed before.
            viewHolder.titleView.setTextColor(0xff666666);
            // 1 means night mode
            if (dayNight == 1) {
                if (selectedIndex == position) {
                    convertView.setBackgroundColor(0xff28282a);
                } else {
                    convertView.setBackgroundColor(0xff303030);
                }
            } else {
                if (selectedIndex == position) {
                    convertView.setBackgroundColor(0xffffffff);
                } else {
                    convertView.setBackgroundColor(0xfff1f1f1);
                }
            }

        }
        return convertView;
    }

    /**
     * Redraws only when the index really changes, and any exception from the redraw is swallowed
     * here.
     */
    public void setSelectedIndex(int sel) {
        try {
            if (selectedIndex != sel) {
                selectedIndex = sel;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing until setListView has supplied a list; exceptions from setSelection are
     * ignored.
     */
    public void scrollToSelected() {
        try {
            if (listView != null) {
                listView.setSelection(selectedIndex);
            }
        } catch (Exception e) {
        }
    }

}
