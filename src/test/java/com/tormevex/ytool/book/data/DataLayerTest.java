package com.tormevex.ytool.book.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Test
	public void readerSettingsSurviveANewConfig() throws Exception {
		Config config = Config.createConfig(RuntimeEnvironment.getApplication());
		config.setFontSize(40);
		config.setVoice(1);
		config.setFlagOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		config.setIsFirstUse(false);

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
		history.ensureTable();
		history.clear();
		Book book = new Book();
		book.setId(5L);
		book.setTitle("论语");
		history.add(book);
		history.add(book);
		assertEquals(1, history.getHistory().size());
		assertEquals("论语", history.getHistory().get(0).getTitle());
		history.remove(book);
		assertFalse(history.contains(5L));
	}
}
