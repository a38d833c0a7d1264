package com.tormevex.ytool.book.data;

/**
 * A book on the shelf with the time it was saved.
 */
public class FavoriteBook {
    private Book book;

    /**
     * A long here, while Book and Author keep time as a String.
     */
    private long time;

    public void setBook(Book book) {
        this.book = book;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
