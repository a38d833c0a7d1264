package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled section of a book's table of contents, listing its chapters.
 */
public class NovelSection {
    @Expose
    private String title;

    /**
     * Chapters stay in reply order; the list starts empty when the field is absent.
     */
    @Expose
    private List<NovelActicle> datas = new ArrayList<NovelActicle>();

    public String getTitle() {
        return title;
    }

    public List<NovelActicle> getDatas() {
        return datas;
    }
}
