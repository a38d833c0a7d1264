/*
 * Gson target for the search, recommended and history list responses; datas starts as an empty
 * list, so a response without that field yields no entries rather than null.
 */
package com.lorlero.superyuwen.keyword;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeyWordList implements Serializable{
	
	@Expose
	private List<KeyWord> datas = new ArrayList<KeyWord>();

	public List<KeyWord> getDatas() {
		return datas;
	}

	public void setDatas(List<KeyWord> datas) {
		this.datas = datas;
	}

}
