/*
 * Handles a tap on a result row.
 */
package com.tormevex.ytool.dict;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final QueryPhraseActivity activity;

    ResultItemClickListener(QueryPhraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // An out-of-range position gives null; the handler then takes no action either way.
       ListenArticle article = activity.adapter.getItemAt(position);
        if(article == null) {
        }
    }
}
