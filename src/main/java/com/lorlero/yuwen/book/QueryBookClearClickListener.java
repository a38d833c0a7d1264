package com.lorlero.yuwen.book;

import android.view.View;

/**
 * Listener for clicks to clear the text field.
 */
class QueryBookClearClickListener implements View.OnClickListener {
    final QueryBookActivity activity;

    /**
     * Keeps a reference to the activity, so the listener must not outlive it.
     */
    QueryBookClearClickListener(QueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Empties the field but starts no new query and leaves the result list as it is.
        activity.queryText.setText("");
    }
}
