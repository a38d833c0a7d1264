/*
 * Parses a keyword-search response into a list of ListenArticle through
 * ReflectionUtil.fillMapByReflect.
 */
package com.tormevex.ytool.dict;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ListenArticleListConverter implements IHttpJsonConvert {
    final ListenArticleDataMan dataMan;

    ListenArticleListConverter(ListenArticleDataMan dataMan) {
        this.dataMan = dataMan;
    }

    @Override
    public Object convert(String json) {
        Map map;
        try {
            map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
        } catch (Exception e) {
            // JSON that cannot be parsed gives an empty list instead of null.
            return new ArrayList<ListenArticle>();
        }

        return ReflectionUtil.fillMapByReflect(ListenArticle.class, map);
    }
}
