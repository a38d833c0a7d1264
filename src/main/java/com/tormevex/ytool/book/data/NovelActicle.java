/*
 * A table-of-contents entry parsed by Gson. toChapter copies its title into the chapter's name and
 * its id into the chapter number.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

/**
 * A chapter entry of a book's table of contents.
 */
public class NovelActicle {
    @Expose
    private Long id;

    @Expose
    private String title;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public BookChapter toChapter() {
        BookChapter chapter = new BookChapter();
        chapter.setName(title);
        // Passes the boxed Long unchanged, so a missing id arrives as null.
        chapter.setChapter(id);
        return chapter;
    }
}
