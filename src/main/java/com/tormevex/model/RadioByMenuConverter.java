/*
 * Parses a by-menu response into a RadioArticle list for RadioDataMan.fetchRadioByMenu; nothing is
 * stored.
 */
package com.tormevex.model;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RadioByMenuConverter implements IHttpJsonConvert {
    final RadioDataMan manager;

    RadioByMenuConverter(RadioDataMan manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String json) {

        List<RadioArticle> articles = null;
        try {
            Map<String, Object> jsMap = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
            articles = ReflectionUtil.fillMapByReflect(RadioArticle.class, jsMap);
        } catch (Exception e) {
            // On failure the caller gets an empty list, not null, so iteration needs no check.
            articles = new ArrayList<RadioArticle>();
        }
        return articles;

    }
}
