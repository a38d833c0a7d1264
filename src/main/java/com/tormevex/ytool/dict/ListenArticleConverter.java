/*
 * Turns a detail response into one ListenArticle, read from the object under the top-level "data"
 * key.
 */
package com.tormevex.ytool.dict;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;

import java.util.HashMap;
import java.util.Map;

class ListenArticleConverter implements IHttpJsonConvert {

	final ListenArticleDataMan dataMan;
	
	ListenArticleConverter(ListenArticleDataMan dataMan){
		this.dataMan = dataMan;
	}
	
	@Override
	public Object convert(String json) {
		ListenArticle article = null;
		// Any failure, such as bad JSON, a missing or non-object "data" value or a reflection
		// error, is swallowed and gives null.
		try{
			Map jsonRoot =   ETMan.getMananger().getGson().fromJson(json, HashMap.class);
			Map data = (Map)(jsonRoot.get("data"));
			article = ReflectionUtil.fillObjectByReflect(ListenArticle.class, data);
		}catch(Exception e){
		}
		return article ;
	}

}
