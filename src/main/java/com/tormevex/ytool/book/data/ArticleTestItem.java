/*
 * Holds one piece of an article fill-in exercise: the text shown, the text to fill in, and a flag
 * marking the first piece.
 */
package com.tormevex.ytool.book.data;

public class ArticleTestItem{
	private String showText;// 显示的文本
	private boolean isFirst;// 是否是第一个
	private String fillText;// 填空

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getFillText() {
		return fillText;
	}

	public void setFillText(String fillText) {
		this.fillText = fillText;
	}

}
