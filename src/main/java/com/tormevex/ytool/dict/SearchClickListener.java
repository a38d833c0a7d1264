/*
 * Runs the activity's search when the search button is tapped.
 */
package com.tormevex.ytool.dict;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final QueryPhraseActivity activity;

    SearchClickListener(QueryPhraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.search();
    }
}
