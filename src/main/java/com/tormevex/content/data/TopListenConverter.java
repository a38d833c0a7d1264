/*
 * Converts the listening-ranking reply into a map holding "hots" and "tops" MediaItem lists, built
 * the same way as ContentMan.getListenTop. After a successful parse it has ContentMan store the
 * raw JSON through ThreadHelper, so getListenTop can rebuild the same lists later. On any
 * exception the returned map is empty.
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

class TopListenConverter implements IHttpJsonConvert {
	final ContentMan owner;

	TopListenConverter(ContentMan owner) {
		this.owner = owner;
	}

	@Override
	public Object convert(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try{
			List<MediaItem> hots = new ArrayList<MediaItem>();

			Map<String, Object> datas = ETMan.getMananger().getGson().fromJson(json, new HashMap<String, Object>().getClass());
			hots = ReflectionUtil.fillMapByReflect(MediaItem.class, datas);

			datas.put("datas", datas.get("tops"));
			ReflectionUtil.fillMapByReflect(MediaItem.class, datas);
			List<MediaItem> tops = ReflectionUtil.fillMapByReflect(MediaItem.class, datas);

			map.put("hots", hots);
			map.put("tops", tops);

			owner.fetchListenTopAndSave(json);
		}catch (Exception ex){}

		return map;
	}
}
