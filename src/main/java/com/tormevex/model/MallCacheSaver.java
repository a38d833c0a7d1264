/*
 * Background task that stores a mall response's raw JSON so RadioDataMan.getMallIndexCache can
 * rebuild the mall index without a network call.
 */
package com.tormevex.model;

import com.tormevex.base.http.ThreadHelper;

class MallCacheSaver implements ThreadHelper.BackThreadListener {
    final MallIndexConverter converter;
    private final String json;

    MallCacheSaver(MallIndexConverter converter, String json) {
        this.converter = converter;
        this.json = json;
    }

    @Override
    public void background() {
        RadioDataMan.savePref("radio_mall_index_cache",json);

    }
}
