/*
 * background() serializes the list with Gson and saves it under the fixed key
 * "etata_article_newdaily", with no per-key suffix.
 */
package com.tormevex.content.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.ThreadHelper;

import java.util.List;

class SaveNewDailyTask implements ThreadHelper.BackThreadListener {
    final ContentMan owner;
    /**
     * Kept by reference, so changes made before background() runs are saved too.
     */
    private final List articles;

    @Override
    public void background() {
        String jsonString = ETMan.getMananger().getGson().toJson(articles);
        ContentMan.savePref("etata_article_newdaily", jsonString);
    }

    SaveNewDailyTask(ContentMan contentman, List list) {

    	owner = contentman;
        articles = list;
    }
}
