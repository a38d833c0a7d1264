/*
 * Builds a fill-in-the-blank quiz from the "content" intent extra and shows it as up to six pages
 * in a ViewPager. onCreate tints the status bar, then splits the text into clause arrays, creates
 * the views and adapter, and turns the arrays into items. setupPager must run after initViews,
 * because it adds items to the adapter that initViews creates.
 */
package com.lorlero.superyuwen;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlero.yuwen.view.ArticleTestPagerAdapter;
import com.lorlero.yuwen.view.ViewPagerTransformer;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETActivity;
import com.tormevex.ytool.book.data.ArticleTestItem;

import java.util.ArrayList;
import java.util.List;

public class ArticleTestActivity extends ETActivity {

    ViewPager viewPager;
    ArticleTestPagerAdapter adapter;
    private ViewPagerTransformer pageTransformer;
    private TextView checkButton;
    private String articleContent;
    /**
     * Each entry holds one sentence's clauses, in text order.
     */
    private List<String[]> sentencePairs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Before Lollipop the window has no status bar colour setter, so KitKat uses a translucent
        // bar tinted by SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                //透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                SystemBarTintManager mTintManager = new SystemBarTintManager(this);
                mTintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));
                mTintManager.setStatusBarTintEnabled(true);
            }
        }

        setContentView(R.layout.article_test_layout);

        // If the extra is missing or empty, splitContent leaves sentencePairs empty and the pager
        // gets an adapter with no items.
        articleContent = getIntent().getStringExtra("content");

        splitContent();
        initViews();
        setupPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new ArticleTestPagerAdapter();
        checkButton = (TextView) findViewById(R.id.btn_check);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the page currently on screen is checked.
                adapter.checkItem(viewPager.getCurrentItem());
            }
        });
    }

    // Splits the text into sentences, then each sentence into clauses
    private void splitContent() {
        if (TextUtils.isEmpty(articleContent)) return;
        // The regex alternation splits on either of two characters, and String.split drops
        // trailing empty pieces.
        String[] sentences = articleContent.split("\u3002|\uff1f");
        for (String s : sentences) {
            sentencePairs.add(s.split("\uff0c"));
        }
    }

    private void setupPager() {
        for (int i = 0; i < sentencePairs.size(); i++) {
            String[] strings = sentencePairs.get(i);
            // A sentence needs at least two clauses, one to show and one to fill; any clauses
            // after the second are ignored.
            if (strings.length <= 1) continue;
            ArticleTestItem item = new ArticleTestItem();
            // Parity follows the sentence index, not the item count: for "A,B" at index 0 and
            // "C,D" at index 1, A is shown with B blank, then D is shown with C blank.
            if (i%2==0) {
                item.setShowText(strings[0]);
                item.setFillText(strings[1]);
                item.setFirst(true);
            }else {
                item.setShowText(strings[1]);
                item.setFillText(strings[0]);
                item.setFirst(false);
            }
            adapter.addItem(item);
            // Stops once six items exist.
            if (adapter.getCount()==6) break;
        }
        viewPager.setAdapter(adapter);
        pageTransformer = new ViewPagerTransformer(viewPager, adapter);
        viewPager.setPageTransformer(false, pageTransformer);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(20);
    }
}
