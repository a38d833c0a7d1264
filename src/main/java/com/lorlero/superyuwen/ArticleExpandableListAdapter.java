/*
 * Backs an expandable list of string groups, each with its own list of string children, inflating
 * one row layout per level and reusing recycled rows.
 */
package com.lorlero.superyuwen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArticleExpandableListAdapter extends BaseExpandableListAdapter {
	private List<String> groups = new ArrayList<String>();
	private List<List<String>> children = new ArrayList<List<String>>();
	private Context context;
	
	/**
	 * Keeps the caller's lists by reference, so later changes to them show after the list is
	 * refreshed. children must hold an entry for every group index, since getChildrenCount and
	 * getChild index it by groupPosition.
	 */
	public ArticleExpandableListAdapter(Context context, List<String> groups, List<List<String>> children) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups (the first child of every group has id 0), which fits
	 * hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = LayoutInflater.from(context);
			convertView =  infalInflater.inflate(R.layout.book_detail_parent_view_row, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.parentText);
		ImageView iv = (ImageView)convertView.findViewById(R.id.parentIV);
    	item.setText(groups.get(groupPosition));
    	// A recycled row keeps the previous group's arrow, so the icon is set again on every bind
    	// from isExpanded: up when open, down when closed.
    	if(isExpanded)
    		iv.setImageResource(R.drawable.icon_up);
    	else
    		iv.setImageResource(R.drawable.icon_down);    	
    	
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.book_detail_child_view_row, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.childText);
		item.setText(children.get(groupPosition).get(childPosition));
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
