/*
 * Keeps a lazily created singleton that tracks which books are fully cached for offline reading.
 * Finished book ids are stored as a JSON list in one preference, and each book's BookInfo is
 * stored under its own preference key. A per-book status map kept only in memory marks a download
 * as not started, running or finished. cacheAllBook gets the book from BookDataMan's cache or the
 * network and hands it to cacheAllBookChapters. That method fetches every uncached chapter and
 * records the book as downloaded once every chapter is present.
 */
package com.tormevex.ytool.book.data;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookDownloadDataMan extends SuperDataMan {
    /**
     * getDownloadedBook replaces this list wholesale. Because Gson parses into a raw List, it
     * holds whatever element types the stored JSON contains.
     */
    private List<String> downloadedBooks = new ArrayList<>();
    /**
     * Keys are String.valueOf of the Long book id, so callers must pass ids in that same decimal
     * string form.
     */
    private Map<String, Integer> downloadStatus = new HashMap<>();

    public static final int DOWNLOAD_STATUS_NOT = 0;
    public static final int DOWNLOAD_STATUS_START = 1;
    public static final int DOWNLOAD_STATUS_FINISHED = 2;


    final void setDownloadNot(Long id) {
        downloadStatus.put(String.valueOf(id), DOWNLOAD_STATUS_NOT);
    }

    final void setDownloadFinished(Long id) {
        downloadStatus.put(String.valueOf(id), DOWNLOAD_STATUS_FINISHED);
    }

    private void setDownloadStart(Long id) {
        downloadStatus.put(String.valueOf(id), DOWNLOAD_STATUS_START);
    }

    /**
     * Checks only the in-memory list, which getDownloadedBook loads when the singleton is created
     * and reloads on each later call.
     */
    public boolean isDownloadedBook(String id) {
        return downloadedBooks.contains(id);
    }

    /**
     * A book with no status entry yet counts as needing a download, while a book whose download is
     * running does not. A finished or failed status only matters through the downloaded list.
     */
    public boolean isNeedDownloaded(String id) {
        Integer status = downloadStatus.get(id);
        return !isDownloadedBook(id) && (status == null || status != DOWNLOAD_STATUS_START);
    }


    /**
     * Reads the preference on every call and replaces the field, so any in-memory additions are
     * reloaded from storage.
     */
    public List<String> getDownloadedBook() {
        String json = getPref("config_book_downloaded_bookinfo", "[]");
        downloadedBooks = ETMan.getMananger().getGson().fromJson(json, List.class);
        return downloadedBooks;
    }

    /**
     * When the preference is missing, the "{}" default parses to a BookInfo with no book, and the
     * method reports that as null.
     */
    public BookInfo getBookInfo(String id) {
        String json = getPref("config_book_bookinfo_" + id, "{}");
        BookInfo bookInfo = ETMan.getMananger().getGson().fromJson(json, BookInfo.class);
        if(bookInfo.getBook() == null){
            return null;
        }else {
            return bookInfo;
        }
    }

    public void addDownloadedBook(String id, Book book) {
        String json = getPref("config_book_downloaded_bookinfo", "[]");
        // The reload returns the same list object as the field, so the id added below is also in
        // the list that gets saved.
        List<String> list = getDownloadedBook();
        if (!this.downloadedBooks.contains(id)) {
            this.downloadedBooks.add(id);
            savePref("config_book_downloaded_bookinfo", ETMan.getMananger().getGson().toJson(list));
            // An existing stored BookInfo is kept. A new one is written only when none is stored
            // yet.
            BookInfo bookInfo = getBookInfo(id);
            if(bookInfo == null) {
                bookInfo = new BookInfo(book);
                json = ETMan.getMananger().getGson().toJson(bookInfo);
                savePref("config_book_bookinfo_" + id, json);
            }
        }
    }

    private BookDownloadDataMan() {

    }

    private static BookDownloadDataMan bookDataMan;

    /**
     * Synchronized so that concurrent first calls build one instance. The downloaded list is
     * loaded once, at creation.
     */
    public static synchronized BookDownloadDataMan getBookDataMan() {
        if (bookDataMan == null) {
            bookDataMan = new BookDownloadDataMan();
            bookDataMan.getDownloadedBook();
        }
        return bookDataMan;
    }

    public void cacheAllBook(final Book book) {
        if (book == null) return;
        // The running status is set before any fetch starts, so isNeedDownloaded reports false for
        // this book while the chapters are being fetched.
        setDownloadStart(book.getId());
        Book cacheBook = BookDataMan.getBookDataMan().getCacheBook(book.getId());
        if (cacheBook == null) {
            BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new HttpModuleHandleListener() {
                @Override
                public void onFail(Object request, String error) {
                    ToastUtils.show("缓存图书失败");
                    setDownloadNot(book.getId());
                }

                @Override
                public void onComplete(Object request, Object response) {
                    BookData bookData = (BookData) response;
                    if (bookData != null && bookData.getDatas() != null) {
                        // The book is put in the cache before its chapters are fetched, so a later
                        // call finds it there instead of pulling it again.
                        BookDataMan.getBookDataMan().putCacheBook(bookData.getDatas());
                        cacheAllBookChapters(bookData.getDatas());
                    }
                }
            });
        } else {
            cacheAllBookChapters(cacheBook);
        }
    }

    /**
     * Each call keeps its own counter of chapters still missing, so two books caching at once
     * don't change each other's count.
     */
    final void cacheAllBookChapters(final Book book) {
        if (book.getChapters() != null) {
            List<BookChapter> list = book.getChapters();
            // Starts at the chapter total and drops by one for each chapter found in cache or
            // fetched with content; reaching zero marks the book finished.
            final int[] downloadCount = {list.size()};
            // Worked example with three chapters, one of them cached: the loop lowers the count
            // from 3 to 2 and starts two fetches. Each fetch that returns content lowers it again,
            // and the second one to do so reaches 0 and records the book.
            for (final BookChapter chapter : list) {
                // If every chapter is already cached the loop returns as soon as the count hits
                // zero. Cached chapters are not fetched again.
                if (BookDataMan.getBookDataMan().isExistBookChapterCache(book.getId(), chapter.getChapter())) {
                    downloadCount[0]--;
                    if (downloadCount[0] <= 0) {
                        setDownloadFinished(book.getId());
                        addDownloadedBook(String.valueOf(book.getId()), book);
                        return;
                    }
                    continue;
                }

                // The fetches are started one after another without waiting, and their callbacks
                // can arrive in any order.
                BookDataMan.getBookDataMan().pullBookChapterByUrl(chapter.getChapter(), new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object request, String error) {
                        ToastUtils.show("读取文章数据失败");
                        // A failed fetch resets the status but leaves the counter as it is, so
                        // this call can no longer reach zero and the book is not recorded.
                        setDownloadNot(book.getId());
                    }

                    @Override
                    public void onComplete(Object request, Object response) {
                        BookChapterData chapterContent = (BookChapterData) response;
                        if (chapterContent != null && chapterContent.getDatas() != null) {
                            // Only a chapter with content counts toward zero; an empty one sets the
                            // status back to not downloaded.
                            if (!TextUtils.isEmpty(chapterContent.getDatas().getContent())) {
                                downloadCount[0]--;
                                // The fetched text is copied onto the book's own chapter object,
                                // which is then cached under the book id and chapter number.
                                chapter.initContent(chapterContent.getDatas());
                                BookDataMan.getBookDataMan().putCacheChapterContent(book.getId(), chapter.getChapter(), chapter);
                                if (downloadCount[0] <= 0) {
                                    setDownloadFinished(book.getId());
                                    addDownloadedBook(String.valueOf(book.getId()), book);
                                }
                            } else {
                                ToastUtils.show("读取文章数据失败");
                                setDownloadNot(book.getId());
                            }
                        }
                    }
                });
            }
        }
    }

}
