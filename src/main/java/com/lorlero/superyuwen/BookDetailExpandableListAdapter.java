/*
 * Backs an ExpandableListView with two parallel lists: groupTitles gives one header per group, and
 * the list at the same index in childArticles holds that group's articles, so both must match in
 * size and order. Group rows show the title and an up or down arrow that follows the expanded
 * state, and child rows show each article's title.
 */
package com.lorlero.superyuwen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytool.book.data.NovelActicle;

import java.util.ArrayList;
import java.util.List;

public class BookDetailExpandableListAdapter extends BaseExpandableListAdapter {
    private List<String> groupTitles = new ArrayList<>();
    private List<List<NovelActicle>> childArticles = new ArrayList<>();
    private Context context;

    public BookDetailExpandableListAdapter(Context context, List<String> groupTitles, List<List<NovelActicle>> childArticles) {
        this.groupTitles = groupTitles;
        this.childArticles = childArticles;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if childArticles holds fewer lists than groupTitles holds titles.
        return childArticles.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArticles.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids shift whenever the lists
        // change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as is; only its text and arrow are set again.
            view = LayoutInflater.from(context).inflate(R.layout.book_detail_parent_view_row, null);
        }
        TextView titleText = (TextView) view.findViewById(R.id.parentText);
        ImageView arrowIcon = (ImageView) view.findViewById(R.id.parentIV);
        titleText.setText(groupTitles.get(groupPosition));
        if (isExpanded) {
            arrowIcon.setImageResource(R.drawable.icon_up);
        } else {
            arrowIcon.setImageResource(R.drawable.icon_down);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.book_detail_child_view_row, null);
        }
        ((TextView) view.findViewById(R.id.childText)).setText(childArticles.get(groupPosition).get(childPosition).getTitle());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
