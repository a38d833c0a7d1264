package com.lorlero.superyuwen.article;

import com.google.gson.annotations.Expose;
import com.lorlero.superyuwen.CollectInterface;

import java.io.Serializable;

/**
 * An article (poem, prose) or, with type "book", a book entry in search results. Content,
 * translation and appreciation are HTML; time is when it was collected (local only).
 */
public class Article implements Serializable, CollectInterface {
	/**
	 * Boxed, so it stays null when the JSON has no id.
	 */
	@Expose
	private Long id;
	@Expose
	private String title;
	@Expose
	private String author;
	@Expose
	private String dynasty;
	@Expose
	private String content;
	@Expose
	private String subtitle;
	@Expose
	private String translation;
	@Expose
	private String appreciation;
	@Expose
	private String type;

	private String time;

	public Long getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getAuthor() {
		return author;
	}
	public String getDynasty() {
		return dynasty;
	}
	public String getContent() {
		return content;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getTranslation() {
		return translation;
	}
	public String getAppreciation() {
		return appreciation;
	}
	public String getType() {
		return type;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
}
