/*
 * A Gson-mapped bookmark record. Its chapter index, page and label have getter/setter pairs, the
 * offset is only written, and the selection flag lives on the object alone.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

/**
 * A bookmark: chapter index, page, label and offset; selected is list state only.
 */
public class BookMark {
    @Expose
    private int index;

    @Expose
    private int page;

    @Expose
    private String label;

    @Expose
    private double offset;

    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
