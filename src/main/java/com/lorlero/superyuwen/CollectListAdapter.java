/*
 * Adapter for a list that mixes time header rows with items such as keywords, articles and
 * authors. Rows whose item is a SaveTime use the day-header layout as view type 1, and all others
 * use the collect row layout as type 0, so a recycled view is only reused for a row of its own
 * type. getView fills the title for headers and three text parts for other items. updateTailNews
 * replaces the contents and addNews puts new entries in front.
 */
package com.lorlero.superyuwen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlero.superyuwen.article.Article;
import com.lorlero.superyuwen.keyword.KeyWord;
import com.lorlero.yuwen.book.BaseListAdapter;
import com.tormevex.ytool.book.data.Author;
import com.tormevex.ytool.book.data.SaveTime;

import java.util.List;

public class CollectListAdapter extends BaseListAdapter<CollectInterface>{
    public String keyword;
    public CollectListAdapter(Context context,List<CollectInterface> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the layout choice in createView; there are two types, matching
        // getViewTypeCount.
        return isSaveTime(items.get(position)) ? 1 : 0;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View createView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return isSaveTime(items.get(position)) ? inflater.inflate(R.layout.rbook_history_read_day_row, parent, false) : inflater.inflate(R.layout.collect_data_row_layout, parent, false);
    }
    private boolean isSaveTime(CollectInterface item) {
        return (item instanceof SaveTime);
    }

    /**
     * 用新的记录替换全部记录
     */
    public void updateTailNews(List<CollectInterface> news) {
        if (news != null) {
            // A null list keeps the old items, but notifyDataSetChanged is still called.
            items.clear();
            items.addAll(news);
        }
        notifyDataSetChanged();
    }

    /**
     * 在列表开头添加记录
     */
    public void addNews(List<CollectInterface> news) {
        if (news != null) {
            // Inserted at index 0 in their given order, ahead of the existing items.
            items.addAll(0, news);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a new row, the views are looked up once and kept in a ViewHolder tag that recycled
        // rows reuse. Views a layout lacks come back null, and the checks below skip them.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.part1View = (TextView) convertView.findViewById(R.id.part1);
                holder.part2View = (TextView) convertView.findViewById(R.id.part2);
                holder.part3View = (TextView) convertView.findViewById(R.id.part3);
                convertView.setTag(holder);
            }
        }
        CollectInterface item = getItem(position);
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (item instanceof SaveTime) {
                if (holder.titleView != null) {
                    holder.titleView.setText(((SaveTime) item).getTime());
                }
            } else if(item instanceof KeyWord) {
                KeyWord k = ((KeyWord)item);
                if(holder.part1View != null){
                    holder.part1View.setText(k.getPhrase());
                }
                if(holder.part2View != null){
                    holder.part2View.setText(k.getSpell());
                }
                if(holder.part3View != null){
                    holder.part3View.setText(k.getMeans());
                }
            } else if(item instanceof Article) {
                Article a = ((Article)item);
                if(holder.part1View != null){
                    holder.part1View.setText(a.getTitle());
                }
                if(holder.part2View != null){
                    holder.part2View.setText(a.getAuthor());
                }
                if(holder.part3View != null){
                    // Full-width spaces are stripped from the article body before it is shown.
                    holder.part3View.setText(a.getContent().replace("　",""));
                }
            }
            else if(item instanceof Author) {
                Author a = ((Author)item);
                if(holder.part1View != null){
                    holder.part1View.setText(a.getName());
                }
                if(holder.part2View != null){
                    holder.part2View.setText(a.getDynasty());
                }
                if(holder.part3View != null){
                    holder.part3View.setText(a.getDescription());
                }
            }
        }
        return convertView;
    }

    @Override
    public void clear() {
        // Unlike updateTailNews, this does not call notifyDataSetChanged.
        items.clear();
    }

    class ViewHolder {
        TextView titleView;
        TextView part1View;
        TextView part2View;
        TextView part3View;
    }
}
