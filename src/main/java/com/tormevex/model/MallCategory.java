/*
 * Serializable mall category with a Long id, name, code and icon URL, each marked @Expose and
 * reached by plain accessors with no logic; categoryId is boxed, so it is null when the source
 * lacks it.
 */
package com.tormevex.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MallCategory implements Serializable{

	/** 音频目录id*/
	@Expose
	private Long categoryId;
	
	/** 名称*/
	@Expose
	private String name;
	
	/** code*/
	@Expose
	private String code;
	
	/** iconUrl*/
	@Expose
	private String iconUrl;

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	

}
