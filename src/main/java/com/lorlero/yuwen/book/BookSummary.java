/*
 * Serializable holder of one book's listing details (title, author, cover, id and intro), set and
 * read only through its getters and setters.
 */
package com.lorlero.yuwen.book;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BookSummary implements Serializable {

    @Expose
    private String title;
    @Expose
    private String author;
    @Expose
    private String cover;
    @Expose
    private Long bookId;
    @Expose
    private String intro;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
