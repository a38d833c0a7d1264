/*
 * Parses a category response into a list of RadioMallItem for RadioDataMan.fetchRadioCategories;
 * nothing is stored.
 */
package com.tormevex.model;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CategoryConverter implements IHttpJsonConvert {
    final RadioDataMan manager;

    CategoryConverter(RadioDataMan manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String json) {
        List<RadioMallItem> cates = null;
        try {
            Map<String, Object> jsMap = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
            cates = ReflectionUtil.fillMapByReflect(RadioMallItem.class, jsMap);
        } catch (Exception e) {
            // On any failure the caller gets an empty list, not null, so it can iterate the result
            // without a check.
            cates = new ArrayList<RadioMallItem>();
        }
        return cates;
    }
}
