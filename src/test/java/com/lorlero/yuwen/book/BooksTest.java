/*
 * Robolectric tests of the book screens: the store tab, the NovelDetailActivity and
 * BookDetailActivity contents pages, the shelf as activity and as tab, the favourites table,
 * whole-book caching in BookDownloadDataMan and keyword search in QueryBookActivity. Every test
 * starts the content server and clears the BookHSQLDataMan singleton by reflection, so the shelf
 * table belongs to the current test. Tests seed the shelf with book(...) records and build each
 * next screen from the intent the previous one queued on its shadow. They wait with
 * TestSupport.waitFor for server results and for reading positions, which are saved as BookDataMan
 * preferences.
 */
package com.lorlero.yuwen.book;

import static com.lorlero.superyuwen.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.lorlero.superyuwen.SearchArticleActivity;
import com.lorlero.superyuwen.SettingListFragment;
import com.lorlero.superyuwen.Tabhome;
import com.lorlero.superyuwen.TestSupport;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookDownloadDataMan;
import com.tormevex.ytool.book.data.FileUtil;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

/** B1–B3: the book contents page, the shelf, the older book flow and the keyword book search. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// The table manager is a process-wide singleton; each test has a new application and database.
		Field instance = BookHSQLDataMan.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting a static field through reflection needs no instance, hence the null target.
		instance.set(null, null);
	}

	/**
	 * Returns the first fragment of the given class that the activity's support fragment manager
	 * holds, and fails with the class name if there is none.
	 */
	private static <T> T fragment(Tabhome home, Class<T> cls) {
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return cls.cast(f);
		throw new AssertionError(cls.getName());
	}

	private static Book book(long id, String title) {
		Book b = new Book();
		b.setId(id);
		b.setTitle(title);
		b.setType("book");
		return b;
	}


	/**
	 * The reading position is saved under "config_book_bookinfo_" plus the book id; the wait ends
	 * once that preference is no longer null.
	 */
	private static void waitForPosition(long bookId) throws Exception {
		TestSupport.waitFor(() -> BookDataMan.getPref("config_book_bookinfo_" + bookId, null) != null);
	}

	/** B1 from the store tab: a book's contents, the description toggle, shelf add/remove, a chapter and 阅读. */
	@Test
	public void storeBookOpensContentsShelfAndReader() throws Exception {
		Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
		BookMallFragment mall = fragment(home, BookMallFragment.class);
		// The five categories arrive from the server on a worker thread.
		TestSupport.waitFor(() -> mall.categoryAdapter.getCount() == 5);
		ListView rows = (ListView) mall.getView().findViewById(R.id.topicList);
		// Inflates row 4 through the adapter directly, so the test does not depend on the list
		// having scrolled it into view.
		View jingdian = mall.categoryAdapter.getView(4, null, rows);
		assertEquals("国学经典", ((TextView) jingdian.findViewById(R.id.title)).getText().toString());
		LinearLayout books = (LinearLayout) jingdian.findViewById(R.id.bookContainer);
		// The row holds three book views; child 1 opens book 1002, as the shelf checks below show.
		assertEquals(3, books.getChildCount());
		books.getChildAt(1).performClick();

		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(NovelDetailActivity.class.getName(), open.getComponent().getClassName());
		NovelDetailActivity detail = Robolectric.buildActivity(NovelDetailActivity.class, open).setup().get();
		// novels stays null until the contents have been loaded.
		TestSupport.waitFor(() -> detail.novels != null);
		ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.xListView);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("道德经", text(detail, R.id.titleText));
		assertEquals("总共3章节", text(detail, R.id.chapterText));
		// The two groups together hold three chapters.
		assertEquals(3, detail.book.getChapters().size());

		detail.findViewById(R.id.parentIV).performClick();
		// Each click on parentIV toggles the description between GONE and VISIBLE.
		assertEquals(View.GONE, detail.descView.getVisibility());
		detail.findViewById(R.id.parentIV).performClick();
		assertEquals(View.VISIBLE, detail.descView.getVisibility());

		// The same button adds the book to the shelf and removes it, and its label follows the
		// table state.
		detail.saveButton.performClick();
		assertTrue(BookHSQLDataMan.getDbDataManager().isExistBook(1002L));
		assertEquals("从书架移除", detail.saveButton.getText().toString());
		detail.saveButton.performClick();
		assertFalse(BookHSQLDataMan.getDbDataManager().isExistBook(1002L));
		assertEquals("加入书架", detail.saveButton.getText().toString());

		// Group 1 must be expanded first, because a child has no flat position while its group is
		// collapsed. Child (1, 0) is the book's third chapter, id 100203, which is why the saved
		// chapter index is 2.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		Intent reader = shadowOf(detail).getNextStartedActivity();
		assertEquals(TxtBookBrowserActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(100203L, reader.getSerializableExtra("chapterid"));
		assertEquals(3, ((Book) reader.getSerializableExtra("book")).getChapters().size());
		waitForPosition(1002);
		// Opening a chapter writes the reading position itself; the reader activity is never built
		// here.
		assertEquals(2, BookDataMan.getBookDataMan().getBookInfo("1002").getChapterIndex());

		// The read button opens the reader with the whole book 1002.
		detail.findViewById(R.id.readBtn).performClick();
		reader = shadowOf(detail).getNextStartedActivity();
		assertEquals(TxtBookBrowserActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(1002L, (long) ((Book) reader.getSerializableExtra("book")).getId());
	}

	/** The contents kept from the last visit show at once; the server's copy then replaces them, one chapter each. */
	@Test
	public void cachedContentsThenServerKeepEachChapterOnce() throws Exception {
		// Both activities use the same intent, so the second one finds the contents the first one
		// cached.
		Intent open = new Intent().putExtra("book", book(1002, "道德经"));
		NovelDetailActivity first = Robolectric.buildActivity(NovelDetailActivity.class, open).setup().get();
		TestSupport.waitFor(() -> first.novels != null);

		NovelDetailActivity again = Robolectric.buildActivity(NovelDetailActivity.class, open).setup().get();
		// The cached sections are checked before any waiting, which proves they appear without a
		// server round trip.
		assertEquals(2, again.sectionArticles.size());
		TestSupport.waitFor(() -> again.novels != null);
		List<Long> ids = new ArrayList<Long>();
		for (BookChapter c : again.book.getChapters())
			ids.add(c.getChapter());
		// After the server copy replaces the cached one, each chapter id appears exactly once, in
		// order.
		assertEquals("[100201, 100202, 100203]", ids.toString());
		assertEquals("0.30 KB", text(again, R.id.sizeText));
	}

	/** B2: 我 → 我的书架: the grid, a tap opens the book, a long press deletes, and it reloads on resume. */
	@Test
	public void shelfOpensDeletesAndReloads() throws Exception {
		// The favourites are seeded before Tabhome exists, so the shelf loads them on creation.
		BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book(1001, "论语"));
		BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book(1003, "战国策"));
		Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
		fragment(home, SettingListFragment.class).getView().findViewById(R.id.myBookRL).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The controller is kept so the activity can later be paused and resumed.
		ActivityController<MyBookActivity> controller = Robolectric.buildActivity(MyBookActivity.class, intent).setup();
		MyBookActivity shelf = controller.get();
		GridView grid = (GridView) shelf.findViewById(R.id.topicList);
		assertEquals(2, grid.getAdapter().getCount());

		// Position 1 is 战国策, the second book added, because the grid follows insertion order.
		grid.performItemClick(null, 1, 0);
		Intent open = shadowOf(shelf).getNextStartedActivity();
		assertEquals(NovelDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("战国策", ((Book) open.getSerializableExtra("book")).getTitle());

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		// The long press opens a dialog whose item 0 deletes 论语, leaving 战国策 alone.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("战国策", ((Book) grid.getAdapter().getItem(0)).getTitle());

		BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book(1002, "道德经"));
		// Resuming reloads the grid from the table, which picks up the book added while it was
		// showing.
		controller.pause().resume();
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** The favourites table: a book is kept once, in the order added with its type, and removed alone. */
	@Test
	public void favouritesTableAddsOnceListsInOrderRemovesOne() {
		BookHSQLDataMan shelf = BookHSQLDataMan.getDbDataManager();
		shelf.saveFavoriteBook(book(1003, "战国策"));
		shelf.saveFavoriteBook(book(1001, "论语"));
		// Saving 1003 a second time adds no row, and it keeps its first place.
		shelf.saveFavoriteBook(book(1003, "战国策"));
		List<Book> books = shelf.listFavoriteSimpleBook();
		assertEquals(2, books.size());
		assertEquals("战国策", books.get(0).getTitle());
		assertTrue(books.get(0).isBook());
		assertEquals("论语", books.get(1).getTitle());

		// Deleting by a record with the same id removes only that book.
		shelf.deleteFavoriteBook(book(1003, "战国策"));
		assertFalse(shelf.isExistBook(1003));
		assertTrue(shelf.isExistBook(1001));
		assertEquals(1, shelf.listFavoriteSimpleBook().size());
	}

	/**
	 * B3: the store tab's search bar, then the shelf tab → book detail (fetched, then cached: the second tap opens at
	 * once), its chapters, the shelf button, a chapter into the reader, and 继续阅读 once a position is saved.
	 */
	@Test
	public void shelfTabOpensBookDetailFetchedThenCached() throws Exception {
		// With book_1003.txt removed, the first tap has to fetch the book, so no activity starts
		// synchronously.
		new File(BookDataMan.getFile("book_1003.txt")).delete();
		BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book(1001, "论语"));
		BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book(1003, "战国策"));
		Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
		fragment(home, BookMallFragment.class).getView().findViewById(R.id.queryRL).performClick();
		assertEquals(SearchArticleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		GridView grid = (GridView) fragment(home, MyBookFragment.class).getView().findViewById(R.id.topicList);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 0);
		assertNull(shadowOf(home).peekNextStartedActivity());
		TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
		// The second tap finds the book cached and starts an activity at once.
		grid.performItemClick(null, 1, 0);
		assertNotNull(shadowOf(home).getNextStartedActivity());

		BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
		assertEquals("战国策", text(detail, R.id.titleText));
		assertEquals("总共2个章节", text(detail, R.id.chapterText));
		assertEquals("开始阅读", text(detail, R.id.readBtn));
		assertEquals(View.GONE, detail.findViewById(R.id.downloadBtn).getVisibility());
		ListView chapters = (ListView) detail.findViewById(R.id.xListView);
		assertEquals(2, detail.adapter.getCount());

		// 1003 was seeded on the shelf, so the button offers removal.
		assertEquals("从书架移除", detail.saveButton.getText().toString());
		detail.saveButton.performClick();
		assertFalse(BookHSQLDataMan.getDbDataManager().isExistBook(1003L));

		// Position 2 is chapter 100302, at chapter index 1; list positions run one ahead of
		// chapter indices.
		chapters.performItemClick(null, 2, 0);
		Intent reader = shadowOf(detail).getNextStartedActivity();
		assertEquals(TxtBookBrowserActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(100302L, reader.getSerializableExtra("chapterid"));
		waitForPosition(1003);
		assertEquals(1, BookDataMan.getBookDataMan().getBookInfo("1003").getChapterIndex());
		// A fresh detail page reads the saved position and changes the read button to 继续阅读.
		BookDetailActivity back = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
		assertEquals("继续阅读", text(back, R.id.readBtn));
	}

	/**
	 * Builds a book with chapter records from ReaderTest.chapter, all with empty titles.
	 */
	private static Book withChapters(long id, long... ids) {
		Book b = book(id, "");
		List<BookChapter> chapters = new ArrayList<BookChapter>();
		for (long c : ids)
			chapters.add(ReaderTest.chapter(c, ""));
		b.setChapters(chapters);
		return b;
	}

	/**
	 * B3 下载所有 (BookDownloadDataMan.cacheAllBook): a book given without chapters is fetched first, a cached chapter
	 * isn't fetched again, each book counts its own chapters while another caches, and a failed fetch allows a retry.
	 */
	@Test
	public void cacheAllFetchesMissingChaptersPerBookAndAllowsARetry() throws Exception {
		Field instance = BookDownloadDataMan.class.getDeclaredField("bookDataMan");
		instance.setAccessible(true);
		// Clears BookDownloadDataMan's static singleton so no download state from an earlier test
		// remains.
		instance.set(null, null);
		BookDownloadDataMan download = BookDownloadDataMan.getBookDataMan();
		BookDataMan data = BookDataMan.getBookDataMan();
		// Removes book 1003's file and every chapter file used below, so each fetch goes to the
		// server.
		for (String f : "1003 1003_100301 1003_100302 1002_100201 1002_100202 1002_100203 1001_100101 1001_100102".split(" "))
			new File(BookDataMan.getFile("book_" + f + ".txt")).delete();
		// 1003 is passed without chapters, so its chapter list is fetched before the chapters
		// themselves.
		download.cacheAllBook(book(1003, "战国策"));
		TestSupport.waitFor(() -> download.isDownloadedBook("1003"));
		assertTrue(data.isExistBookChapterCache(1003L, 100301L) && data.isExistBookChapterCache(1003L, 100302L));

		String kept = BookDataMan.getFile("book_1003_100301.txt");
		FileUtil.writeFileString("kept", kept);
		Book daodejing = withChapters(1002, 100201, 100202, 100203);
		// putCacheBook gives 1002 its chapter list, so only the chapter files need fetching.
		data.putCacheBook(daodejing);
		download.cacheAllBook(daodejing);
		download.cacheAllBook(book(1003, "战国策")); // all its chapters cached: done at once
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Spins until a worker has posted a result, then runs exactly one task, leaving 1002
		// part-way done.
		while (main.isIdle())
			Thread.sleep(10);
		main.runOneTask(); // the first chapter of 1002 arrives
		// 1002 is not finished while only some of its chapters have arrived, even though 1003
		// completed in the meantime.
		assertFalse(download.isDownloadedBook("1002"));
		TestSupport.waitFor(() -> download.isDownloadedBook("1002"));
		assertEquals("kept", FileUtil.getStrByFile(kept));

		Book lunyu = withChapters(1001, 100101, 100102);
		data.putCacheBook(lunyu);
		String port = System.getProperty("http.proxyPort");
		// Points the proxy at port 1, so 1001's chapter requests fail; the original port is
		// restored in finally.
		System.setProperty("http.proxyPort", "1"); // nothing listens there: the chapters fail
		try {
			download.cacheAllBook(lunyu);
			// After the failure, isNeedDownloaded reports 1001 as needing a download again, and
			// the retry below completes it.
			TestSupport.waitFor(() -> download.isNeedDownloaded("1001"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		download.cacheAllBook(lunyu);
		TestSupport.waitFor(() -> download.isDownloadedBook("1001"));
	}

	/** B3: keyword search by its intent: Enter, two results, load-more to the end, a tap into the book detail. */
	@Test
	public void keywordSearchPagesAndOpensBook() throws Exception {
		// An empty intent opens the search screen with no preset keyword.
		QueryBookActivity query = Robolectric.buildActivity(QueryBookActivity.class, new Intent()).setup().get();
		query.queryText.setText("子");
		// Pressing Enter in the query field starts the search.
		query.queryText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestSupport.waitFor(() -> query.adapter.getCount() == 2);
		assertEquals("论语", query.adapter.getItem(0).getTitle());
		assertEquals("道德经", query.adapter.getItem(1).getTitle());

		// Toasts are reset so the wait below can only end on a toast shown by onLoadMore.
		ShadowToast.reset();
		query.onLoadMore();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("搜索无结果", ShadowToast.getTextOfLatestToast());
		// The empty next page leaves the two results unchanged.
		assertEquals(2, query.adapter.getCount());

		// Position 2 is result 1, 道德经; as on the contents page, positions run one ahead.
		query.listView.performItemClick(null, 2, 0);
		Intent open = shadowOf(query).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
		BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
		assertEquals("道德经", text(detail, R.id.titleText));
		assertEquals(3, detail.adapter.getCount());
	}

	/** The search history: newest first, each keyword once, blank input refused, a tap searches, clear empties it. */
	@Test
	public void searchHistoryKeepsNewestFirstOnceAndClears() throws Exception {
		QueryBookActivity query = Robolectric.buildActivity(QueryBookActivity.class, new Intent()).setup().get();
		View label = query.findViewById(R.id.historyLabel);
		assertEquals(View.GONE, label.getVisibility());
		// 老子 is entered twice and the last entry is blank. The blank entry is refused with a
		// toast, and the repeat leaves one 老子 at the front.
		for (String k : new String[] { "老子", "孔子", "老子", "  " }) {
			query.queryText.setText(k);
			query.findViewById(R.id.queryBtn).performClick();
		}
		assertEquals("请输入搜索关键值", ShadowToast.getTextOfLatestToast());
		// closeBtn brings back the history, which now shows both keywords and its label.
		query.closeBtn.performClick();
		assertEquals(2, query.historyAdapter.getCount());
		assertEquals("老子", query.historyAdapter.getItem(0));
		assertEquals("孔子", query.historyAdapter.getItem(1));
		assertEquals(View.VISIBLE, label.getVisibility());

		GridView history = (GridView) query.findViewById(R.id.historyList);
		// Tapping history item 1 puts 孔子 into the query field and searches, which returns 论语
		// alone.
		history.performItemClick(null, 1, 0);
		assertEquals("孔子", query.queryText.getText().toString());
		TestSupport.waitFor(() -> query.adapter.getCount() == 1 && "论语".equals(query.adapter.getItem(0).getTitle()));

		// Clearing empties the history and hides its label again.
		query.findViewById(R.id.clearBtn).performClick();
		assertEquals(0, query.historyAdapter.getCount());
		assertEquals(View.GONE, label.getVisibility());
	}

	/** The store tab: a category and the book search open for a result; offline, pull to refresh stops; no mall, no rows. */
	@Test
	public void storeTabOpensForResultStopsOfflineRefreshAndClearsRows() throws Exception {
		Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
		BookMallFragment mall = fragment(home, BookMallFragment.class);
		TestSupport.waitFor(() -> mall.categoryAdapter.getCount() == 5);
		ListView rows = (ListView) mall.getView().findViewById(R.id.topicList);
		// The category item and startQueryBookActivity each start an activity for a result. The
		// loop consumes both and checks that neither sets FLAG_ACTIVITY_NEW_TASK.
		mall.categoryAdapter.getView(4, null, rows).findViewById(R.id.item).performClick();
		ActivityNavigator.startQueryBookActivity(home);
		for (int i = 0; i < 2; i++)
			assertEquals(0, shadowOf(home).getNextStartedActivityForResult().intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		mall.refreshLayout.setRefreshing(true);
		mall.onRefresh();
		// Offline, onRefresh stops the spinner synchronously.
		assertFalse(mall.refreshLayout.isRefreshing());

		// A one-element array, because the anonymous observer cannot assign a local variable.
		boolean[] told = { false };
		mall.categoryAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// Replacing the categories with null still notifies the adapter's observers, so the list
		// can clear its rows.
		mall.categoryAdapter.replaceCategories(null);
		assertTrue(told[0]);
	}
}
