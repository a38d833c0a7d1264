/*
 * Parses the listening index reply for ContentMan.fetchTingShuIndex into a MediaItem list and
 * stores it through saveDailyArticles. A parse failure returns an empty list and saves nothing. A
 * save failure is swallowed, and the parsed list is returned anyway.
 */
package com.tormevex.content.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.model.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class TopIndexConverter implements IHttpJsonConvert {
	final ContentMan owner;

	TopIndexConverter(ContentMan owner) {
		this.owner = owner;
	}

	@Override
	public Object convert(String json) {
		List<MediaItem> mediaItems = new ArrayList<MediaItem>();
		try{
			mediaItems = ReflectionUtil.fillMapByReflect(MediaItem.class,
					ETMan.getMananger().getGson().fromJson(json, new HashMap<String, Object>().getClass()));
		}catch (Exception ex){
			return mediaItems;
		}
		try{
			owner.saveDailyArticles(mediaItems);
		}catch (Exception ex){}
		return mediaItems;
	}
}
