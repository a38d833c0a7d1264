/*
 * Serializable media entry whose string type chooses a display label and a count text. The
 * is-methods compare type case-insensitively with the TYPE constants, and getTypeName and
 * getCountText test them in a fixed order, so the first match wins. For the baike type,
 * getTypeName also reads extra as a map into a ContentItem to spot video content. label, parent
 * and children are public and no method here touches label or parent.
 */
package com.tormevex.model;

import com.google.gson.annotations.Expose;
import com.tormevex.base.util.ReflectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaItem implements Serializable {
    /** (唯一标志)*/
    @Expose
	private long mediaId;
	@Expose
	private String title;
	/** (封面url)*/
	@Expose
	private String cover;
	/** 内容作者*/
	@Expose
	private String author;
	/** (最后更新时间)*/
	@Expose
	private long updateTime;
	/** (链接)*/
	@Expose
	private String url;
	/** (栏目内容类型 listen/audio/radio/read/book/baike/menu/listenmenu)*/
	@Expose
	private String type;
	/**
	 * Untyped; getTypeName treats it as a Map of ContentItem fields, and only for the baike type.
	 */
	@Expose
	private Object extra;
	/** (次数）*/
	@Expose
	private Integer playCount;
	@Expose
	private String badge;
	@Expose
	private Integer sortOrder;
	public static final String TYPE_LISTEN = "listen";
	public static final String TYPE_RADIO = "radio";
	public static final String TYPE_READ = "read";
	public static final String TYPE_BOOK = "book";
	public static final String TYPE_BAIKE = "baike";
	public static final String TYPE_MENU = "menu";
	public static final String TYPE_LISTEN_MENU = "listenmenu";
    public String label;
    public MediaItem parent;
	/**
	 * Both "listen" and the bare "audio" string count as audio, so either value gets the audio
	 * label and the download suffix.
	 */
	public boolean isAudio(){
	    return TYPE_LISTEN.equalsIgnoreCase(type) || "audio".equalsIgnoreCase(type);
	}
	public boolean isMenu(){
        return TYPE_MENU.equalsIgnoreCase(type);
    }
	
	public boolean isRadio(){
	    return TYPE_RADIO.equalsIgnoreCase(type);
	}	
	
	public boolean isRead(){
	    return TYPE_READ.equalsIgnoreCase(type);
	}
	
	public boolean isBook(){
	    return TYPE_BOOK.equalsIgnoreCase(type);
	}
	
	public boolean isBaike(){
	    return TYPE_BAIKE.equalsIgnoreCase(type);
	}
	
	public boolean isListenMenu(){
        return TYPE_LISTEN_MENU.equalsIgnoreCase(type);
    }
	
	/**
	 * Tests run in a fixed order and return on the first match. Example: type "BAIKE" whose extra
	 * fills a ContentItem reporting video gives the video label; otherwise the baike label. Menu
	 * and any unknown type return url, which may be null.
	 */
	public String getTypeName(){
        if(isAudio())
            return "音频";
        else if(isRadio())
            return "电台";
        else if(isRead())
            return "阅读";
        else if(isBaike()){
            try{
                // Any failure here, including a null ContentItem or an extra that is not a map, is
                // caught, so a baike item without usable extra still gets its plain label.
                ContentItem item = ReflectionUtil.fillObjectByReflect(ContentItem.class, (Map<String,Object>)extra);
                if(item.isVideo())
                    return "视频";
            }catch(Exception e){

            }
		    	
           return "百科";
		}
        else if(isBook())
            return "图书";
        else if ( isMenu())
            return this.getUrl();
        else if ( isListenMenu())
            return "专辑";
        return this.getUrl();
    }
	/**
	 * A null playCount gives "0" with no suffix; otherwise the count is followed by a type suffix.
	 * Example: playCount 12 with type "radio" gives "12" plus the radio suffix; "listenmenu"
	 * shares the audio suffix, and read, book, baike and any other type share one suffix.
	 */
	public String getCountText(){
	    String s = "0";
	    if(this.playCount == null)
	        return s;
	    s = String.valueOf(this.playCount);
	    if(isAudio())
	        return s + "次下载";
        else if(isListenMenu())
            return s + "次下载";
        else if(isRead())
            return s + "次阅读";
        else if(isRadio())
            return s + "次收听";
        else if(isBook())
            return s + "次阅读";
        else if(isBaike())
            return s + "次阅读";
        else
            return s + "次阅读";
    }
	/**
	 * Starts as an empty list, never null; no method in this class adds to it.
	 */
	public List<MediaItem> children = new ArrayList<MediaItem>();
    public String getBadge() {
        return badge;
    }
    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
    public Integer getPlayCount() {
        return playCount;
    }
    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }
    /**
     * Boxes the primitive field, so the result is never null; a missing id shows as 0.
     */
    public Long getMediaId() {
		return mediaId;
	}
	public void setMediaId(long mediaId) {
		this.mediaId = mediaId;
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
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Object getExtra() {
		return extra;
	}
	public void setExtra(Object extra) {
		this.extra = extra;
	}
}
