package com.lorlero.yuwen.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlero.yuwen.book.DensityUtils;
import com.tormevex.ytool.book.data.ArticleTestItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per ArticleTestItem: the shown half of a sentence and an input for the other half, in
 * the sentence's order, then a line that says whether the answer given is right.
 */
public class ArticleTestPagerAdapter extends PagerAdapter {
    /**
     * One entry per page, in page order.
     */
    private List<ArticleTestItem> items = new ArrayList<ArticleTestItem>();
    /** Pages are made once and kept, so an answer stays when its page leaves the pager. */
    protected SparseArray<Page> pages = new SparseArray<Page>();

    public void addItem(ArticleTestItem item) {
        items.add(item);
        // The pager is told, so it picks up the new count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are keyed by position; a kept one keeps its typed answer and its result line.
        Page page = pages.get(position);
        if (page == null) {
            page = new Page(container.getContext(), items.get(position));
            pages.put(position, page);
        }
        // destroyItem only removes the view, so a kept page is added back here.
        container.addView(page.root);
        return page.root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The Page stays in pages; only its view leaves the container.
        container.removeView((View) object);
    }

    /** Marks the answer on the page right or wrong; a wrong one gets the expected text. */
    public void checkItem(int position) {
        Page page = pages.get(position);
        // No page is there when the test has no items.
        if (page == null) {
            return;
        }
        // Reached only for a position whose page was built, so the item exists.
        String fillText = items.get(position).getFillText();
        // Both sides are trimmed, so spaces around the answer don't count; case and inner spaces
        // do.
        if (page.answer.getText().toString().trim().equals(fillText.trim())) {
            // Right answers show green; wrong ones show red with the expected text.
            page.result.setText("回答正确");
            page.result.setTextColor(Color.parseColor("#4CAF50"));
        } else {
            page.result.setText("回答错误，正确答案：" + fillText);
            page.result.setTextColor(Color.parseColor("#FC4442"));
        }
    }

    /**
     * The views of one page, built in code; answer and result are kept so checkItem can read and
     * mark them.
     */
    protected static class Page {
        LinearLayout root;
        EditText answer;
        TextView result;

        Page(Context context, ArticleTestItem item) {
            // 20dp serves as the padding and as the gap above the result line.
            int padding = DensityUtils.dpToPx(context, 20);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding);

            TextView shown = new TextView(context);
            shown.setTextSize(20);
            shown.setTextColor(Color.parseColor("#333333"));
            shown.setText(item.getShowText());
            answer = new EditText(context);
            answer.setTextSize(20);
            // One line only, so Enter adds no line break to the answer.
            answer.setSingleLine();
            // The shown half goes first when it is the sentence's first half.
            if (item.isFirst()) {
                root.addView(shown);
                root.addView(answer);
            } else {
                root.addView(answer);
                root.addView(shown);
            }

            // Empty until checkItem fills it.
            result = new TextView(context);
            result.setTextSize(16);
            result.setPadding(0, padding, 0, 0);
            root.addView(result);
        }
    }
}
