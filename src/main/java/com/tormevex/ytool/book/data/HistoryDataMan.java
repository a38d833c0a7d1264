/*
 * Keyword histories live under two preference keys, one for book queries and one for general
 * queries, reached through one shared instance. Each list is stored as a Gson-serialised
 * StringListBean. A read parses the stored JSON, and an add reads, reorders and writes the whole
 * list back. Clearing stores the same "{}" JSON that a never-written key falls back to.
 */
package com.tormevex.ytool.book.data;

import com.lorlero.yuwen.book.StringListBean;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.util.List;

/**
 * Search keyword histories, newest first, each kept in preferences as a StringListBean.
 */
public class HistoryDataMan extends SuperDataMan {

    private static HistoryDataMan historyDataMan;

    private HistoryDataMan() {
    }

    public static synchronized HistoryDataMan getHistoryDataMan() {
        if (historyDataMan == null)
            historyDataMan = new HistoryDataMan();
        return historyDataMan;
    }

    private List<String> getKeywords(String key) {
        String json = getPref(key, "{}");
        // An unwritten key yields "{}", which Gson turns into a bean with no fields set; whatever
        // getItems returns for it is used as the list.
        return ETMan.getMananger().getGson().fromJson(json, StringListBean.class).getItems();
    }

    private void addKeyword(String key, String keyword) {
        StringListBean bean = new StringListBean();
        List<String> keywords = getKeywords(key);
        // Removing before inserting keeps each keyword once and moves a repeat to the front. For
        // example, [a, b] with b added becomes [b, a], not [b, a, b].
        keywords.remove(keyword);
        keywords.add(0, keyword);
        bean.setItems(keywords);
        // The whole list is rewritten on every add; no length limit is applied here.
        savePref(key, ETMan.getMananger().getGson().toJson(bean));
    }

    public List<String> getHistoryBookQueryKeywords() {
        return getKeywords("history_book_query_keywords");
    }

    public void addHistoryBookQueryKeyword(String keyword) {
        addKeyword("history_book_query_keywords", keyword);
    }

    public void clearHistoryBookQueryKeyword() {
        savePref("history_book_query_keywords", "{}");
    }

    public void addHistoryQueryKeyword(String keyword) {
        addKeyword("history_query_keywords", keyword);
    }
}
