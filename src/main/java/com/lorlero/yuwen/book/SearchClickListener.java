/*
 * Click handler that opens the article search screen from the activity that hosts
 * BookMallFragment.
 */
package com.lorlero.yuwen.book;

import android.view.View;

import com.lorlero.superyuwen.ForwardHelper;

class SearchClickListener implements View.OnClickListener {
	final BookMallFragment fragment;

	SearchClickListener(BookMallFragment bookMallFragment) {
		fragment = bookMallFragment;
	}

	public void onClick(View v) {
		ForwardHelper.toSearchArticleActivity(fragment.getActivity());
	}
}
