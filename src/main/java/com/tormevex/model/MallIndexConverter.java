/*
 * Parses the mall response into a map of two lists, "datas" as RadioArticle and "tops" as
 * RadioMallItem, and caches the raw JSON on a background thread. RadioDataMan.getMallIndexCache
 * repeats the same parse on that cached text.
 */
package com.tormevex.model;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ReflectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MallIndexConverter implements IHttpJsonConvert {
    final RadioDataMan manager;

    MallIndexConverter(RadioDataMan manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String json) {
        List<RadioArticle> originMenus = null;
        List<RadioMallItem> mallItems = null;

        Map<String, Object> jsMap = new HashMap<>();
        try {
            Map<String, Object> dataMap = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
            originMenus = ReflectionUtil.fillMapByReflect(RadioArticle.class, dataMap);

            // Copies the "tops" value under the "datas" key so the next passes over dataMap see
            // the tops entries; it must follow the RadioArticle pass, which ran on the untouched
            // map.
            dataMap.put("datas", dataMap.get("tops"));
            ReflectionUtil.fillMapByReflect(RadioMallItem.class, dataMap);
            mallItems = ReflectionUtil.fillMapByReflect(RadioMallItem.class, dataMap);

            jsMap.put("datas", originMenus);
            jsMap.put("tops", mallItems);
            // Reached only when both parses succeed, so a response that fails to parse never
            // overwrites the cache.
            ThreadHelper.run(new MallCacheSaver(this,json));
        } catch (Exception e) {

        }

        // Empty map on failure; both keys are put together at the end, so the caller sees both
        // lists or neither.
        return jsMap;


    }
}
