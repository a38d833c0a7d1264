/*
 * Binds KeyWord items to rows from relative_keyword_row, filling a phrase TextView and a spelling
 * TextView. Rows are recycled through getView: the two views are looked up once per inflated row
 * and kept in a ViewHolder stored as the view's tag.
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

public class RelativeKeyWordAdapter<T> extends BaseListAdapter<KeyWord>{

    public RelativeKeyWordAdapter(Context context, List<KeyWord> datas) {
        super(context, datas);
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.relative_keyword_row, parent, false);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if ( convertView == null ){
            convertView = this.createView(position, parent);
            ViewHolder viewHolder = new ViewHolder();
            if ( convertView != null ){
                viewHolder.phrase = (TextView) convertView.findViewById(R.id.keyWord);
                viewHolder.spell = (TextView) convertView.findViewById(R.id.keyWord_spell);

                convertView.setTag(viewHolder);
            }
        }

        if ( convertView != null ){
            // The tag is the ViewHolder set when this row was first inflated.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final KeyWord keyWord = this.getItem(position);
            // Each field is set only when the keyword's value is non-empty. An empty value makes
            // no setText call, so that TextView keeps whatever text it already had.
            if ( !keyWord.getPhrase().isEmpty() ){
                viewHolder.phrase.setText(keyWord.getPhrase());
            }
            if ( !keyWord.getSpell().isEmpty() ){
                viewHolder.spell.setText(keyWord.getSpell());
            }
            
        }
        return convertView;
    }

    class ViewHolder {
        TextView phrase, spell, meaning;
    }

}
