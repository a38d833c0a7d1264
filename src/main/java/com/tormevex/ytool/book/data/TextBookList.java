package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class TextBookList {
	@Expose
	private List<BooksList> datas = new ArrayList<BooksList>();

	public List<BooksList> getDatas() {
		return datas;
	}

	public void setDatas(List<BooksList> datas) {
		this.datas = datas;
	}

}
