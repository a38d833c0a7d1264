/*
 * Parses a JSON response into TipItem objects and, once parsing succeeds, saves the raw response
 * text under "tata_discovery_tips" through the static ContentMan.savePref. A parse failure returns
 * an empty list and saves nothing; a save failure is ignored.
 */
package com.tormevex.content.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.model.TipItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DiscoveryTipsConverter implements IHttpJsonConvert {
    final ContentMan owner;

    @Override
    public Object convert(String jsonString) {
        List list = new ArrayList();
        List items;
        try {
            Map treemap = ETMan.getMananger().getGson().fromJson(jsonString, HashMap.class);
            items = ReflectionUtil.fillMapByReflect(TipItem.class, treemap);
        } catch (Exception exception) {
            return list;
        }
        try {
            // The unparsed string is stored, not the items, so whoever reads it must parse it
            // again.
            ContentMan.savePref("tata_discovery_tips", jsonString);
        } catch (Exception exception) {
            // a failed store does not change the result
        }
        return items;
    }

    DiscoveryTipsConverter(ContentMan contentman) {
        owner = contentman;
    }
}
