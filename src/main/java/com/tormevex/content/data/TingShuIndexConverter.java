/*
 * Parses the category listening reply for ContentMan.fetchTingShuByCategoryIndex into a MediaItem
 * list and caches it through saveDailyArticles. A parse failure returns an empty list without
 * touching the cache. A failed save is ignored, and the list is still returned.
 */
package com.tormevex.content.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.model.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class TingShuIndexConverter implements IHttpJsonConvert {
	final ContentMan owner;

	TingShuIndexConverter(ContentMan owner) {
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
