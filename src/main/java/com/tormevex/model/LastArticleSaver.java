/*
 * Background task that writes the given article as JSON under the last-article pref, which
 * RadioDataMan.getLastArticle reads back, and then sets a separate flag pref.
 */
package com.tormevex.model;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.ThreadHelper;

class LastArticleSaver implements ThreadHelper.BackThreadListener {
    final RadioDataMan manager;
    private final RadioArticle article;

    LastArticleSaver(RadioDataMan manager, RadioArticle article) {
        this.manager = manager;
        this.article = article;
    }

    @Override
    public void background() {
        RadioDataMan.savePref("radio_article_last",ETMan.getMananger().getGson().toJson(article));
        RadioDataMan.savePref("recent_article_last", "1");

    }
}
