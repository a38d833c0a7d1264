/*
 * Holds one chapter of a book in up to three text forms, an English, a Chinese and a "bi" form,
 * plus a plain content field, its chapter number, name, size and source URL. The fields marked
 * @Expose are the ones Gson reads and writes. getContent falls back to the English text when no
 * plain content is set. initContent fills these text fields from a chapter that has just been
 * fetched, and toBookSizeStr formats the size for display.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BookChapter implements Serializable {

    private boolean isSelected;

    public String getEnContent() {
        return enContent;
    }

    public void setEnContent(String enContent) {
        this.enContent = enContent;
    }

    public String getChContent() {
        return chContent;
    }

    public void setChContent(String chContent) {
        this.chContent = chContent;
    }

    public String getBiContent() {
        return biContent;
    }

    public void setBiContent(String biContent) {
        this.biContent = biContent;
    }

    @Expose
    private String enContent;

    @Expose
    private String chContent;

    @Expose
    private String biContent;

    @Expose
    private Long chapter;

    @Expose
    private String name;

    @Expose
    private Integer size;

    @Expose
    private String content;

    @Expose
    private String contentUrl;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns enContent whenever content is null, so a chapter that only carries English text
     * still reports content to callers that test it for emptiness.
     */
    public String getContent() {
        return content == null ? enContent : content;
    }

    /**
     * Copies the Chinese and bi text as stored. Content is taken through getContent, so a source
     * with null content hands over its English text into this chapter's content field. This
     * chapter's enContent is left unchanged.
     */
    public void initContent(BookChapter chapterContent) {
        setChContent(chapterContent.getChContent());
        setBiContent(chapterContent.getBiContent());
        setContent(chapterContent.getContent());
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Long getChapter() {
        return chapter;
    }

    public void setChapter(Long chapter) {
        this.chapter = chapter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * Divides by 1000, not 1024, and keeps two decimals: a size of 2560 gives "2.56 KB".
     */
    public String toBookSizeStr() {
        // A null size, for example one missing from the JSON, yields a fixed placeholder text
        // instead of a number.
        if(size == null){
            return "未知";
        }else{
            return String.format("%.2f KB", (size / 1000.0));
        }
    }

    /**
     * This overloads rather than overrides equals(Object), so collection lookups do not use it. It
     * compares chapter numbers only, and it is false whenever this chapter's number is null.
     */
    public boolean equals(BookChapter chapter){
        return this.chapter != null && (this.chapter.equals(chapter.getChapter()));
    }

}
