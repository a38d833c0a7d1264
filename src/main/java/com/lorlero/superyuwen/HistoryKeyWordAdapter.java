/*
 * Renders each KeyWord in the relative_keyword_row layout, showing its phrase and spell. As in the
 * other list adapters here, getView inflates a row only when none is recycled. It keeps the found
 * TextViews in a ViewHolder set as the row's tag.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlero.superyuwen.keyword.KeyWord;
import com.lorlero.yuwen.book.BaseListAdapter;

import java.util.List;

public class HistoryKeyWordAdapter<T> extends BaseListAdapter<KeyWord> {
    public HistoryKeyWordAdapter(Context context, List<KeyWord> list) {
        super(context,list);
    }
    public View createView(int position, ViewGroup parent){
        LayoutInflater li = LayoutInflater.from(getContext());
        // attachToRoot is false, since the ListView adds the returned row itself.
        return li.inflate(R.layout.relative_keyword_row,parent,false);
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = createView(position,parent);
            ViewHolder holder = new ViewHolder();
            if(convertView != null){
                holder.phraseView = (TextView) convertView.findViewById(R.id.keyWord);
                holder.spellView = (TextView) convertView.findViewById(R.id.keyWord_spell);
                convertView.setTag(holder);
            }
        }

        if(convertView != null){
            // The tag is present because every row reaching here was either inflated just above or
            // recycled from this adapter.
            ViewHolder vh = (ViewHolder)convertView.getTag();
            KeyWord suggestion = getItem(position);

            if(!suggestion.getPhrase().isEmpty()){
                vh.phraseView.setText(suggestion.getPhrase());
            }

            if(!suggestion.getSpell().isEmpty()){
                vh.spellView.setText(suggestion.getSpell());
            }

        }
        return convertView;
    }

    class ViewHolder{
        TextView phraseView;
        TextView spellView;
        TextView extraView;
    }
}
