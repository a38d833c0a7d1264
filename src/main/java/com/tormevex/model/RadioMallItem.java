/*
 * Serializable mall entry with id, title, cover and tag, each @Expose with plain accessors and no
 * logic; MallIndexConverter and RadioDataMan.getMallIndexCache fill these from the "tops" part,
 * and CategoryConverter from category replies.
 */
package com.tormevex.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RadioMallItem implements Serializable {
	/** 栏目*/
	@Expose
	private Long itemId;
	/** 标题*/
	@Expose
	private String title;
	/** 封面*/
	@Expose
	private String cover;
	/** 标签*/
	@Expose
	private String tag;
	
	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

}
