/*
 * Serializable bean for a search category, holding an id, a name, a code and a selection flag.
 * Only name and code carry @Expose, so a Gson built to require that annotation reads and writes
 * just those two fields.
 */
package com.lorlero.superyuwen;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SearchCategory implements Serializable {

    private Long categoryId;

    @Expose
    private String name;

    @Expose
    private String code;

    public boolean isSeledcted;

    public Long getId() {
        return categoryId;
    }

    public void setId(Long id) {
        this.categoryId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public boolean isSeledcted() {
        return isSeledcted;
    }

    public void setSeledcted(boolean isSeledcted) {
        this.isSeledcted = isSeledcted;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
