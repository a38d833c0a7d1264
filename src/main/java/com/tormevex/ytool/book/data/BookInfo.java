package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

/**
 * A book with the reading position saved for it: chapter index and start offset in the chapter.
 */
public class BookInfo {
    @Expose
    private Book book;

    /**
     * chapterIndex and begin start at 0, so new BookInfo(book) opens at the start of the first
     * chapter.
     */
    @Expose
    private int chapterIndex;

    @Expose
    private int begin;

    public BookInfo() {
    }

    public BookInfo(Book book) {
        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }
}
