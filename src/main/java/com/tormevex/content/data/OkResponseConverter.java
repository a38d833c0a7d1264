/*
 * Ignores the response body and always returns the string "ok" as the converted result.
 */
package com.tormevex.content.data;

import com.tormevex.base.http.IHttpJsonConvert;

class OkResponseConverter implements IHttpJsonConvert {
	final BookMan owner;

    @Override
    public Object convert(String jsonString) {
    	
    	return "ok";
    }

    OkResponseConverter(BookMan bookman) {
        owner = bookman;
    }
}
