/*
 * Renders each KeyWord as a row showing its phrase, spell and means text. getView inflates
 * history_day_artical_row only when no recycled view is given. It keeps the three TextViews in a
 * ViewHolder stored as the row's tag, then fills them from the item at that position.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlero.superyuwen.keyword.KeyWord;
import com.lorlero.yuwen.book.BaseListAdapter;

import java.util.List;

/**
 * 历史文章 Adapter
 */
public class HistoryDayArticalAdapter<T> extends BaseListAdapter<KeyWord> {
    public HistoryDayArticalAdapter(Context context, List<KeyWord> list) {
        super(context,list);
    }
    /**
     * attachToRoot is false because the ListView attaches the returned row itself.
     */
    public View createView(int position, ViewGroup parent){
        LayoutInflater li = LayoutInflater.from(getContext());
        return li.inflate(R.layout.history_day_artical_row,parent,false);
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView already carries its ViewHolder tag, so the view lookups run once
        // per inflated row.
        if(convertView == null){
            convertView = createView(position,parent);
            ViewHolder holder = new ViewHolder();
            if(convertView != null){
                holder.titleView = (TextView) convertView.findViewById(R.id.article_name);
                holder.spellView = (TextView) convertView.findViewById(R.id.article_spell);
                holder.contentView = (TextView) convertView.findViewById(R.id.article_content);

                convertView.setTag(holder);
            }
        }

        if(convertView != null){
            ViewHolder vh = (ViewHolder)convertView.getTag();
            KeyWord suggestion = getItem(position);

            // An empty field clears its view, so a recycled row shows nothing of the item before.
            if(!TextUtils.isEmpty(suggestion.getPhrase())){
                vh.titleView.setText(suggestion.getPhrase());
            }else{
                vh.titleView.setText("");
            }

            if(!TextUtils.isEmpty(suggestion.getSpell())){
                vh.spellView.setText(suggestion.getSpell());
            }else{
                vh.spellView.setText("");
            }
            if(!TextUtils.isEmpty(suggestion.getMeans())){
                // Only the literal lowercase <p> and </p> tags are stripped. For example,
                // "<p>text</p>" shows as "text", while any other markup stays in the string.
                String content = suggestion.getMeans().replace("<p>", "").replace("</p>","");
                vh.contentView.setText(content);
            }else{
                vh.contentView.setText("");
            }

        }
        return convertView;
    }

    /**
     * Holds a row's views so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder{
        TextView titleView;
        TextView spellView;
        TextView contentView;
    }
}
