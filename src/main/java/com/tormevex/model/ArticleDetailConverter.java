/*
 * Turns a detail response into one RadioArticle and stores it through RadioDataMan, so a later
 * fetchArticleDetail for the same id can be answered from local prefs.
 */
package com.tormevex.model;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;

import java.util.HashMap;
import java.util.Map;

class ArticleDetailConverter implements IHttpJsonConvert {
    final RadioDataMan manager;

    ArticleDetailConverter(RadioDataMan manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String json) {
        RadioArticle rsItem = null;
        try {
            Map<String, Object> jsMap = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
            // Only the "data" object is read; if it is missing, the fill below fails or yields
            // null.
            Map<String, Object> item = (Map<String, Object>) jsMap.get("data");
            rsItem = ReflectionUtil.fillObjectByReflect(RadioArticle.class, item);
            if(rsItem != null)
                manager.saveArticle(rsItem);
        } catch (Exception e) {
            // Any parse, cast or save error gives null rather than a partial article.
            rsItem = null;
        }
        return rsItem;
    }
}
