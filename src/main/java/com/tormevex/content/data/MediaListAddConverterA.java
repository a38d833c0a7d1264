/*
 * Parses a JSON response into MediaItem objects and hands them to the owning ContentMan's
 * addMediaItems. If Gson or ReflectionUtil throws, an empty list is returned and nothing is added.
 * A failure inside addMediaItems is swallowed and the items are still returned.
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

class MediaListAddConverterA implements IHttpJsonConvert {
	
    final ContentMan owner;

    @Override
    public Object convert(String jsonString) {
        // Fallback result for a failed parse.
        List list = new ArrayList();
        List items;
        try {
            Map treemap = ETMan.getMananger().getGson().fromJson(jsonString, HashMap.class);
            items = ReflectionUtil.fillMapByReflect(MediaItem.class, treemap);
        } catch (Exception exception) {
            return list;
        }
        try {
            owner.addMediaItems(items);
        } catch (Exception exception) {
            // a failed store does not change the result
        }
        return items;
    }

    MediaListAddConverterA(ContentMan contentman) {
        owner = contentman;
    }
}
