package com.tormevex.ytool.dict;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final QueryPhraseActivity activity;

    SearchKeyListener(QueryPhraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down searches, so one press of Enter sends one request.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.search();
        }

        // Returns false, so the key event still goes on to the EditText.
        return false;
    }
}
