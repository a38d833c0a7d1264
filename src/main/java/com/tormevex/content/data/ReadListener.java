/*
 * Callback contract for reading and listening events. It covers article, category and course open
 * or close, read start and end keyed by user and article id, start and stop, view clicks and tip
 * display. EmptyReadListener implements every callback as a no-op.
 */
package com.tormevex.content.data;

import android.content.Context;
import android.view.View;

import com.tormevex.model.CategoryInfo;
import com.tormevex.model.ListenRecord;
import com.tormevex.model.MediaItem;

public interface ReadListener {

	void onReadStart(String userId, String articleId, Context ctx);

	void onArticleOpen(MediaItem item, Context ctx);
	
	void onArticleClose(MediaItem item, Context ctx);

	void onCategoryOpen(String category, Context ctx);
	
	void onStart();

	void onStop();

	void onReadEnd(String userId, String articleId, Context ctx);

	void onViewClick(View view, Context ctx, String name);

	void onCourseOpen(Context ctx, ListenRecord info);
	
	void onCourseClose(Context ctx, ListenRecord info);

	void onTipShow(Context ctx, CategoryInfo info);
}
