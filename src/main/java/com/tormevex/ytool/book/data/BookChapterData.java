/*
 * Wraps a single chapter under the JSON key "datas", matching the shape of a chapter response.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

public class BookChapterData {
    @Expose
    private BookChapter datas;

    public BookChapter getDatas() {
        return datas;
    }

    public void setDatas(BookChapter datas) {
        this.datas = datas;
    }
}
