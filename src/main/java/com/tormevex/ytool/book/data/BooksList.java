/*
 * Gson target for a reply whose datas array becomes Book objects. The list starts empty rather
 * than null.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper whose datas field lists books.
 */
public class BooksList implements Serializable {
    @Expose
    private List<Book> datas = new ArrayList<Book>();

    public List<Book> getDatas() {
        return datas;
    }
}
