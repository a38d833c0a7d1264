/*
 * Wraps a single book under the JSON key "datas", matching the shape of a book response.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

public class BookData {
    @Expose
    private Book datas;

    public Book getDatas() {
        return datas;
    }

    public void setDatas(Book datas) {
        this.datas = datas;
    }
}
