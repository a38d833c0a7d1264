/*
 * Shows the user's saved words, articles and authors as three pages of a ViewPager, with one tab
 * button and one separator view per page. The separator marks the selected tab. Both a tap on a
 * tab button and a swipe of the pager move that mark: they update pageIndex, then hide the old
 * separator and show the new one. hideSeparator and showSeparator map index 0, 1 and 2 to sep1,
 * sep2 and sep3. The status bar is coloured before the layout is inflated.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends ETFragmentActivity implements
        View.OnClickListener {

    private TextView wordBtn, articleBtn, authorBtn;
    private ViewPager viewPager;
    private View sep1, sep2, sep3;
    private List<Fragment> fragments;
    private ListViewFragmentAdapter adapter;
    /**
     * Index of the page whose separator is currently visible. It starts at 0, the pager's first
     * page, and onPageSelected and onClick read it to know which separator to hide.
     */
    int pageIndex = 0;

    @SuppressLint("NewApi")
    private void applyStatusBarColor() {
        // Below API 19 nothing is tinted. From API 21 on, the window colours the status bar
        // itself. On API 19 and 20 the bars are made translucent and SystemBarTintManager draws
        // the colour behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(Build.VERSION.SDK_INT > 20){
                getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {

                // 透明导航栏
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // 透明状态栏
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintColor(getResources().getColor(
                        R.color.main_color));
                tintManager.setStatusBarTintEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window flags and tint are in place
        // before any content is laid out.
        applyStatusBarColor();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_layout);
        initViews();
    }

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.collection_pager);
        sep1 = findViewById(R.id.sep1);
        sep2 = findViewById(R.id.sep2);
        sep3 = findViewById(R.id.sep3);
        wordBtn = (TextView) findViewById(R.id.wordBtn);
        articleBtn = (TextView) findViewById(R.id.articleBtn);
        authorBtn = (TextView) findViewById(R.id.authorBtn);
        wordBtn.setOnClickListener(this);
        articleBtn.setOnClickListener(this);
        authorBtn.setOnClickListener(this);

        initFragments();
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(ListViewFragment.newInstance(ListViewFragment.TYPE_COLLECT_WORD));
        fragments.add(ListViewFragment.newInstance(ListViewFragment.TYPE_COLLECT_ARTICLE));
        fragments.add(ListViewFragment.newInstance(ListViewFragment.TYPE_COLLECT_AUTHOR));

        adapter = new ListViewFragmentAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every fragment alive. Each page therefore
        // loads its collection once and keeps it across swipes.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and also for the setCurrentItem calls in onClick. In the click
                // path pageIndex already equals position, so this hides and re-shows the same
                // separator, which stays visible.
                hideSeparator(pageIndex);
                pageIndex = position;
                showSeparator(pageIndex);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.wordBtn:
                // The guard makes a tap on the already selected tab do nothing. Example: on page
                // 0, tapping articleBtn shows sep2, hides sep1 (pageIndex 0), sets pageIndex to 1,
                // then moves the pager to 1.
                if (viewPager.getCurrentItem() != 0) {
                    sep1.setVisibility(View.VISIBLE);
                    hideSeparator(pageIndex);
                    pageIndex = 0;
                    viewPager.setCurrentItem(0);
                }

                break;
            case R.id.articleBtn:
                if (viewPager.getCurrentItem() != 1) {
                    sep2.setVisibility(View.VISIBLE);
                    hideSeparator(pageIndex);
                    pageIndex = 1;
                    viewPager.setCurrentItem(1);
                }

                break;
            case R.id.authorBtn:
                if (viewPager.getCurrentItem() != 2) {
                    sep3.setVisibility(View.VISIBLE);
                    hideSeparator(pageIndex);
                    pageIndex = 2;
                    viewPager.setCurrentItem(2);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 隐藏对应底部分割线
     */
    final void hideSeparator(int index) {
        // Indexes outside 0 to 2 match no case and change nothing.
        switch (index) {
            case 0:
                sep1.setVisibility(View.INVISIBLE);
                break;
            case 1:
                sep2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                sep3.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * 显示对应底部分割线
     */
    final void showSeparator(int index) {
        switch (index) {
            case 0:
                sep1.setVisibility(View.VISIBLE);
                break;
            case 1:
                sep2.setVisibility(View.VISIBLE);
                break;
            case 2:
                sep3.setVisibility(View.VISIBLE);
                break;
        }

    }

}
