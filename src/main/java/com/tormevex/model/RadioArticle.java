/*
 * Serializable programme record holding one article's audio URL, share link, category, duration
 * and play count. RadioDataMan stores it as JSON under "radio_article_" plus articleId and parses
 * it back for history, favourites and the last-played entry, so renaming a field changes its JSON
 * key and stops older stored copies from filling it.
 */
package com.tormevex.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RadioArticle  implements Serializable{

	/** 文章id*/
	@Expose
	private Long articleId;
	/** 文章标题*/
	@Expose
	private String title;
	/** 作者*/
	@Expose
	private String author;
	/** 封面*/
	@Expose
	private String cover;
	/** 时长*/
	@Expose
	private long duration;
	
	/** 音频url*/
	@Expose
	private String audioUrl;
	/** 分享链接*/
	@Expose
	private String shareUrl;
	/** 分类*/
	@Expose
	private String category;   
    /** 播放次数*/
    @Expose
    private int playCount;      
	public int getPlayCount() {
        return playCount;
    }
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
    public Long getArticleId() {
		return articleId;
	}
	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
}
