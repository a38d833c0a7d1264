/*
 * Parses a JSON response into MediaItem objects through Gson and ReflectionUtil without storing
 * them anywhere. Any exception from either step is caught and the empty list becomes the result,
 * so a malformed response yields an empty list.
 */
package com.tormevex.content.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.model.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MediaListFallbackConverterA implements IHttpJsonConvert {
    final ContentMan owner;

    @Override
    public Object convert(String jsonString) {
        List list = new ArrayList();
        List items;
        try {
            Map treemap = ETMan.getMananger().getGson().fromJson(jsonString, HashMap.class);
            items = ReflectionUtil.fillMapByReflect(MediaItem.class, treemap);
        } catch (Exception exception) {
            items = list;
        }
        return items;
    }

    MediaListFallbackConverterA(ContentMan contentman) {
        owner = contentman;
    }
}
