/*
 * Holds a list of strings for Gson; @Expose marks the field for Gson when fields without that
 * annotation are excluded. The list starts empty, but setItems can replace it with null.
 */
package com.lorlero.yuwen.book;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class StringListBean {
    @Expose
    private List<String> items = new ArrayList<String>();

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
