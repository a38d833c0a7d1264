/*
 * Receives a chapter's downloaded text after the page parser requests it in preloadChapter. It
 * stores the text on the chapter object and in the book cache, keyed by the parser's book id and
 * the chapter's identifier. The parser's getChapterContent later reads the text from the chapter
 * or from that cache when the chapter is paginated.
 */
package com.lorlero.yuwen.book;

import android.text.TextUtils;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookChapterData;
import com.tormevex.ytool.book.data.BookDataMan;

class ChapterContentLoadListener implements HttpModuleHandleListener {
    final TxtBookPageParser owner;
    private final BookChapter chapter;

    ChapterContentLoadListener(TxtBookPageParser owner, BookChapter chapter) {
        this.owner = owner;
        this.chapter = chapter;
    }

    @Override
    public void onFail(Object request, String error) {
        ToastUtils.show("加载错误");
    }

    @Override
    public void onComplete(Object request, Object target) {
        // A null reply is dropped silently. A reply with empty text shows a read-error toast and
        // caches nothing.
        BookChapterData chapterData = (BookChapterData) target;
        if (chapterData == null || chapterData.getDatas() == null) {
            return;
        }
        if (!TextUtils.isEmpty(chapterData.getDatas().getContent())) {
            chapter.initContent(chapterData.getDatas());
            BookDataMan.getBookDataMan().putCacheChapterContent(owner.book.getId(), chapter.getChapter(), chapter);
        } else {
            ToastUtils.show("读取错误");
        }
    }
}
