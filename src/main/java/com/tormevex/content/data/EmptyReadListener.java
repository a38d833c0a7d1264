/*
 * Implements every ReadListener callback with an empty body. The result is a listener that accepts
 * reading, course, view-click and tip events and ignores them. It keeps no state and never uses
 * its arguments, so any value, including null, is accepted.
 */
package com.tormevex.content.data;

import android.content.Context;
import android.view.View;

import com.tormevex.model.CategoryInfo;
import com.tormevex.model.ListenRecord;
import com.tormevex.model.MediaItem;

/**
 * ReadListener 的空实现
 */
class EmptyReadListener implements ReadListener {
	@Override
	public void onReadStart(String userId, String articleId, Context ctx) {
	}

	@Override
	public void onArticleOpen(MediaItem item, Context context) {
	}

	@Override
	public void onArticleClose(MediaItem item, Context context) {
	}

	@Override
	public void onCategoryOpen(String category, Context context) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onReadEnd(String userId, String articleId, Context ctx) {
	}

	@Override
	public void onViewClick(View view, Context ctx, String name) {
	}

	@Override
	public void onCourseOpen(Context ctx, ListenRecord info) {
	}

	@Override
	public void onCourseClose(Context ctx, ListenRecord info) {
	}

	@Override
	public void onTipShow(Context ctx, CategoryInfo info) {
	}
}
