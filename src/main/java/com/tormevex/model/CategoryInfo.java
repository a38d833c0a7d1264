/*
 * Plain serializable holder for a category's name, icon, description, link and code, with one
 * getter and setter per field and no logic.
 */
package com.tormevex.model;

import java.io.Serializable;

public class CategoryInfo implements Serializable {

    private String name;
    private String iconUrl;
    private String description;
    private String linkUrl;
    private String code;
    
    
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
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getLinkUrl() {
        return linkUrl;
    }
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
	
}
