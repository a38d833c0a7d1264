/*
 * Holds one laid-out page of a chapter: the lines to draw and the range of characters they cover.
 * Offsets index into the chapter text, with startOffset inclusive and endOffset exclusive.
 * totalLength is the length of that text, and the end and progress checks compare positions
 * against it.
 */
package com.lorlero.yuwen.book;

import java.util.List;

public class TextPage {

    private long startOffset;
    private long endOffset;
    private List<String> lines;
    private int totalLength;
    private int chapterIndex;

    /**
     * True once the page reaches the end of the chapter text, for example endOffset 6000 with
     * totalLength 6000.
     */
    public boolean isAtEnd() {
        return endOffset >= totalLength;
    }

    public boolean isAtStart() {
        return startOffset <= 0;
    }

    /**
     * Fraction of the chapter that comes before this page: start 1500 of 6000 gives 0.25. An empty
     * chapter gives 0 instead of dividing by zero.
     */
    public float getProgress() {
        return totalLength == 0 ? 0 : (float) (getStartOffset() * 1.0 / totalLength);
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public List<String> getLines() {
        return lines;
    }

    /**
     * Joins the lines without separators, so line breaks are lost in the result; a null line list
     * gives an empty string.
     */
    public String getText() {
        String desc = "";
        if (lines != null) {
            for (String line : lines) {
                desc += line;
            }
        }
        return desc;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }
}
