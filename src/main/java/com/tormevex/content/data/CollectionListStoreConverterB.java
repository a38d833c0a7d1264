/*
 * Converts a JSON response into CollectionItem objects and hands them to the owner's
 * storeCollectionItems. If Gson or ReflectionUtil throws, the result is an empty list and nothing
 * is stored; a failure while storing is swallowed and the parsed items are still returned.
 */
package com.tormevex.content.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.model.CollectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CollectionListStoreConverterB implements IHttpJsonConvert {

    @Override
    public Object convert(String jsonString) {
        // Result used only for a failed parse.
        List list = new ArrayList<CollectionItem>();
        List items;
        try {
            Map treemap = ETMan.getMananger().getGson().fromJson(jsonString, HashMap.class);
            items = ReflectionUtil.fillMapByReflect(CollectionItem.class, treemap);
        } catch (Exception exception) {
            return list;
        }
        try {
            owner.storeCollectionItems(items);
        } catch (Exception exception) {
            // a failed store does not change the result
        }
        return items;
    }

    CollectionListStoreConverterB(ContentMan contentman) {
        owner = contentman;
    }
    final ContentMan owner;
}
