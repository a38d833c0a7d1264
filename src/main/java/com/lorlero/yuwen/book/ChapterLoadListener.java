/*
 * HTTP callback for one chapter request. On failure or empty content it sets the shared read state
 * to FAIL and redraws both visible pages in their loading state. On success it fills the
 * controller's current chapter and caches it, then paginates to the requested offset. It then
 * makes that page current, redraws, updates the bookmark icon and preloads both neighbouring
 * chapters.
 */
package com.lorlero.yuwen.book;

import android.text.TextUtils;
import android.widget.Toast;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.BookChapterData;
import com.tormevex.ytool.book.data.BookDataMan;

class ChapterLoadListener implements HttpModuleHandleListener {
	final TxtBookController loader;
	/**
	 * Chapter whose page is looked up once the content arrives.
	 */
	private final int chapterIndex;
	/**
	 * Offset within the chapter that picks which page becomes current.
	 */
	private final int startOffset;

	ChapterLoadListener(TxtBookController loaderParam, int chapterIndexParam, int startOffsetParam)
	{
		loader = loaderParam;
		chapterIndex = chapterIndexParam;
		startOffset = startOffsetParam;
	}

	@Override
	public void onFail(Object request, String message) {
		ToastUtils.show("加载错误");
		// Errors while drawing the failure state are swallowed, so the failure report never throws
		// out of the callback.
		try {
			// The read state is static, so the FAIL state is seen by every controller.
			TxtBookController.state = TxtBookController.ReadState.FAIL;
			loader.drawLoadingState(loader.pageWidget.getCurPage());
			loader.drawLoadingState(loader.pageWidget.getNextPage());
			Toast.makeText(loader.appContext, "打开书本失败！", Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onComplete(Object request, Object result) {
		BookChapterData cdb = (BookChapterData) result;
		// A null response, missing data or empty content is treated the same as a network failure.
		if(cdb == null || cdb.getDatas() == null || TextUtils.isEmpty(cdb.getDatas().getContent())){
			ToastUtils.show("读取错误");
			try {
				TxtBookController.state = TxtBookController.ReadState.FAIL;
				loader.drawLoadingState(loader.pageWidget.getCurPage());
				loader.drawLoadingState(loader.pageWidget.getNextPage());
				Toast.makeText(loader.appContext, "打开书本失败！", Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
			}
			return ;
		}
		// The content is cached only after it is loaded into the current chapter, so the cache
		// holds the filled chapter object.
		loader.currentChapter.initContent(cdb.getDatas());
		BookDataMan.getBookDataMan().putCacheChapterContent(loader.pageManager.getBook().getId(), loader.currentChapter.getChapter(), loader.currentChapter);
		// The state is FINISH before pagination, so it stays FINISH even if the page lookup below
		// returns null or throws.
		TxtBookController.state = TxtBookController.ReadState.FINISH;
		try {
			loader.currentPage = loader.pageManager.getPageAtChapter(loader.textPaint, chapterIndex, startOffset);
			// With no page for this chapter and offset, nothing is redrawn or preloaded.
			if (loader.currentPage == null) {
				return;
			}
			// Locking the page object keeps other code that locks it from changing it while it
			// becomes current and pages are redrawn.
			synchronized (loader.currentPage) {
				loader.pageManager.setCurrentPage(loader.currentPage);
				if (loader.pageWidget != null)
					loader.refreshPages(true);
				loader.updateBookmarkIcon();
				loader.pageManager.preloadChapter(chapterIndex + 1);
				loader.pageManager.preloadChapter(chapterIndex - 1);
			}
		} catch (Exception ex) {
		}
	}
}
