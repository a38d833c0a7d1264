/*
 * Updates the search screen when a keyword search finishes. On failure it shows the empty text and
 * empty view again. On completion it passes the list to showResults, then sets the empty view from
 * the list size.
 */
package com.tormevex.ytool.dict;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.List;

class SearchResultListener implements HttpModuleHandleListener {

    final QueryPhraseActivity activity;

    SearchResultListener(QueryPhraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String message) {
        // Rows from an earlier search are left in place; only the empty view changes.
        activity.descText.setText("\u5f53\u524d\u5217\u8868\u6ca1\u6709\u5185\u5bb9");
        activity.noResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(Object request, Object result) {
        // The cast expects the List that ListenArticleListConverter returns; any other type would
        // throw ClassCastException.
        List list = (List) result;
        activity.showResults(list);
        // An empty or missing list keeps the empty view and shows a toast; otherwise the view is
        // hidden.
        if(list == null || list.size() < 1) {
            activity.descText.setText("\u5f53\u524d\u5217\u8868\u6ca1\u6709\u5185\u5bb9");
            activity.noResultView.setVisibility(View.VISIBLE);
            ToastUtils.show("\u641c\u7d22\u65e0\u5185\u5bb9");
        } else {
            activity.noResultView.setVisibility(View.GONE);
        }

    }
}
