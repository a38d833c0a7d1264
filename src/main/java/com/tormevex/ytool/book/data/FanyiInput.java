/*
 * Builds the request payload for a translation call. Each news title becomes an entry keyed by the
 * news id as a string, holding a "span" tag and the title as "src". toInputString serializes the
 * whole map with Gson.
 */
package com.tormevex.ytool.book.data;

import com.tormevex.base.ETMan;

import java.util.HashMap;
import java.util.Map;

public class FanyiInput {
    private Map<Long, News> newsMap;
    /**
     * Outer keys are the ids, and each value is a small map of tag and source text.
     */
    private Map<String, HashMap<String, String>> inputMap = new HashMap<>();

    public FanyiInput(Map<Long, News> newsMap) {
        this.newsMap = newsMap;
        for (Map.Entry<Long, News> entry : newsMap.entrySet()) {
            News news = entry.getValue();
            addTag(news.getTitle(), String.valueOf(entry.getKey()));
        }
    }

    /**
     * Calling this again with the same id replaces that id's earlier entry.
     */
    public void addTag(String src, String id) {
        HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("tag", "span");
        tagMap.put("src", src);

        this.inputMap.put(id, tagMap);
    }

    public String toInputString() {
        return ETMan.getMananger().getGson().toJson(inputMap);
    }
}
