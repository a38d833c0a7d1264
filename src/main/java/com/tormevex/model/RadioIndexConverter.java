/*
 * Parses the index response into a RadioArticle list for RadioDataMan.fetchRadioIndex; nothing is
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

class RadioIndexConverter implements IHttpJsonConvert {
    final RadioDataMan manager;

    RadioIndexConverter(RadioDataMan manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String json) {
        List<RadioArticle> articles = null;
        try {
            Map<String, Object> jsMap = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
            articles = ReflectionUtil.fillMapByReflect(RadioArticle.class, jsMap);
        } catch (Exception e) {
            // On failure an empty list, not null, so callers can iterate without a check.
            articles = new ArrayList<RadioArticle>();
        }
        return articles;
    }
}
