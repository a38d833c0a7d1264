/*
 * Gson target for the detail response, whose single "data" object becomes one KeyWord.
 */
package com.lorlero.superyuwen.keyword;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class KeyWordData implements Serializable{
	
	@Expose
	private KeyWord data;

	public KeyWord getData() {
		return data;
	}

	public void setData(KeyWord data) {
		this.data = data;
	}

}
