/*
 * Robolectric tests for the base library's data managers, stored preferences and list view. Heard
 * records what an HttpModuleHandleListener receives and on which thread. Each request test starts
 * a request, waits through TestSupport.waitFor until the relevant done flags are set, and then
 * asserts on the recorded fields. setUp starts the test server before every test.
 */
package com.tormevex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.widget.ArrayAdapter;

import com.lorlero.superyuwen.TestSupport;
import com.lorlero.superyuwen.article.ArticleDataMan;
import com.lorlero.superyuwen.article.ArticleList;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.view.EListView;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

	/** What a listener heard, and on which thread. */
	static class Heard implements HttpModuleHandleListener {
		/**
		 * Set by either callback, so a wait on it ends on success and on failure alike.
		 */
		boolean done;
		/**
		 * Records whether the callback ran on the main looper's thread.
		 */
		boolean onMain;
		Object result;
		String error;

		@Override
		public void onComplete(Object request, Object result) {
			done = true;
			onMain = Looper.myLooper() == Looper.getMainLooper();
			this.result = result;
		}

		@Override
		public void onFail(Object request, String error) {
			done = true;
			onMain = Looper.myLooper() == Looper.getMainLooper();
			this.error = error;
		}
	}

	@Before
	public void setUp() {
		// Runs before each test; the request tests rely on the server it starts.
		TestSupport.startServer();
	}

	@Test
	public void aDataManagersRequestIsAnsweredOnTheMainThread() throws Exception {
		final Heard heard = new Heard();
		ArticleDataMan.getArticleDataMan().pullSearchArticle(heard, "月");
		// Waits until one of the callbacks has set done; the fields are only read after that.
		TestSupport.waitFor(() -> heard.done);
		assertTrue(heard.onMain);
		assertNull(heard.error);
		// The cast requires the manager's converter to produce an ArticleList.
		assertFalse(((ArticleList) heard.result).getDatas().isEmpty());
	}

	@Test
	public void failuresAndNullResultsReachTheirCallbacks() throws Exception {
		// This converter turns every response into null, so a successful request still reaches
		// onComplete, with a null result.
		IHttpJsonConvert nothing = new IHttpJsonConvert() {
			@Override
			public Object convert(String ret) {
				return null;
			}
		};
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("k", "no-such-words"));
		final Heard nullResult = new Heard();
		// This request sends a form list; the second request below uses the handle overload that
		// takes a string body.
		new SuperDataMan().handle("http://api.studyapp.example/yuwenapi/api.s?h=YuWenQueryActicleKeywordHandler",
				form, nullResult, nothing);
		final Heard noServer = new Heard();
		// Nothing is expected to listen on port 1 of the local host, so this request is meant to
		// reach onFail.
		new SuperDataMan().handle("http://127.0.0.1:1/nothing", "", noServer, nothing);
		TestSupport.waitFor(() -> nullResult.done && noServer.done);

		// A null from the converter still counts as completion, with no error.
		assertNull(nullResult.error);
		assertNull(nullResult.result);
		assertNotNull(noServer.error);
		assertTrue(noServer.onMain);
	}

	@Test
	public void preferencesGiveTheDefaultUntilSaved() {
		// Each of the string, int and long getPref/savePref overloads returns the default until a
		// value is saved under its key.
		assertEquals("d", SuperDataMan.getPref("k1", "d"));
		assertEquals(7, SuperDataMan.getPref("k2", 7));
		assertEquals(9L, SuperDataMan.getPref("k3", 9L));
		SuperDataMan.savePref("k1", "v");
		SuperDataMan.savePref("k2", 3);
		SuperDataMan.savePref("k3", 4L);
		assertEquals("v", SuperDataMan.getPref("k1", "d"));
		assertEquals(3, SuperDataMan.getPref("k2", 7));
		assertEquals(4L, SuperDataMan.getPref("k3", 9L));
	}

	@Test
	public void eListViewPositionsRunOneAheadOfTheAdapter() {
		EListView list = new EListView(RuntimeEnvironment.getApplication());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, Arrays.asList("a", "b"));
		list.setAdapter(adapter);
		// Adapter item 0 is at list position 1 and item 1 at position 2; with a count of 4,
		// positions 0 and 3 hold no adapter items.
		assertSame(adapter.getItem(0), list.getItemAtPosition(1));
		assertSame(adapter.getItem(1), list.getItemAtPosition(2));
		assertEquals(4, list.getCount());
	}
}
