package com.lorlero.yuwen.book;

// Hides the soft keyboard that belongs to the query text field.
class QueryBookHideKeyboardTask implements Runnable {
    final QueryBookActivity activity;

    QueryBookHideKeyboardTask(QueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Flag 0 hides the keyboard whatever way it was shown. The field's window token ties the
        // request to this window.
        activity.inputMethodManager.hideSoftInputFromWindow(
                activity.queryText.getWindowToken(), 0);
    }
}
