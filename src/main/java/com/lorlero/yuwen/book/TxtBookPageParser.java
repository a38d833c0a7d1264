/*
 * Splits a book's chapters into screen pages and moves a reader through them. Each chapter's text
 * is paginated into TextPage objects with character offsets and kept in the pages map by chapter
 * index until relayout or clearPages empties it. Forward and backward lookups then pick a page by
 * comparing offsets. The caller sets the line width and lines per page, and calls setCurrentPage
 * with the page it shows. Next and previous moves start from that page and preload nearby chapter
 * text from the book cache or through a network request.
 */
package com.lorlero.yuwen.book;

import android.graphics.Paint;
import android.text.TextUtils;

import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TxtBookPageParser {

    private static final String TAG = "TxtBookPageParser";
    public static final int MAX_CONTENT_LENGTH = 30000;
    private TxtBookController controller;
    Book book;
    private float lineWidth;
    /**
     * lineWidth and linesPerPage start at 0 and drive buildPage, so both setters must be called
     * before any page is built.
     */
    private int linesPerPage;
    /**
     * nextPage, previousPage and getPageSummary read this page, so setCurrentPage must come first.
     * While it is null, isFirstPage and isLastPage both report true.
     */
    private TextPage currentPage;


    public TxtBookPageParser(Book book, TxtBookController controller) {
        this.book = book;
        this.controller = controller;
    }

    /**
     * Returns at most the first 40 characters of the current page, joined without line breaks.
     */
    public String getPageSummary() {
        String desc = currentPage.getText();
        if (!TextUtils.isEmpty(desc)) {
            if (desc.length() > 40) {
                desc = desc.substring(0, 40);
            }
        } else {
            desc = "";
        }
        return desc;
    }

    /**
     * Uses the current page's chapter index. An empty book or a missing current page gives an
     * empty name.
     */
    public String getChapterName() {
        int chapterCount = getChapterCount();
        if (chapterCount < 1) {
            return "";
        }
        if (currentPage != null) {
            return book.getChapters().get(currentPage.getChapterIndex()).getName();
        }
        return "";
    }

    public boolean isFirstPage() {
        return currentPage == null || (currentPage.getChapterIndex() == 0 && currentPage.getStartOffset() <= 0);
    }

    /**
     * Reads as null || (last chapter && at end), because && binds tighter than ||.
     */
    public boolean isLastPage() {
        return currentPage == null || currentPage.getChapterIndex() >= getChapterCount() - 1 && currentPage.isAtEnd();
    }

    public BookChapter getLastChapter() {
        if (getChapterCount() > 0) {
            return book.getChapters().get(getChapterCount() - 1);
        }
        return null;
    }

    /**
     * Returns null for indexes at or past the chapter count.
     */
    public BookChapter getChapter(int i) {
        if (i < getChapterCount()) {
            return book.getChapters().get(i);
        }
        return null;
    }

    public BookChapter getFirstChapter() {
        if (getChapterCount() > 0) {
            return book.getChapters().get(0);
        }
        return null;
    }

    public int getChapterCount() {
        return book.getChapters().size();
    }

    public Book getBook() {
        return book;
    }

    public int getCurrentChapterIndex() {
        return currentPage != null ? currentPage.getChapterIndex() : 0;
    }

    /**
     * Out-of-range indexes are ignored. Cached text is copied onto the chapter at once. Otherwise
     * a request is started and ChapterContentLoadListener fills in the chapter when the reply
     * arrives, so the text may come after this method returns.
     */
    public void preloadChapter(int chapterIndex) {
        if (chapterIndex >= getChapterCount() || chapterIndex < 0) {
            return;
        }
        final BookChapter chapter = book.getChapters().get(chapterIndex);
        String cacheChapterContent = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), chapter);
        if (TextUtils.isEmpty(cacheChapterContent)) {
            BookDataMan.getBookDataMan().pullBookChapterByUrl(chapter.getChapter(), new ChapterContentLoadListener(this, chapter));
        } else {
            chapter.setContent(cacheChapterContent);
        }
    }

    /**
     * Starts at the current page's end offset and takes the next page in that chapter. With pages
     * ending at 300, 620 and 900, a current page ending at 620 gives the one ending at 900. When
     * the current page ends its chapter, the search moves to the next chapter at offset 0 and the
     * chapter after that is preloaded. Returns null if no page is found, for instance while that
     * chapter's text is not yet available.
     */
    public TextPage nextPage(Paint paint) {
        int currentChapterIndex = getCurrentChapterIndex();
        int startOffset = (int) currentPage.getEndOffset();
        if (currentPage.isAtEnd() && (currentChapterIndex - 1) < getChapterCount()) {
            currentChapterIndex++;
            startOffset = 0;
            preloadChapter(currentChapterIndex + 1);
        }
        return findPageInChapter(paint, currentChapterIndex, startOffset);
    }

    /**
     * Chooses the page that ends at or before the current start, so a current start of 620 gives
     * the page ending at 620. At a chapter's start it moves to the previous chapter with
     * Integer.MAX_VALUE as the offset, so the backward search returns that chapter's last page. It
     * also preloads the chapter before it.
     */
    public TextPage previousPage(Paint paint) {
        int currentChapterIndex = getCurrentChapterIndex();
        int startOffset = (int) currentPage.getStartOffset();
        if (currentPage.isAtStart() && currentChapterIndex > 0) {
            currentChapterIndex--;
            startOffset = Integer.MAX_VALUE;
            preloadChapter(currentChapterIndex - 1);
        }
        return findPageBackward(paint, currentChapterIndex, startOffset);
    }

    /**
     * Finds the page that contains startOffset in the current chapter; getPageAtChapter does the
     * same for a chapter the caller names.
     */
    public TextPage getPageAt(Paint paint, long startOffset) {
        int currentChapterIndex = getCurrentChapterIndex();
        return findPageForward(paint, currentChapterIndex, (int) startOffset);
    }

    public TextPage getPageAtChapter(Paint paint, int ci, long startOffset) {
        return findPageForward(paint, ci, (int) startOffset);
    }

    /**
     * In-memory text is handed out once and then cleared from the chapter, so a second call falls
     * back to the book cache. Returns null past the last chapter.
     */
    public String getChapterContent(int chapterIndex) {
        String content;
        if (chapterIndex >= getChapterCount()) {
            return null;
        }
        BookChapter chapter = book.getChapters().get(chapterIndex);
        content = chapter.getContent();
        if (TextUtils.isEmpty(content)) {
            content = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), chapter);
        } else {
            chapter.setContent(null);
        }
        return content;
    }

    /**
     * Drops the cached pages of every chapter, not only the current one, then repaginates the
     * current chapter with the new paint. Other chapters are paginated again when they are next
     * looked up.
     */
    public void relayout(Paint paint) {
        int currentChapterIndex = getCurrentChapterIndex();
        pages.clear();
        paginateChapter(currentChapterIndex, paint);
    }

    /**
     * Maps a chapter index to its ordered pages. The finders read it, relayout and clearPages
     * empty it, and only the synchronized paginateChapter fills it.
     */
    public Map<Integer, List<TextPage>> pages = new ConcurrentHashMap<Integer, List<TextPage>>();

    /**
     * Does nothing if the chapter already has pages or its text is empty, so a chapter that has
     * not loaded stays unpaginated and is retried on the next lookup. Otherwise it builds pages
     * from offset 0, each starting at the previous page's end, until one reaches the end of the
     * text.
     */
    private synchronized void paginateChapter(int ci, Paint paint) {
        List<TextPage> textPages = pages.get(ci);
        if (textPages != null && textPages.size() >= 1) {
            return;
        }
        String chapterText = getChapterContent(ci);
        if (TextUtils.isEmpty(chapterText)) {
            return;
        }
        List<TextPage> list = new ArrayList<TextPage>();
        TextPage buildPage = buildPage(paint, chapterText, ci, 0);
        // buildPage never returns null, so the loop ends through the isAtEnd return and depends on
        // each page's end offset moving forward.
        while (buildPage != null) {
            if (buildPage.getLines() != null) {
                list.add(buildPage);
            }
            if (buildPage.isAtEnd()) {
                if (list.size() > 0) {
                    pages.put(ci, list);
                }
                return;
            }
            buildPage = buildPage(paint, chapterText, ci, (int) buildPage.getEndOffset());
        }
        if (list.size() > 0) {
            pages.put(ci, list);
        }
    }

    // Lays out one page from startOffset, breaking lines at CRLF or when the line width is exceeded.
    private TextPage buildPage(Paint paint, String content, int chapterIndex, int startOffset) {
        TextPage textPage = new TextPage();
        List<String> lines = new ArrayList<String>();

        String lineString = "";
        int textLength = content.length();
        float lineWidth = 0;
        char nextChar;
        char nowChar;
        int charPosition;
        for (charPosition = startOffset; charPosition < textLength; ++charPosition) {
            nowChar = content.charAt(charPosition);
            // A CR followed by LF closes the current line without measuring the CR. Empty lines
            // are not added, so blank lines in the text take no room on the page.
            if (nowChar == '\r' && charPosition + 1 < textLength) {
                nextChar = content.charAt(charPosition + 1);
                if (nextChar == '\n') {
                    if (!TextUtils.isEmpty(lineString)) {
                        lines.add(lineString);
                    }
                    lineString = "";
                    lineWidth = 0;
                    // If that line filled the page, the loop stops with endOffset on the CR. The
                    // next page reads the pair again with an empty line and adds nothing.
                    if (lines.size() == linesPerPage) {
                        break;
                    }
                    continue;
                }
            }
            float charWidth = paint.measureText(nowChar + "");
            lineWidth += charWidth;
            // When a character would overflow the width, the finished line is kept and the
            // character starts the next line. If that fills the page, the break leaves endOffset
            // on this character, so the next page begins with it and no text is dropped.
            if (lineWidth > this.lineWidth) {
                if (!TextUtils.isEmpty(lineString)) {
                    lines.add(lineString);
                }
                lineString = nowChar + "";
                lineWidth = charWidth;
            } else {
                lineString += nowChar;
            }
            if (lines.size() == linesPerPage) {
                break;
            }
        }
        // When the text runs out before the page is full, the partial line is kept, even if it is
        // empty.
        if (lines.size() != linesPerPage) {
            lines.add(lineString);
        }
        // Reached only when linesPerPage is 0, because otherwise the line above was added; the
        // page then holds a single space.
        if (lines.size() < 1) {
            lines.add(" ");
        }
        textPage.setLines(lines);
        // The end offset is where the scan stopped: the first character not on this page, or the
        // text length at the end of the chapter.
        textPage.setEndOffset(charPosition);
        textPage.setStartOffset(startOffset);
        textPage.setTotalLength(content.length());
        textPage.setChapterIndex(chapterIndex);
        return textPage;
    }

    /**
     * Paginates the chapter if needed, then returns the first page that ends after the offset.
     * With pages ending at 300, 620 and 900, an offset of 300 gives the second page. An offset at
     * or past the last end, or a chapter with no text, gives null.
     */
    private TextPage findPageForward(Paint paint, int ci, int offset) {
        TextPage result = null;
        paginateChapter(ci, paint);
        List<TextPage> textPages = pages.get(ci);
        if (textPages != null) {
            for (int i = 0; i < textPages.size(); ++i) {
                if (offset < textPages.get(i).getEndOffset()) {
                    result = textPages.get(i);
                    break;
                }
            }
        }

        return result;
    }

    private TextPage findPageInChapter(Paint paint, int ci, int startOffset) {
        return findPageForward(paint, ci, startOffset);
    }

    // Returns the last page of the chapter whose end offset does not exceed the given offset.
    private TextPage findPageBackward(Paint paint, int ci, int offset) {
        // Scans from the last page down, so with pages ending at 300, 620 and 900 an offset of 700
        // gives the page ending at 620. An offset below 300 gives null.
        TextPage result = null;
        paginateChapter(ci, paint);
        List<TextPage> textPages = pages.get(ci);
        if (textPages != null) {
            for (int i = textPages.size() - 1; i >= 0; i--) {
                if (textPages.get(i).getEndOffset() <= offset) {
                    result = textPages.get(i);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Also records the page's chapter and start offset as the saved reading position, keyed by the
     * book id as a string; cp must not be null.
     */
    public void setCurrentPage(TextPage cp) {
        currentPage = cp;
        BookDataMan.getBookDataMan().markBookPosition(book.getId() + "", cp.getChapterIndex(), (int) cp.getStartOffset());
    }

    public void setLinesPerPage(int linesPerPage) {
        this.linesPerPage = linesPerPage;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public List<BookChapter> getChapters() {
        return book.getChapters();
    }

    /**
     * Measures progress by chapter, not by page: chapter index 3 of 10 gives 0.3, and even the
     * last chapter never reaches 1.
     */
    public float getProgress() {
        int chapterCount = getChapterCount();
        if (chapterCount == 0) {
            return 0;
        }
        return (float) (getCurrentChapterIndex() * 1.0 / chapterCount);
    }

    /**
     * Makes every chapter paginate again on its next lookup, which lets new line-width or
     * lines-per-page settings take effect.
     */
    public void clearPages() {
        pages.clear();
    }


}
