/*
 * Single shared store for the radio feature: it keeps viewed and favourite article ids in memory,
 * mirrors each list to prefs as JSON, and keeps each article's JSON under "radio_article_" plus
 * its id, the key that joins both id lists to the article copies. Fetch methods pass an endpoint
 * and a converter to the inherited handle, and ArticleDetailConverter saves detail replies back
 * here through saveArticle. Article reads go to local data first: fetchArticleDetail answers from
 * the index cache or a saved copy before any request.
 */
package com.tormevex.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RadioDataMan extends SuperDataMan {


    /**
     * Ids as strings in insertion order; getHistory and getFavorites walk them from the end, so
     * the newest comes first.
     */
    private List<String> historyIds = new ArrayList<String>();
    private List<String> favorIds = new ArrayList<String>();

    private static RadioDataMan instance;

    private RadioDataMan(){

    }
    /**
     * Synchronized so only one instance is built; loadHistory runs once, on that first creation,
     * filling both id lists from prefs.
     */
    public synchronized static RadioDataMan getInstance(){
        if(instance == null){
            instance = new RadioDataMan();
            instance.loadHistory();
        }
        return instance;
    }

    /**
     * The pref defaults to 1 and markLibInited writes 0, so this is false until markLibInited has
     * run once.
     */
    public boolean isLibInited(){
        Integer init = getPref("radio_init_lib", 1);
        return init == 0;
    }

    public void markLibInited(){
        savePref("radio_init_lib", 0);
    }

    /**
     * History and favourites load each on its own, so saved favourites load even with an empty
     * history. Gson with List.class gives a raw list.
     */
    public void loadHistory(){
        String ids = getPref("radio_article_history", "");
        if(!TextUtils.isEmpty(ids)){
            historyIds = ETMan.getMananger().getGson().fromJson(ids, List.class);
        }
        ids = getPref("radio_article_favor","");
        if(!TextUtils.isEmpty(ids))
            favorIds = ETMan.getMananger().getGson().fromJson(ids, List.class);
    }

    public boolean isFavorite(String key){
        return favorIds.contains(key);
    }

    /**
     * Rewrites the favourite pref, so the removal outlasts a restart.
     */
    public void removeFavorite(String key){
        // The String overload of remove is used, so it drops the matching id rather than an index;
        // an absent key changes nothing but the pref is still rewritten.
        favorIds.remove(key);
        savePref("radio_article_favor", ETMan.getMananger().getGson().toJson(favorIds));
    }

    public List<RadioArticle> getFavorites(){
        List<RadioArticle> articles = new ArrayList<>();
        RadioArticle article = null;
        String id = null;
        // Walks from the last id, so the most recent favourite comes first; ids whose article JSON
        // is missing are skipped, so the result can be shorter than getFavoriteCount.
        for (int i = favorIds.size()-1; i >= 0; i--) {
            id = favorIds.get(i);
            String json = getPref("radio_article_" + id, "");
            if (!TextUtils.isEmpty(json)) {
                article = ETMan.getMananger().getGson().fromJson(json, RadioArticle.class);
                articles.add(article);
            }
        }
        return  articles;
    }

    /**
     * Counts ids, which can exceed the size of getFavorites when an article copy is missing.
     */
    public int getFavoriteCount(){
        return favorIds.size();
    }

    public void clearFavorites(){

        // An empty string is what loadHistory treats as no saved favourites.
        savePref("radio_article_favor", "");
        favorIds.clear();
    }

    /**
     * Removing a repeat before adding moves it to the end, so each id appears once and order
     * follows the latest add. Example: [a,b,c] plus a gives [b,c,a].
     */
    public void addFavorite(String uniKey){
        if(favorIds.contains(uniKey))
            favorIds.remove(uniKey);
        favorIds.add(uniKey);
        savePref("radio_article_favor", ETMan.getMananger().getGson().toJson(favorIds));
    }

    public List<RadioArticle> getHistory(){
        List<RadioArticle> articles = new ArrayList<>();
        RadioArticle article = null;
        String id = null;
        // Newest first, as in getFavorites; ids without saved JSON are dropped from the result.
        for (int i = historyIds.size()-1; i >= 0; i--) {
            id = historyIds.get(i);
            String json = getPref("radio_article_" + id, "");
            if (!TextUtils.isEmpty(json)) {
                article = ETMan.getMananger().getGson().fromJson(json, RadioArticle.class);
                articles.add(article);
            }
        }
        return  articles;
    }

    /**
     * Returns the entry before the match in insertion order; for the first entry or an unknown id
     * it shows a toast and returns null. For ids [a,b,c] and b, this returns a.
     */
    public RadioArticle getPrevArticle(String articleId){
        RadioArticle article = null;
        String id = null;
        for (int i = historyIds.size()-1; i >= 0; i--) {
            String t = historyIds.get(i);
            // Matching ignores case; a match at index 0 leaves id null, which takes the toast path
            // below.
            if(t.equalsIgnoreCase(articleId)){
                if(i - 1 >= 0)
                    id = historyIds.get(i-1);
                break;
            }
        }

        if(id == null){
            ToastUtils.show("已经是第一个了");
            return null;
        }
        // If the neighbour's JSON is missing, null is returned without a toast.
        String json = getPref("radio_article_" + id, "");
        if(!TextUtils.isEmpty(json))
            article = ETMan.getMananger().getGson().fromJson(json,RadioArticle.class);
        return article;
    }
    /**
     * Returns the entry after the match in insertion order; for the last entry or an unknown id it
     * shows a toast and returns null. For ids [a,b,c] and b, this returns c.
     */
    public RadioArticle getNextArticle(String articleId){
        RadioArticle article = null;
        String id = null;
        for (int i = historyIds.size()-1; i >= 0; i--) {
            String t = historyIds.get(i);
            if(t.equalsIgnoreCase(articleId)){
                if(i + 1 < 0 || i + 1 >= historyIds.size())
                    break;
                id = historyIds.get(i+1);
                break;
            }
        }
        if(id == null){
            ToastUtils.show("已经是最后一个了");
            return null;
        }
        // As in getPrevArticle, a missing saved copy gives null with no toast.
        String json = getPref("radio_article_" + id, "");
        if(!TextUtils.isEmpty(json))
            article = ETMan.getMananger().getGson().fromJson(json,RadioArticle.class);
        return article;
    }

    public void clearHistory(){
        // Only the id list is cleared; each article's own JSON stays in prefs, where favourites
        // and loadArticle can still read it.
        savePref("radio_article_history", "");
        historyIds.clear();
    }

    /**
     * Unlike addFavorite, a repeat keeps its first position and nothing is written. Example: [a,b]
     * plus a stays [a,b].
     */
    public void addHistory(String uniKey){
        if(!historyIds.contains(uniKey)) {
            historyIds.add(uniKey);
            savePref("radio_article_history", ETMan.getMananger().getGson().toJson(historyIds));
        }
    }

    /**
     * Records the id in history before writing the article JSON; any error, such as a null
     * article, is swallowed, so the caller gets no sign of failure.
     */
    public void saveArticle(RadioArticle article){
        try{
            addHistory(String.valueOf(article.getArticleId()));
            String json = ETMan.getMananger().getGson().toJson(article);
            savePref("radio_article_" + article.getArticleId(), json);
        }catch (Exception e){

        }
    }

    /**
     * 获取节目，先从首页目录缓存查找，否则读取本地保存的数据
     * @param articleId
     * @return
     */
    public RadioArticle loadArticle(Long articleId){
        RadioArticle article = findArticle(articleId);
        if(article == null) {
            String json = getPref("radio_article_" + articleId, "");
            if(!TextUtils.isEmpty(json)){
                try{
                    // A malformed saved copy leaves article null instead of throwing.
                    article = ETMan.getMananger().getGson().fromJson(json,RadioArticle.class);
                }catch (JsonSyntaxException jse){
                }
            }
        }
        return article;
    }

    /**
     * The write happens on a ThreadHelper background task, so a getLastArticle call right after
     * may still see the earlier value.
     */
    public void saveLastArticle(RadioArticle article) {
        ThreadHelper.run(new LastArticleSaver(this, article));
    }

    /**
     * Returns null when nothing was saved or the stored JSON fails to parse.
     */
    public RadioArticle getLastArticle(){
        RadioArticle article = null;
        String json = getPref("radio_article_last","");
        if(!TextUtils.isEmpty(json))
            try{
                article = ETMan.getMananger().getGson().fromJson(json,RadioArticle.class);
            }catch (JsonSyntaxException jse){

            }
        return article;
    }

    public RadioArticle findArticle(Long articleId){
        try{
            // The "[]" default gives an empty list when no index menus are stored; wrapping the
            // array under "datas" gives it the object shape the converters pass to the reflection
            // helper.
            String json = getPref("radio_index_menus", "[]");
            json = "{\"datas\":" + json + "}";
            JSONObject jsObj = new JSONObject(json);
            Map<String,Object> jsMap =  ReflectionUtil.fillMapByReflect(RadioArticle.class, jsObj);
            List<RadioArticle> articles = (List<RadioArticle>)jsMap.get("datas");
            // Linear scan that returns the first entry whose non-null id equals articleId; no
            // match or any error ends in null.
            for(RadioArticle article:articles){
                if(article.getArticleId() != null && article.getArticleId().equals(articleId))
                    return article;
            }

        }catch (Exception e){

        }
        return null;
    }


    public void fetchRadioCategories(final HttpModuleHandleListener listener){
        final String url = "http://radio.example/api.s?&h=QueryRadioCategoryIndexHandler";
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends no params; CategoryConverter turns the body into a list of RadioMallItem, or an
        // empty list on failure.
        this.handle(url, params, listener, new CategoryConverter(this));
    }


    public void fetchRadioByMenu(String code,final HttpModuleHandleListener listener){
        final String url = "http://radio.example/api.s?&h=QueryRadioByMenuHandler&code="+code;
        Map<String, Object> params = new HashMap<String, Object>();
        this.handle(url, params, listener, new RadioByMenuConverter(this));
    }

    public void fetchRadioIndex(final HttpModuleHandleListener listener){
        final String url = "http://radio.example/api.s?&h=QueryRadioIndexHandler&audit=20160918";
        Map<String, Object> params = new HashMap<String, Object>();
        this.handle(url, params, listener, new RadioIndexConverter(this));
    }

    public void fetchRadioMall(final HttpModuleHandleListener listener){
        final String url = "http://radio.example/api.s?&h=QueryRadioMallHandler";
        Map<String, Object> params = new HashMap<String, Object>();
        // MallIndexConverter also caches the raw response, which getMallIndexCache reads back.
        this.handle(url, params, listener, new MallIndexConverter(this));
    }

    /**
     * Rebuilds the same two-list map as MallIndexConverter from the cached JSON; the map is empty
     * when there is no cache or parsing fails, and otherwise holds both keys.
     */
    public Map<String,Object> getMallIndexCache(){
        Map<String,Object> jsMap = new HashMap<String,Object>();
        String json = getPref("radio_mall_index_cache","");
        if(TextUtils.isEmpty(json))
            return jsMap;
        try {
            List<RadioArticle> originMenus = null;
            List<RadioMallItem> mallItems = null;
            Map<String,Object> dataMap = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
            originMenus = ReflectionUtil.fillMapByReflect(RadioArticle.class, dataMap);
            dataMap.put("datas", dataMap.get("tops"));
            ReflectionUtil.fillMapByReflect(RadioMallItem.class, dataMap);
            mallItems = ReflectionUtil.fillMapByReflect(RadioMallItem.class, dataMap);
            jsMap.put("datas",originMenus);
            jsMap.put("tops",mallItems);
        }catch (Exception e){

        }
        return jsMap;
    }

    /**
     * A local copy from the index cache or prefs goes straight to listener.onComplete on the
     * calling thread, with articleId as first argument, and no request is made. Otherwise
     * ArticleDetailConverter parses and saves the reply, so the next call for that id is answered
     * locally.
     */
    public void fetchArticleDetail(final Long articleId,final HttpModuleHandleListener listener){
        RadioArticle article = loadArticle(articleId);
        if(article != null){
            listener.onComplete(articleId, article);
            return;
        }

        final String url = "http://radio.example/api.s?id=" + articleId + "&h=QueryDetailRadioHandler";
        Map<String, Object> params = new HashMap<String, Object>();
        this.handle(url, params, listener, new ArticleDetailConverter(this));
    }
    public void fetchListenMenu(String menu,final HttpModuleHandleListener listener){
        final String url = "http://radio.example/api.s?h=QueryListenMenuHandler";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            // String.valueOf turns a null menu into "null"; UTF-8 is a charset every Java platform
            // supports, so the catch is not reached.
            params.add(new BasicNameValuePair("category",  URLEncoder.encode(String.valueOf(menu),"utf-8")));
        } catch (UnsupportedEncodingException e) {
        }
        // Passes a name-value list instead of the map the other fetch methods use.
        this.handle(url, params, listener, new ListenMenuConverter(this));
    }
}
