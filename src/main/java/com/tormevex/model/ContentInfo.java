/*
 * Serializable album record holding an id, title, cover, url, episode count, update and create
 * times and a summary, each marked @Expose and reached through a plain getter and setter.
 */
package com.tormevex.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Every numeric field is a boxed Long, so a value absent from the source stays null rather than 0,
 * and callers must check before unboxing.
 */
public class ContentInfo implements Serializable {
	/** (专辑)*/
	@Expose
	private Long  albumId;
	/** (名称)*/
	@Expose
	private String title;
	/** (封面)*/
	@Expose
	private String  cover;
	/** (url)*/
	@Expose
	private String  url;
	/** (分集个数)*/
	@Expose
	private Long  count;
	/** (最后更新时间)*/
	@Expose
	private Long  updateTime;
	/** (创建时间)*/
	@Expose
	private Long  createTime;
	/** (专辑简介)*/
	@Expose
	private String  summary;
	
	public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Long getAlbumId() {
		return albumId;
	}

    /**
     * Times are kept as raw Long values; this class does no unit conversion or formatting of them.
     */
    public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setAlbumId(Long albumId) {
		this.albumId = albumId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

}
