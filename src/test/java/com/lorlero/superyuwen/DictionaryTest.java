/*
 * Runs Robolectric tests of the dictionary screens against the test server: word of the day, a
 * cached fallback when the server is unreachable, keyword search with its history, character and
 * word detail pages, the recommended-word page, phrase search, and an empty search reply. today
 * fetches the served word of the day, so expectations follow whatever the server returns.
 * expectVoice registers a phrase's speech URL with the shadow media player and records the next
 * player created in the static player field; assertPlays then checks it. Two tests repoint the
 * http.proxyPort system property to reroute the app's requests and put it back in finally.
 */
package com.lorlero.superyuwen;

import static com.lorlero.superyuwen.TestSupport.text;
import static com.lorlero.superyuwen.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.superyuwen.keyword.KeyWord;
import com.lorlero.superyuwen.keyword.KeyWordDataMan;
import com.tormevex.ytool.dict.ListenArticle;
import com.tormevex.ytool.dict.QueryPhraseActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** The word of the day as the server gives it. */
	private static JsonObject today() throws Exception {
		try (InputStream in = new URL("http://dictapi.example/dictapi/api.s?h=YuWenQueryTodayHandler").openStream()) {
			// Takes the first object of the reply's datas array, the same shape that
			// cachedWordShowsWhenServerFails stores in preferences.
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
					.getAsJsonArray("datas").get(0).getAsJsonObject();
		}
	}

	private static int row(ListView list, String phrase) {
		// Non-KeyWord rows are skipped. The first matching index is returned, or -1 when the
		// phrase is not listed.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof KeyWord && phrase.equals(((KeyWord) list.getAdapter().getItem(i)).getPhrase()))
				return i;
		return -1;
	}


	/**
	 * Written from the media player create listener and read by assertPlays, so only one voice
	 * check can be pending at a time.
	 */
	private static MediaPlayer player;

	/** Lets the host's media player know the voice of a phrase; the player made next is kept. */
	private static String expectVoice(String phrase) {
		String url = KeyWordDataMan.getKeyWordDataMan().getSpeakURL(phrase);
		// Gives the URL a 1000 ms duration and no preparation delay so the shadow player accepts
		// that data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Clearing the field makes assertPlays wait for a player created after this call, not an
		// earlier one.
		player = null;
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
		return url;
	}

	private static void assertPlays(String url) throws Exception {
		// The test waits for a created player that is actually playing, then compares its data
		// source with the expected URL.
		TestSupport.waitFor(() -> player != null && player.isPlaying());
		assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
	}

	/** Taps the n-th link of a text view; returns the word of the detail screen it opens. */
	private static String follow(Activity a, int id, int n) {
		TextView v = (TextView) a.findViewById(id);
		// n indexes the spans in the order getSpans returns them, and the chosen span is clicked
		// directly.
		ClickableSpan[] links = ((Spanned) v.getText()).getSpans(0, v.length(), ClickableSpan.class);
		links[n].onClick(v);
		return shadowOf(a).getNextStartedActivity().getStringExtra("keyWord");
	}

	@Test
	public void wordOfTheDayIsShownPlayedAndLeadsToHistory() throws Exception {
		JsonObject word = today();
		String phrase = word.get("phrase").getAsString();
		final Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
		// Tapping the tab labelled 词典 shows the dictionary page; its fields fill once the word of
		// the day arrives.
		withText(home.getWindow().getDecorView(), "词典").performClick();
		TestSupport.waitFor(() -> phrase.equals(text(home, R.id.phraseText)));
		assertEquals(word.get("spell").getAsString(), text(home, R.id.spellText));
		assertEquals(word.get("means").getAsString(), text(home, R.id.meanText));
		assertTrue(text(home, R.id.storyView).length() > 10);

		String url = expectVoice(phrase);
		home.findViewById(R.id.phraseText).performClick();
		assertPlays(url);

		ScrollView scroll = (ScrollView) home.findViewById(R.id.scrollView);
		scroll.scrollTo(0, 20);
		assertEquals(20, scroll.getScrollY());
		// After scrolling 20 pixels, the hidden query bar's top follows the scroll offset.
		assertEquals(20, home.findViewById(R.id.queryRLHide).getTop());
		scroll.requestLayout();
		// Draining the main looper runs the requested layout; the checks below confirm a layout
		// pass leaves the bar at the scrolled position.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(scroll.isLayoutRequested());
		assertEquals(20, home.findViewById(R.id.queryRLHide).getTop());

		home.findViewById(R.id.icon_entry).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		final HistoryDayArticalActivity history = Robolectric.buildActivity(HistoryDayArticalActivity.class, intent).setup().get();
		final ListView list = (ListView) history.findViewById(R.id.historyArticleList);
		// The history list is expected to hold seven rows, and row 1 holds a KeyWord.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 7);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(KeyWordDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((KeyWord) list.getAdapter().getItem(1)).getPhrase(), detail.getStringExtra("keyWord"));
	}

	@Test
	public void cachedWordShowsWhenServerFails() throws Exception {
		// Stores a reply-shaped JSON as the cached word, with the spelling in brackets and the
		// story as HTML.
		KeyWordDataMan.savePref("recommend_artical",
				"{\"datas\":[{\"phrase\":\"卧薪尝胆\",\"spell\":\"[wò xīn cháng dǎn]\",\"means\":\"刻苦自励\",\"story\":\"<p>越王勾践</p>\"}]}");
		String port = System.getProperty("http.proxyPort");
		// Port 1 makes the app's requests fail, so only the cached word can fill the page.
		System.setProperty("http.proxyPort", "1");
		try {
			final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment()).commit();
			// executePendingTransactions attaches SearchFragment now. The sleep then gives the
			// failing request time before the main looper runs what it posted.
			host.getSupportFragmentManager().executePendingTransactions();
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("卧薪尝胆", text(host, R.id.phraseText));
			// The brackets from the cached spelling are stripped.
			assertEquals("wò xīn cháng dǎn", text(host, R.id.spellText));
			// The paragraph tags are gone from the story, and trim removes the surrounding
			// whitespace.
			assertEquals("越王勾践", text(host, R.id.storyView).trim());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void searchOpensWordsAndKeepsHistory() throws Exception {
		// The search history is cleared first so entries from earlier tests do not change the
		// counts below.
		KeyWordDataMan.getKeyWordDataMan().clearSearchHistory();
		ActivityController<SearchKeyWordActivity> screen = Robolectric.buildActivity(SearchKeyWordActivity.class).setup();
		final SearchKeyWordActivity search = screen.get();
		search.findViewById(R.id.btn_query).performClick();
		assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());

		final ListView results = (ListView) search.findViewById(R.id.relativeSearchListView);
		final ListView history = (ListView) search.findViewById(R.id.historySearchListView);
		// 勤劳 is picked twice to check how a repeated pick is kept in the history.
		String[] picks = {"勤劳", "懒惰", "勤劳"};
		for (String pick : picks) {
			// Typing only the first character makes the result list offer several words, and row
			// finds the one to tap.
			search.queryEdit.setText(pick.substring(0, 1));
			TestSupport.waitFor(() -> results.getVisibility() == View.VISIBLE && row(results, pick) >= 0);
			int at = row(results, pick);
			results.performItemClick(results.getAdapter().getView(at, null, results), at, at);
			assertEquals(pick, shadowOf(search).getNextStartedActivity().getStringExtra("keyWord"));
		}
		search.queryEdit.setText("");
		assertEquals(View.VISIBLE, history.getVisibility());
		// Pausing and resuming reloads the screen, so the history below is read back after it.
		screen.pause().resume();
		// newest first, 勤劳 kept once
		assertEquals(4, history.getAdapter().getCount());
		assertEquals("懒惰", ((KeyWord) history.getAdapter().getItem(1)).getPhrase());
		assertEquals("勤劳", ((KeyWord) history.getAdapter().getItem(2)).getPhrase());
		history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
		assertEquals("懒惰", shadowOf(search).getNextStartedActivity().getStringExtra("keyWord"));

		search.findViewById(R.id.btn_clear_history).performClick();
		// After clearing, two rows remain, and the count is the same after a reload.
		assertEquals(2, history.getAdapter().getCount());
		screen.pause().resume();
		assertEquals(2, history.getAdapter().getCount());
	}

	@Test
	public void detailShowsCharacterOrWordAndFollowsLinks() throws Exception {
		final KeyWordDetailActivity ch = Robolectric.buildActivity(KeyWordDetailActivity.class,
				new Intent().putExtra("keyWord", "明")).setup().get();
		TestSupport.waitFor(() -> "明".equals(text(ch, R.id.wordText)));
		assertEquals("汉字详情", text(ch, R.id.titleText));
		// Joins the pinyin, radical, stroke count, element and wubi code shown for the character.
		assertEquals("míng 日 8 火 JEG", text(ch, R.id.wordSpellText) + " " + text(ch, R.id.wordbushouText) + " "
				+ text(ch, R.id.wordbihuaText) + " " + text(ch, R.id.wordwuxingText) + " " + text(ch, R.id.wordwubiText));
		assertTrue(text(ch, R.id.meanText).startsWith("① 亮"));
		assertEquals("bright; clear; next (day or year)", text(ch, R.id.englishMeanText));
		// The story section is hidden for a single character.
		assertEquals(View.GONE, ch.findViewById(R.id.storyRL).getVisibility());
		// Each call taps the first link of the synonym, antonym or related-word field.
		assertEquals("亮", follow(ch, R.id.sysWordText, 0));
		assertEquals("暗", follow(ch, R.id.aysWordText, 0));
		assertEquals("明", follow(ch, R.id.relativeWordText, 0));
		// The tip toggles the meaning section: the first tap hides it and the second shows it
		// again.
		ch.findViewById(R.id.meanTextTip).performClick();
		assertEquals(View.GONE, ch.findViewById(R.id.meanTextRL).getVisibility());
		ch.findViewById(R.id.meanTextTip).performClick();
		assertEquals(View.VISIBLE, ch.findViewById(R.id.meanTextRL).getVisibility());
		String url = expectVoice("明");
		ch.findViewById(R.id.icon_playVoice).performClick();
		assertPlays(url);

		final KeyWordDetailActivity word = Robolectric.buildActivity(KeyWordDetailActivity.class,
				new Intent().putExtra("keyWord", "勤奋")).setup().get();
		TestSupport.waitFor(() -> "qín fèn".equals(text(word, R.id.wordPhraseSpellText)));
		assertEquals("词语详情", text(word, R.id.titleText));
		ViewGroup rows = (ViewGroup) word.findViewById(R.id.phraseContainer);
		// A two-character word gets one row per character, and the second row shows 奋.
		assertEquals(2, rows.getChildCount());
		assertEquals("奋", ((TextView) rows.getChildAt(1).findViewById(R.id.wordText_row)).getText().toString());
		// The example sentence starts with two full-width spaces as indentation.
		assertEquals("　　他学习非常勤奋，每天早起读书。", text(word, R.id.exampleText));
		assertEquals("无结果", text(word, R.id.storyText));
		// Index 1 selects the second synonym link.
		assertEquals("努力", follow(word, R.id.sysWordText, 1));
		url = expectVoice("勤奋");
		word.findViewById(R.id.playSpell_wordPhraseRL).performClick();
		assertPlays(url);

		// The test waits for the not-found toast that an unknown word produces.
		Robolectric.buildActivity(KeyWordDetailActivity.class, new Intent().putExtra("keyWord", "没有的词")).setup();
		TestSupport.waitFor(() -> "未找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void recommendedWordPageShowsStoryAndPlays() throws Exception {
		JsonObject today = today();
		// The served JSON is mapped onto KeyWord with Gson and passed whole as the intent extra.
		KeyWord k = new Gson().fromJson(today, KeyWord.class);
		RecommendArticleDetailActivity page = Robolectric.buildActivity(RecommendArticleDetailActivity.class,
				new Intent().putExtra("keyWord", k)).setup().get();
		assertEquals(k.getPhrase(), text(page, R.id.phraseText));
		assertEquals(k.getSpell(), text(page, R.id.spellText));
		assertEquals(k.getMeans(), text(page, R.id.meanText));
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The page loads HTML into the WebView whose data ends with the word's story.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith(k.getStory()));
		String url = expectVoice(k.getPhrase());
		page.findViewById(R.id.spellContainer).performClick();
		assertPlays(url);
	}

	@Test
	public void phraseSearchByButtonAndEnter() throws Exception {
		final QueryPhraseActivity q = Robolectric.buildActivity(QueryPhraseActivity.class).setup().get();
		EditText box = (EditText) q.findViewById(R.id.queryText);
		final ListView list = (ListView) q.findViewById(R.id.xListView);
		box.setText("学而");
		q.findViewById(R.id.indexRightBtn).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		// The row title is the matched sentence and its meaning separated by six spaces.
		assertEquals("学而时习之      学了之后按时温习。",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, q.findViewById(R.id.noListViewBtn).getVisibility());

		box.setText("不争");
		// Pressing Enter in the box runs the same search as the button.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("上善若水", ((ListenArticle) list.getAdapter().getItem(0)).getWord());

		box.setText("无此句");
		q.findViewById(R.id.indexRightBtn).performClick();
		TestSupport.waitFor(() -> "搜索无内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		// With no results, the list empties and the no-result view becomes visible.
		assertEquals(View.VISIBLE, q.findViewById(R.id.noListViewBtn).getVisibility());
	}

	@Test
	public void searchWithoutDataAndDetailWithManySynonyms() throws Exception {
		// Five synonyms and an empty antonym string are served for the detail request.
		String detail = "{\"data\":{\"phrase\":\"大小\",\"spell\":\"dà xiǎo\",\"synonyms\":\"大小 小 多少 少 多\",\"antonyms\":\"\"}}";
		// Port 0 lets the system choose a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> { // the search's reply is empty
			// Only queries containing Detail get the JSON, and every other request gets an empty
			// body. A length of -1 tells the server no body follows.
			byte[] b = (x.getRequestURI().getQuery().contains("Detail") ? detail : "").getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		String port = System.getProperty("http.proxyPort");
		// Requests now go to this local server instead of the shared test server.
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try {
			final SearchKeyWordActivity search = Robolectric.buildActivity(SearchKeyWordActivity.class).setup().get();
			final ListView results = (ListView) search.findViewById(R.id.relativeSearchListView);
			search.queryEdit.setText("大");
			TestSupport.waitFor(() -> results.getVisibility() == View.VISIBLE);
			// The empty search reply still shows the result list, but with zero rows.
			assertEquals(0, results.getAdapter().getCount());

			// the first four synonyms, each linked where it stands
			final KeyWordDetailActivity d = Robolectric.buildActivity(KeyWordDetailActivity.class,
					new Intent().putExtra("keyWord", "大小")).setup().get();
			// Only the first four synonyms are shown, each followed by a space; the fifth, 多, is
			// dropped.
			TestSupport.waitFor(() -> "大小 小 多少 少 ".equals(text(d, R.id.sysWordText)));
			Spanned links = (Spanned) ((TextView) d.findViewById(R.id.sysWordText)).getText();
			ClickableSpan[] spans = links.getSpans(0, links.length(), ClickableSpan.class);
			// In "大小 小 多少 少 ", 大小 covers 0–1, 小 starts at 3, 多少 at 5 and 少 at 8, so the second and
			// fourth links start at 3 and 8.
			assertEquals(3, links.getSpanStart(spans[1]));
			assertEquals(8, links.getSpanStart(spans[3]));
		} finally {
			System.setProperty("http.proxyPort", port);
			// stop(0) shuts the server down without waiting for open exchanges.
			server.stop(0);
		}
	}
}
