/*
 * Gson fills datas from a response; the list starts empty, so a response without datas still
 * yields an empty list.
 */
package com.lorlero.superyuwen.article;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper whose datas field lists articles.
 */
public class ArticleList implements Serializable {

	@Expose
	private List<Article> datas = new ArrayList<Article>();

	public List<Article> getDatas() {
		return datas;
	}
}
