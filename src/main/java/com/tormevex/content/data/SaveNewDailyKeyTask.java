/*
 * When ThreadHelper calls background(), the list becomes Gson JSON saved under
 * "etata_article_newdaily_" plus the key.
 */
package com.tormevex.content.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.ThreadHelper;

import java.util.List;

class SaveNewDailyKeyTask implements ThreadHelper.BackThreadListener{
	/**
	 * Held by reference, so it is serialized as it stands when background() runs.
	 */
	private final List articles;
    private final String key;
    final ContentMan owner;

    @Override
    public void background() {
    	
        String jsonString = ETMan.getMananger().getGson().toJson(articles);
        ContentMan.savePref("etata_article_newdaily_"+ key, jsonString);
    }

    SaveNewDailyKeyTask(ContentMan contentman, List list, String s) {
    	owner = contentman;
        articles = list;
        key = s;
    }
}
