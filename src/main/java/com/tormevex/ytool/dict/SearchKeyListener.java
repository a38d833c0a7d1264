package com.tormevex.ytool.dict;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key code 66 is KEYCODE_ENTER.
 */
class SearchKeyListener implements View.OnKeyListener {
    final QueryPhraseActivity activity;

    SearchKeyListener(QueryPhraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down searches, so one press of Enter sends one request.
        if (keyCode == 66 && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.search();
        }

        // Returns false, so the key event still goes on to the EditText.
        return false;
    }
}
