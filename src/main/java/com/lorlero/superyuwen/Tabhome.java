/*
 * Builds the launcher screen in code: a vertical layout with the pager filling the height above a
 * bottom bar of five equal-width buttons. Fragments are added in the same order as the TABS
 * labels, so button i always selects page i. Tapping another tab jumps to that page without
 * animation. Tapping the tab already shown runs an action on that tab's fragment instead.
 */
package com.lorlero.superyuwen;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorlero.yuwen.book.BookMallFragment;
import com.lorlero.yuwen.book.MyBookFragment;
import com.tormevex.base.ETFragmentActivity;

/** The launcher: the five tab fragments in a HomeViewPager, switched by a bottom bar. */
public class Tabhome extends ETFragmentActivity {
	/**
	 * Labels in the same order as the fragments added in onCreate; index i here is page i of the
	 * pager.
	 */
	private static final String[] TABS = { "古文", "书城", "书架", "词典", "我" };

	HomeViewPager pager;
	/**
	 * Kept in fields because selectTab calls methods on them when their tab is tapped again.
	 */
	GuwenTopIndexFragment guwenFragment = new GuwenTopIndexFragment();
	BookMallFragment bookMallFragment = new BookMallFragment();
	SettingListFragment settingFragment = new SettingListFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(guwenFragment);
		fragments.add(bookMallFragment);
		fragments.add(new MyBookFragment());
		fragments.add(new SearchFragment());
		fragments.add(settingFragment);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		pager = new HomeViewPager(this);
		// A pager built in code has no id until it is given one here.
		pager.setId(View.generateViewId());
		// The limit equals the page count, 5, so all five fragments stay alive while swiping
		// between them.
		pager.setOffscreenPageLimit(fragments.size());
		pager.setAdapter(new ListViewFragmentAdapter(getSupportFragmentManager(), fragments));
		// Height 0 with weight 1 lets the pager take whatever height the bar leaves.
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		for (int i = 0; i < TABS.length; i++) {
			Button tab = new Button(this);
			tab.setText(TABS[i]);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
			bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		settingFragment.updateAppVersion();
	}

	void selectTab(int index) {
		// On page 1, tapping 书城 scrolls the book mall to its top; tapping 书架 or 词典 again does
		// nothing.
		if (pager.getCurrentItem() != index) {
			pager.setCurrentItem(index, false);
		} else if (index == 0) {
			guwenFragment.toTop();
		} else if (index == 1) {
			bookMallFragment.scrollToTop();
		} else if (index == 4) {
			settingFragment.playAnimate();
		}
	}
}
