package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list entry from the book API: a book (type "book") or an article. chapters starts empty so
 * callers can append to it; time is local only (the reading history sets it).
 */
public class Book implements Serializable {

    @Expose
    private Long id;

    @Expose
    private String title;

    @Expose
    private String author;

    @Expose
    private String subtitle;

    @Expose
    private String mainImage;

    @Expose
    private String bigImgUrl;

    @Expose
    private String type;

    @Expose
    private List<BookChapter> chapters = new ArrayList<BookChapter>();

    private String time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BookChapter> getChapters() {
        // A reply with "chapters": null, or setChapters(null), still gives a list to append to.
        if (chapters == null)
            chapters = new ArrayList<BookChapter>();
        return chapters;
    }

    public void setChapters(List<BookChapter> chapters) {
        this.chapters = chapters;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Ignores case, and a null type gives false rather than an exception.
     */
    public boolean isBook() {
        return "book".equalsIgnoreCase(type);
    }

    /**
     * The sum of the chapter sizes, shown like BookChapter.toBookSizeStr.
     */
    public String toBookSizeStr() {
        // Null chapters and null sizes count as 0. Dividing by 1000 gives decimal kilobytes: 1500
        // and 2600 make "4.10 KB". The default locale picks the decimal mark.
        long size = 0;
        if (chapters != null) {
            for (BookChapter chapter : chapters) {
                if (chapter.getSize() != null)
                    size += chapter.getSize();
            }
        }
        return String.format("%.2f KB", (size / 1000.0));
    }
}
