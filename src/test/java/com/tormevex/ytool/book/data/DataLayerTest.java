/*
 * Robolectric tests for the book data layer: reader Config, the book mall, read history, read
 * books, and RadioDataMan's history and favourites. To check persistence, a test sets the
 * singleton's static instance field to null through reflection. The next accessor call then builds
 * a new object, which can only hold values it read back from storage. Only the mall test starts
 * the test server.
 */
package com.tormevex.ytool.book.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.pm.ActivityInfo;

import com.lorlero.superyuwen.TestSupport;
import com.lorlero.superyuwen.database.ReadHistoryManager;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.model.RadioArticle;
import com.tormevex.model.RadioDataMan;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Test
	public void readerSettingsSurviveANewConfig() throws Exception {
		Config config = Config.createConfig(RuntimeEnvironment.getApplication());
		config.setFontSize(40);
		config.setVoice(1);
		config.setFlagOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		config.setIsFirstUse(false);

		// Clearing the static singleton forces createConfig to build a new Config, so the values
		// asserted below must come from storage, not from the old object.
		Field instance = Config.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Config again = Config.createConfig(RuntimeEnvironment.getApplication());

		assertEquals(40, again.getFontSize());
		assertEquals(1, again.getVoice());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, again.getFlagOrientation());
		assertFalse(again.getIsFirstUse());
	}

	@Test
	public void theMallTellsBooksFromArticles() throws Exception {
		TestSupport.startServer();
		final List<Object> got = new ArrayList<Object>();
		// The listener stores either the result or the error string; if an error arrives, the
		// BookMall cast below throws.
		BookDataMan.getBookDataMan().pullBookMall(new HttpModuleHandleListener() {
			@Override
			public void onComplete(Object request, Object result) {
				got.add(result);
			}

			@Override
			public void onFail(Object request, String error) {
				got.add(error);
			}
		});
		TestSupport.waitFor(() -> !got.isEmpty());
		// Counts mall entries by isBook; the test needs at least one book and one non-book entry.
		int books = 0, articles = 0;
		for (BookMallCategory category : ((BookMall) got.get(0)).getDatas()) {
			for (Book book : category.getBookIds()) {
				if (book.isBook()) {
					books++;
				} else {
					articles++;
				}
			}
		}
		assertTrue(books > 0 && articles > 0);
	}

	@Test
	public void historyKeepsEachBookOnceUntilRemoved() {
		ReadHistoryManager history = ReadHistoryManager.getInstance();
		// Makes sure the table exists, then empties it so rows from earlier runs do not change the
		// counts.
		history.ensureTable();
		history.clear();
		Book book = new Book();
		book.setId(5L);
		book.setTitle("论语");
		history.add(book);
		// Adding the same book a second time still leaves a single entry.
		history.add(book);
		assertEquals(1, history.getHistory().size());
		assertEquals("论语", history.getHistory().get(0).getTitle());
		history.remove(book);
		// remove takes the Book, but contains looks up by id alone.
		assertFalse(history.contains(5L));
	}

	@Test
	public void aReadBookKeepsItsBookInfo() {
		Book book = new Book();
		book.setId(8L);
		book.setTitle("孟子");
		// Read books are keyed by the string "8", while the Book's own id is 8L.
		BookDataMan.getBookDataMan().addReadedBook("8", book);
		assertTrue(BookDataMan.getBookDataMan().isReadedBook("8"));
		assertEquals("孟子", BookDataMan.getBookDataMan().getBookInfo("8").getBook().getTitle());
	}

	/**
	 * Sets the static instance to null so that getInstance builds a new RadioDataMan, which shows
	 * what was saved and what was only held in memory.
	 */
	private static RadioDataMan restartRadio() throws Exception {
		Field instance = RadioDataMan.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return RadioDataMan.getInstance();
	}

	/** RadioDataMan (no caller in the app): steps through history, favourites kept over a restart. */
	@Test
	public void radioHistoryStepsBothWaysAndFavouritesOutlastARestart() throws Exception {
		RadioDataMan radio = restartRadio();
		// Saves ids 1, 2 and 3 in order; previous and next are looked up by string id in that
		// order, so id 1 has no previous and the unknown id 9 gives null.
		for (long id = 1; id <= 3; id++) {
			RadioArticle article = new RadioArticle();
			article.setArticleId(id);
			radio.saveArticle(article);
		}
		assertEquals(1L, (long) radio.getPrevArticle("2").getArticleId());
		assertEquals(2L, (long) radio.getPrevArticle("3").getArticleId());
		assertEquals(3L, (long) radio.getNextArticle("2").getArticleId());
		assertNull(radio.getPrevArticle("1"));
		assertNull(radio.getPrevArticle("9"));

		radio.addFavorite("1");
		radio.addFavorite("2");
		radio.removeFavorite("1");
		// History is cleared before the restart, and only the favourites are checked afterwards.
		radio.clearHistory();
		radio = restartRadio();
		// Adding 3 after the restart, while 2 remains a favourite, shows that the reloaded
		// favourites are added to, not replaced.
		radio.addFavorite("3");
		assertFalse(radio.isFavorite("1"));
		assertTrue(radio.isFavorite("2") && radio.isFavorite("3"));
	}
}
