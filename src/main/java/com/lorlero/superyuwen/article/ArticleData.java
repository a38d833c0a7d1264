/*
 * Holds the Article that Gson reads from a response's data field, as pullArticleDetail returns it.
 */
package com.lorlero.superyuwen.article;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ArticleData implements Serializable {

	@Expose
	private Article data;

	public Article getData() {
		return data;
	}

	public void setData(Article data) {
		this.data = data;
	}

}
