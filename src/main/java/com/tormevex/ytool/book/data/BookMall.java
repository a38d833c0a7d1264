/*
 * Holds a list of mall categories under the JSON key "datas". The list starts empty, so the getter
 * returns an empty list until setDatas or Gson replaces it.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookMall implements Serializable {
    @Expose
    private List<BookMallCategory> datas = new ArrayList<>();

    public List<BookMallCategory> getDatas() {
        return datas;
    }

    public void setDatas(List<BookMallCategory> datas) {
        this.datas = datas;
    }

}
