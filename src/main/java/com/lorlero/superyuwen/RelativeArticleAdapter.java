/*
 * Binds Article items to rows inflated from relative_article_row, each showing the article title
 * in one TextView. getView reuses a recycled row when the list passes one, or else inflates a new
 * row and keeps its TextView in a ViewHolder set as the view's tag. Articles whose type is "book",
 * compared case-insensitively, get the "[书]" suffix after their title, which sets book results
 * apart from plain articles.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlero.superyuwen.article.Article;
import com.lorlero.yuwen.book.BaseListAdapter;

import java.util.List;

public class RelativeArticleAdapter<T> extends BaseListAdapter<Article>{

    public RelativeArticleAdapter(Context context, List<Article> datas) {
        super(context, datas);
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.relative_article_row, parent, false);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder is built only for a newly inflated row; a recycled row already carries its
        // holder in the tag, so the lookup below works for both.
        if ( convertView == null ){
            convertView = this.createView(position, parent);
            ViewHolder viewHolder = new ViewHolder();
            if ( convertView != null ){
                viewHolder.title = (TextView) convertView.findViewById(R.id.articleTitle);

                convertView.setTag(viewHolder);
            }
        }

        if ( convertView != null ){
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final Article article = this.getItem(position);
            // An empty title clears the text a recycled row showed before.
            if ( !article.getTitle().isEmpty() ){
                if ( "book".equalsIgnoreCase(article.getType()) ){
                    viewHolder.title.setText(article.getTitle() + "[书]");
                }else{
                    viewHolder.title.setText(article.getTitle());
                }
            }else{
                viewHolder.title.setText("");
            }
            
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }

}
