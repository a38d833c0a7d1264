/*
 * Starts a search on the query activity, using the field's current text, when the attached button
 * is clicked.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class QuerySearchClickListener implements View.OnClickListener {
	final QueryBookActivity activity;

	QuerySearchClickListener(QueryBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.search();
	}
}
