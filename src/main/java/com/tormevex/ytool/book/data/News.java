package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

/**
 * A news item whose title FanyiInput sends for translation.
 */
public class News {
    /**
     * Only title is mapped from the item.
     */
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
