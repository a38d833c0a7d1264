/*
 * Serializable radio programme record holding an id, name, cover, description, create time, share
 * and audio links, status, speaker, genre, region, play times, lyric and a sort value, each marked
 * @Expose and reached by plain accessors with no logic.
 */
package com.tormevex.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * All numeric fields are primitives, so missing values read as 0, unlike the boxed ids in
 * RadioArticle and MallCategory.
 */
public class RadioProgram implements Serializable {
	
	/**电台ID*/
	@Expose
	private long radioId;
	/**电台名称*/
	@Expose
	private String radioName;
	/**电台封面*/
	@Expose
	private String radioCover;
	/**电台简介*/
	@Expose
	private String radioDesc;
	/**创建时间*/
	@Expose
	private long createTime;
	/**分享链接*/
	@Expose
	private String shareUrl;
	/**音频URL*/
	@Expose
	private String audioUrl;
	/**状态*/
	@Expose
	private int status;
	@Expose
	private String speaker;
	/**流派*/
	@Expose
	private String genre;
	/**地区*/
	@Expose
	private String region;
	/**播放次数*/
	@Expose
	private int playTimes;
	/**歌词*/
	@Expose
	private String lyric;
	@Expose
	private int sort;
	public int getPlayTimes() {
		return playTimes;
	}
	public void setPlayTimes(int playTimes) {
		this.playTimes = playTimes;
	}
	public String getLyric() {
		return lyric;
	}
	public void setLyric(String lyric) {
		this.lyric = lyric;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public String getRegion() {
		return region;
	}
	/**
	 * Stores the parameter into region as given, with no trimming or check.
	 */
	public void setRegion(String Region) {
		this.region = Region;
	}
	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	public long getRadioId() {
		return radioId;
	}
	public void setRadioId(long radioId) {
		this.radioId = radioId;
	}
	public String getRadioName() {
		return radioName;
	}
	public void setRadioName(String radioName) {
		this.radioName = radioName;
	}
	public String getRadioCover() {
		return radioCover;
	}
	public void setRadioCover(String radioCover) {
		this.radioCover = radioCover;
	}
	public String getRadioDesc() {
		return radioDesc;
	}
	public void setRadioDesc(String radioDesc) {
		this.radioDesc = radioDesc;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getSpeaker() {
		return speaker;
	}
	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}	
	
}
