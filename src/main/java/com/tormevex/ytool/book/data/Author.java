/*
 * A serializable author record that also implements the collect interface. Name, dynasty and
 * description carry Gson's Expose mark and have no setters; time is unmarked and set locally.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;
import com.lorlero.superyuwen.CollectInterface;

import java.io.Serializable;

/**
 * An author: name, dynasty and description; time is when it was collected.
 */
public class Author implements Serializable, CollectInterface {
    @Expose
    private String name;

    @Expose
    private String dynasty;

    @Expose
    private String description;

    /**
     * Without Expose, a Gson built with excludeFieldsWithoutExposeAnnotation skips this field when
     * reading and when writing.
     */
    private String time;

    public String getName() {
        return name;
    }

    public String getDynasty() {
        return dynasty;
    }

    public String getDescription() {
        return description;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
