package com.tormevex.ytool.dict;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a detail response into one ListenArticle taken from its "data" object.
 */
class ListenArticleConverter implements IHttpJsonConvert {

	final ListenArticleDataMan dataMan;
	
	ListenArticleConverter(ListenArticleDataMan dataMan){
		this.dataMan = dataMan;
	}
	
	@Override
	public Object convert(String entry) {
		// Stays null when parsing fails or the "data" object is missing.
		ListenArticle product = null;
		try{
			Map jsonRoot =   ETMan.getMananger().getGson().fromJson(entry, HashMap.class);
			Map data = (Map)(jsonRoot.get("data"));
			product = ReflectionUtil.fillObjectByReflect(ListenArticle.class, data);
		}catch(Exception e){
		}
		return product ;
	}

}
