package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the book mall: its type (the category key), its label and its books.
 */
public class BookMallCategory implements Serializable {
    @Expose
    private String type;

    @Expose
    private String showType;

    /**
     * Holds whole Book entries. It starts empty, so a reply without the field gives an empty list.
     */
    @Expose
    private List<Book> bookIds = new ArrayList<Book>();

    public String getType() {
        return type;
    }

    public String getShowType() {
        return showType;
    }

    /**
     * Returns the same field as getShowType.
     */
    public String showType() {
        return showType;
    }

    public List<Book> getBookIds() {
        return bookIds;
    }
}
