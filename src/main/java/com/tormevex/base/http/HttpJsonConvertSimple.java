package com.tormevex.base.http;

import com.tormevex.base.ETMan;
import com.tormevex.base.util.ReflectionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the array under one key of a JSON object into a list of the given class, e.g.
 * {"info":[...]} with key "info".
 */
public class HttpJsonConvertSimple implements IHttpJsonConvert {

	private final Class<?> clazz;
	private final String key;

	public HttpJsonConvertSimple(Class<?> clazz, String key) {
		this.clazz = clazz;
		this.key = key;
	}

	@Override
	public Object convert(String json) {
		Map root = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("datas", root == null ? null : root.get(key));
		return ReflectionUtil.fillMapByReflect(clazz, map);
	}
}
