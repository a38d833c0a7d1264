/*
 * Robolectric tests for the classical-text screens are checked against the same JSON files the
 * content server serves from stubs/server/data. They cover genre indexes, tag filters, textbook
 * units, the article page with its audio, search with its history, and the reading history.
 * Expected lists are built from those files with where, which filters on one field, and firstPage,
 * which keeps the first ten, so each screen is compared with its data rather than fixed titles.
 * Helpers unwrap header adapters, click by data position, and build the activity a screen last
 * started.
 */
package com.lorlero.superyuwen;

import static com.lorlero.superyuwen.TestSupport.text;
import static com.lorlero.superyuwen.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.superyuwen.article.Article;
import com.lorlero.superyuwen.database.ReadHistoryManager;
import com.lorlero.yuwen.book.NovelDetailActivity;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.view.FlowLayout;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BooksList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ClassicalTextsTest {

	@Before
	public void setUp() {
		// Before each test the server is started and the reading history emptied, so history
		// counts start from zero.
		TestSupport.startServer();
		ReadHistoryManager.getInstance().clear();
	}

	/** One of the content server's data files. */
	static JsonObject json(String file) throws Exception {
		// A relative path, resolved from the directory the tests run in.
		String json = new String(Files.readAllBytes(new File("stubs/server/data", file).toPath()), StandardCharsets.UTF_8);
		return JsonParser.parseString(json).getAsJsonObject();
	}

	static List<JsonObject> data(String file, String key) throws Exception {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : json(file).getAsJsonArray(key))
			list.add(e.getAsJsonObject());
		return list;
	}

	static ListAdapter items(AdapterView<?> list) {
		// Lists with header or footer views wrap their adapter; unwrapping makes counts and
		// positions cover data rows only.
		ListAdapter a = (ListAdapter) list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static List<String> titles(AdapterView<?> list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items(list).getCount(); i++)
			titles.add(((Book) items(list).getItem(i)).getTitle());
		return titles;
	}

	static Activity start(Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume, so its views and first
		// loads are under way when it returns.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	static Intent next(Activity a) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start,
		// and null means none happened.
		return shadowOf(a).getNextStartedActivity();
	}

	static void click(AdapterView<?> list, int item) {
		// Shifts past header views so item 0 is the first data row. For example, with one header,
		// item 2 is clicked at position 3; the position also serves as the id.
		int position = item + (list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() : 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps a tag and waits for the list to show the titles expected, or for the empty page's toast. */
	static void tap(FlowLayout tags, String name, AdapterView<?> list, List<String> expected) throws Exception {
		// Resetting first means a toast counted afterwards comes from this tap, which is how an
		// empty result is confirmed.
		ShadowToast.reset();
		withText(tags, name).performClick();
		TestSupport.waitFor(() -> titles(list).equals(expected) && (!expected.isEmpty() || ShadowToast.shownToastCount() > 0));
	}

	static List<String> firstPage(List<JsonObject> items) {
		List<String> titles = new ArrayList<>();
		// Ten is the page size the screens load at a time; shorter lists are taken whole.
		for (JsonObject o : items.subList(0, Math.min(10, items.size())))
			titles.add(o.get("title").getAsString());
		return titles;
	}

	static List<JsonObject> where(List<JsonObject> items, String field, String value) {
		// The tag "全部" matches every item; any other value needs the field to be present and
		// equal.
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : items)
			if (value.equals("全部") || o.has(field) && value.equals(o.get(field).getAsString()))
				found.add(o);
		return found;
	}

	@Test
	public void genreIndexesOpenTheirClassicsAndFilters() throws Exception {
		// The three home buttons open the text, poem and book genre indexes in turn; each index is
		// checked the same way.
		Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
		int[] buttons = {R.id.girlBtn, R.id.boyBtn, R.id.categoryBtn};
		String[] handlers = {"SuperGuwenIndexHandler", "SuperGushiIndexHandler", "SuperGushuIndexHandler"};
		String[] best = {"guwenbest", "gushibest", "gushubest"};
		JsonObject mall = json("mall.json");
		Class<?>[] filters = {QueryByTagActicleActivity.class, QueryByTagActicleActivity.class, QueryByTagBookActivity.class};
		Intent[] hot = new Intent[3];
		for (int i = 0; i < 3; i++) {
			home.findViewById(buttons[i]).performClick();
			Activity index = start(next(home));
			AdapterView<?> rows = (AdapterView<?>) index.findViewById(R.id.topicList);
			// the first category is the carousel, the others the rows; a carousel page opens its text or book
			JsonArray categories = mall.getAsJsonObject("malls").getAsJsonArray(handlers[i]);
			// The first category name feeds the carousel, so the rows number one less than the
			// categories.
			TestSupport.waitFor(() -> items(rows).getCount() == categories.size() - 1);
			ViewPager pager = (ViewPager) index.findViewById(R.id.viewpager);
			// The carousel's pages are the ids listed under the category named by that first
			// entry.
			JsonArray carousel = mall.getAsJsonObject("categories").getAsJsonObject(categories.get(0).getAsString()).getAsJsonArray("ids");
			assertEquals(carousel.size(), pager.getAdapter().getCount());
			// Pages are added to the pager after its adapter count is known, so the click waits
			// for a laid-out page.
			TestSupport.waitFor(() -> pager.getChildCount() > 0);
			pager.getChildAt(0).performClick();
			boolean book = false;
			// JsonElement equality compares values, so a carousel id found among books.json means
			// the page opens the book screen, otherwise the text screen.
			for (JsonObject b : data("books.json", "books"))
				book |= b.get("id").equals(carousel.get(0));
			assertEquals((book ? NovelDetailActivity.class : ArticleDetailActivity.class).getName(), next(index).getComponent().getClassName());
			index.findViewById(R.id.hotBtn).performClick();
			hot[i] = next(index);
			assertEquals(best[i], hot[i].getStringExtra("type"));
			index.findViewById(R.id.categoryBtn).performClick();
			// Text genres open the text filter screen; the book genre opens the book filter.
			assertEquals(filters[i].getName(), next(index).getComponent().getClassName());
		}

		// 古文经典: its texts and books in a grid; a text opened is recorded in the reading history
		Activity classics = start(hot[0]);
		AdapterView<?> grid = (AdapterView<?>) classics.findViewById(R.id.bookList);
		int count = mall.getAsJsonObject("categories").getAsJsonObject("guwenbest").getAsJsonArray("ids").size();
		// The grid lists every id of the category at once, not a first page of ten.
		TestSupport.waitFor(() -> items(grid).getCount() == count);
		assertEquals("古文经典", text(classics, R.id.bannerTitle));
		click(grid, 0);
		assertEquals(titles(grid).get(0), next(classics).getStringExtra("articleTitle"));
		// The last entry is a book and opens the novel screen.
		click(grid, count - 1);
		assertEquals(NovelDetailActivity.class.getName(), next(classics).getComponent().getClassName());
		List<Book> history = ReadHistoryManager.getInstance().getHistory();
		// Two items were opened but only the text was recorded, so the history holds one entry.
		assertEquals(1, history.size());
		assertEquals(titles(grid).get(0), history.get(0).getTitle());

		// 古诗经典: its first page, and the next one once the grid is scrolled to its end
		Activity poems = start(hot[1]);
		GridView poemGrid = (GridView) poems.findViewById(R.id.bookList);
		TestSupport.waitFor(() -> items(poemGrid).getCount() == 10);
		// Scrolling to the last of the first ten loads the next page until every id is shown.
		poemGrid.smoothScrollToPosition(9);
		int all = mall.getAsJsonObject("categories").getAsJsonObject("gushibest").getAsJsonArray("ids").size();
		TestSupport.waitFor(() -> items(poemGrid).getCount() == all);
	}

	@Test
	public void genreIndexesStopTheSpinnerOfflineAndTellTheListOfEmptiedRows() throws Exception {
		for (Class<? extends Activity> c : Arrays.asList(GuwenTopIndexActivity.class, GushiTopIndexActivity.class, GushuTopIndexActivity.class)) {
			Activity index = Robolectric.buildActivity(c).setup().get();
			ListView rows = (ListView) index.findViewById(R.id.topicList);
			// More than one means the header plus at least one row.
			TestSupport.waitFor(() -> rows.getCount() > 1);
			// a pull to refresh with no network
			ConnectivityManager net = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo on = net.getActiveNetworkInfo();
			// The shadow reports no active network, so onRefresh can't load; it must still turn
			// the spinner off.
			shadowOf(net).setActiveNetworkInfo(null);
			SwipeRefreshLayout refresh = (SwipeRefreshLayout) index.findViewById(R.id.swipe_container);
			refresh.setRefreshing(true);
			((SwipeRefreshLayout.OnRefreshListener) index).onRefresh();
			assertFalse(refresh.isRefreshing());
			// Restored so the next index in the loop starts online.
			shadowOf(net).setActiveNetworkInfo(on);
			((GuwenTopAdapter<?>) items(rows)).addBooks(null);
			// addBooks(null) empties the rows, which the list must notice, leaving only its
			// header.
			assertEquals(1, rows.getCount()); // the header alone
		}
	}

	@Test
	public void articleTagsFilterByFormAndDynastyAndPage() throws Exception {
		Activity a = Robolectric.buildActivity(QueryByTagActicleActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.xListView);
		FlowLayout forms = (FlowLayout) a.findViewById(R.id.typeContainer);
		FlowLayout dynasties = (FlowLayout) a.findViewById(R.id.categoryContainer);
		List<JsonObject> all = data("articles.json", "articles");
		// The first load, with no tag chosen, is the first page of all articles.
		TestSupport.waitFor(() -> titles(list).equals(firstPage(all)));

		// each tag sends its own code: the list holds just the texts of that form, then of that dynasty
		for (int i = forms.getChildCount() - 1; i >= 0; i--) {
			String form = ((TextView) forms.getChildAt(i)).getText().toString();
			tap(forms, form, list, firstPage(where(all, "form", form)));
		}
		// Starts at 1, so child 0 is not tapped in this loop.
		for (int i = 1; i < dynasties.getChildCount(); i++) {
			String dynasty = ((TextView) dynasties.getChildAt(i)).getText().toString();
			tap(dynasties, dynasty, list, firstPage(where(all, "dynasty", dynasty)));
		}

		// back to 全部: the second page comes at the list's end, then the end is told
		tap(dynasties, "全部", list, firstPage(all));
		// The last view of the wrapping adapter is the footer, whose first child is the load-more
		// control.
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		List<String> allTitles = new ArrayList<>();
		for (JsonObject o : all)
			allTitles.add(o.get("title").getAsString());
		TestSupport.waitFor(() -> titles(list).equals(allTitles));
		ShadowToast.reset();
		// A second press with nothing left shows the end toast, hides the control and leaves the
		// list unchanged.
		more.performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("没有书籍啦", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(allTitles, titles(list));

		// Item 12 is on the second page, so clicks must work on rows loaded later.
		click(list, 12);
		assertEquals(allTitles.get(12), next(a).getStringExtra("articleTitle"));
	}

	@Test
	public void bookTagsFilterByTheFourSections() throws Exception {
		Activity a = Robolectric.buildActivity(QueryByTagBookActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.xListView);
		FlowLayout tags = (FlowLayout) a.findViewById(R.id.typeContainer);
		List<JsonObject> books = data("books.json", "books");
		TestSupport.waitFor(() -> titles(list).equals(firstPage(books)));
		for (int i = tags.getChildCount() - 1; i >= 0; i--) {
			String tag = ((TextView) tags.getChildAt(i)).getText().toString();
			tap(tags, tag, list, firstPage(where(books, "tag", tag)));
		}
		click(list, 1);
		Intent novel = next(a);
		assertEquals(NovelDetailActivity.class.getName(), novel.getComponent().getClassName());
		// The book itself travels in the intent, and its id must match the data's second book.
		assertEquals(books.get(1).get("id").getAsLong(), (long) ((Book) novel.getSerializableExtra("book")).getId());
	}

	@Test
	public void aTagTappedBeforeTheLastOneIsAnsweredListsOnlyItsOwn() throws Exception {
		// Each case gives the screen, data file, array key, field filtered on, and the two tags
		// tapped in quick succession.
		Object[][] cases = {{QueryByTagActicleActivity.class, "articles.json", "articles", "form", "诗", "词"},
				{QueryByTagBookActivity.class, "books.json", "books", "tag", "经部", "史部"}};
		for (Object[] c : cases) {
			Activity a = Robolectric.buildActivity(((Class<?>) c[0]).asSubclass(Activity.class)).setup().get();
			AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.xListView);
			FlowLayout tags = (FlowLayout) a.findViewById(R.id.typeContainer);
			List<JsonObject> all = data((String) c[1], (String) c[2]);
			TestSupport.waitFor(() -> titles(list).equals(firstPage(all)));
			withText(tags, (String) c[4]).performClick();
			// The sleep lets the first tag's reply reach the main looper's queue before the second
			// tap. When both run, only the second tag's items may remain.
			Thread.sleep(300); // its answer now waits in the main thread's queue
			withText(tags, (String) c[5]).performClick();
			TestSupport.waitFor(() -> !titles(list).isEmpty());
			assertEquals(firstPage(where(all, (String) c[3], (String) c[5])), titles(list));
		}
	}

	/** The titles of each textbook unit listed. */
	static List<List<String>> units(AdapterView<?> list) {
		// Each row is a BooksList for one unit, and its datas are the unit's texts.
		List<List<String>> units = new ArrayList<>();
		for (int i = 0; i < items(list).getCount(); i++) {
			List<String> titles = new ArrayList<>();
			for (Book b : ((BooksList) items(list).getItem(i)).getDatas())
				titles.add(b.getTitle());
			units.add(titles);
		}
		return units;
	}

	@Test
	public void textbookTextsFilterByGradeAndEdition() throws Exception {
		// nothing starts this screen, so it is started by its intent
		Activity a = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.lorlero.superyuwen.QueryByTagTextBookAct"));
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.xListView);
		FlowLayout grades = (FlowLayout) a.findViewById(R.id.typeContainer);
		FlowLayout editions = (FlowLayout) a.findViewById(R.id.categoryContainer);
		// Units list article ids; this map turns them into the titles the screen shows.
		Map<Long, String> titles = new HashMap<>();
		for (JsonObject o : data("articles.json", "articles"))
			titles.put(o.get("id").getAsLong(), o.get("title").getAsString());
		List<JsonObject> all = data("textbooks.json", "units");
		// Index 0 holds the edition and index 1 the level; the screen opens on this pair.
		String[] chosen = {"人教", "小学"};
		// The expected units are recomputed from chosen on each call, so after every tap they
		// follow the tags now selected.
		Supplier<List<List<String>>> expected = () -> {
			List<List<String>> units = new ArrayList<>();
			for (JsonObject u : where(where(all, "edition", chosen[0]), "level", chosen[1])) {
				List<String> unit = new ArrayList<>();
				for (JsonElement id : u.getAsJsonArray("ids"))
					unit.add(titles.get(id.getAsLong()));
				units.add(unit);
			}
			// Only the first page of ten units is compared.
			return units.subList(0, Math.min(10, units.size()));
		};
		TestSupport.waitFor(() -> units(list).equals(expected.get()));

		// Editions are walked first while the level stays as it was, then levels with the last
		// edition tapped.
		for (int row = 0; row < 2; row++) {
			FlowLayout tags = row == 0 ? editions : grades;
			for (int i = tags.getChildCount() - 1; i >= 0; i--) {
				chosen[row] = ((TextView) tags.getChildAt(i)).getText().toString();
				ShadowToast.reset();
				tags.getChildAt(i).performClick();
				TestSupport.waitFor(() -> units(list).equals(expected.get())
						&& (!expected.get().isEmpty() || ShadowToast.shownToastCount() > 0));
			}
		}

		// Builds the second unit's view; tapping its second text must open that title.
		View unit = items(list).getView(1, null, list);
		((ViewGroup) unit.findViewById(R.id.bookContainer)).getChildAt(1).performClick();
		assertEquals(units(list).get(1).get(1), next(a).getStringExtra("articleTitle"));
	}

	static String page(ArticleDetailActivity a) {
		// Reads the HTML most recently handed to loadDataWithBaseURL, which the screen uses for
		// every text it shows.
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}


	@Test
	public void articleShowsItsTextsAndIsListenedTo() throws Exception {
		JsonObject poem = data("articles.json", "articles").get(0);
		// Every source reports 3000 ms with no preparation delay, so the end time reads 00:03.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		// Captures the player the screen creates so the test can query and control it.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);

		ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class,
				new Intent().putExtra("articleTitle", poem.get("title").getAsString())).setup().get();
		TestSupport.waitFor(() -> a.article != null);
		assertEquals(poem.get("author").getAsString(), text(a, R.id.authorText));
		String line = poem.getAsJsonArray("content").get(0).getAsString();
		assertTrue(page(a).contains("<p>" + line + "</p>"));
		// Opening the asset fails if the font the page's CSS loads is not packaged.
		a.getAssets().open("palatino.ttf").close(); // the font that the page's CSS loads

		// 赏析 and out of it; 译文 and back to 原文, which brings the speak icon back
		a.findViewById(R.id.appreciationText).performClick();
		assertTrue(page(a).contains(poem.getAsJsonArray("appreciation").get(0).getAsString()));
		assertEquals("退出赏析", text(a, R.id.appreciationText));
		a.findViewById(R.id.appreciationText).performClick();
		assertTrue(page(a).contains(line));
		a.findViewById(R.id.toggleContentBtn).performClick();
		assertTrue(page(a).contains(poem.getAsJsonArray("translation").get(0).getAsString()));
		assertEquals("原文", text(a, R.id.toggleContentBtn));
		a.findViewById(R.id.toggleContentBtn).performClick();
		assertTrue(page(a).contains(line));

		// listening: the text read by the speech host, pause and resume, seek, and the end
		a.findViewById(R.id.speakArticleIV).performClick();
		// Waits until the player is both playing and prepared, since the end time is set from the
		// duration.
		TestSupport.waitFor(() -> player[0] != null && player[0].isPlaying() && text(a, R.id.endTimeText).equals("00:03"));
		// The speech URL carries every line, each followed by a comma.
		assertEquals(DataSource.toDataSource("http://dict.youdao.com/dictvoice?audio=床前明月光,疑是地上霜,举头望明月,低头思故乡,&type=2&le=chn"),
				shadowOf(player[0]).getDataSource());
		assertEquals(View.VISIBLE, a.findViewById(R.id.speakArticleBottomRL).getVisibility());
		// The same button pauses and then resumes.
		a.findViewById(R.id.stopBtn).performClick();
		assertFalse(player[0].isPlaying());
		a.findViewById(R.id.stopBtn).performClick();
		assertTrue(player[0].isPlaying());
		SeekBar seekBar = (SeekBar) a.findViewById(R.id.seekBar);
		// The bar's maximum is the duration in milliseconds.
		TestSupport.waitFor(() -> seekBar.getMax() == 3000);
		// the bar follows the player without seeking it; the user's move seeks
		int[] seeks = {0};
		player[0].setOnSeekCompleteListener(p -> seeks[0]++);
		// Advancing the looper one second moves the bar with the player; no seek may result, so
		// the bar's own updates must not seek.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.waitFor(() -> seekBar.getProgress() >= 1000);
		assertEquals(0, seeks[0]);
		Bundle to = new Bundle();
		to.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 2000);
		// The accessibility set-progress action stands for a user move and must seek once, to 2000
		// ms.
		seekBar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, to);
		TestSupport.waitFor(() -> seeks[0] == 1 && player[0].getCurrentPosition() >= 2000);
		assertEquals("00:02", text(a, R.id.startTimeText));
		// At the end of the audio the bottom bar hides.
		TestSupport.waitFor(() -> a.findViewById(R.id.speakArticleBottomRL).getVisibility() == View.GONE);
		// after the end one tap plays again, and the bar moves
		a.findViewById(R.id.speakArticleIV).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.speakArticleBottomRL).getVisibility());
		TestSupport.waitFor(() -> text(a, R.id.startTimeText).equals("00:01"));
	}

	static List<String> articleTitles(AdapterView<?> list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items(list).getCount(); i++)
			titles.add(((Article) items(list).getItem(i)).getTitle());
		return titles;
	}

	@Test
	public void searchFindsTextsAndBooksAndKeepsHistory() throws Exception {
		Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
		// The tab is found by its label, and its fragment's views appear after the switch, hence
		// the wait.
		withText(home.getWindow().getDecorView(), "书城").performClick();
		TestSupport.waitFor(() -> home.findViewById(R.id.queryRL) != null);
		home.findViewById(R.id.queryRL).performClick();
		ActivityController<SearchArticleActivity> controller =
				Robolectric.buildActivity(SearchArticleActivity.class, next(home)).setup();
		SearchArticleActivity s = controller.get();
		EditText box = (EditText) s.findViewById(R.id.queryEdit);
		AdapterView<?> results = (AdapterView<?>) s.findViewById(R.id.relativeSearchListView);
		AdapterView<?> history = (AdapterView<?>) s.findViewById(R.id.historySearchListView);
		// Cleared first so the history only holds what this test opens.
		s.findViewById(R.id.btn_clear_history).performClick();

		s.findViewById(R.id.btn_query).performClick();
		assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());

		// as it is typed: the texts by or naming 陶渊明, then 论语, a book
		box.setText("陶渊明");
		// Results update as the box changes, with no search press; the order is the server's.
		TestSupport.waitFor(() -> articleTitles(results).equals(Arrays.asList("爱莲说", "桃花源记", "归园田居·其三")));
		assertEquals(View.VISIBLE, results.getVisibility());
		click(results, 2);
		assertEquals("归园田居·其三", next(s).getStringExtra("articleTitle"));
		box.getText().clear();
		box.getText().append("论");
		TestSupport.waitFor(() -> articleTitles(results).contains("论语"));
		click(results, articleTitles(results).indexOf("论语"));
		// 论语 is a book, so it opens the novel screen rather than a text.
		assertEquals(NovelDetailActivity.class.getName(), next(s).getComponent().getClassName());

		// back on the screen with the box emptied: the history, newest first; one opens; then cleared
		controller.pause().resume();
		box.setText("");
		assertEquals(View.VISIBLE, history.getVisibility());
		// Newest first: 论语 was opened last.
		assertEquals(Arrays.asList("论语", "归园田居·其三"), articleTitles(history));
		click(history, 1);
		assertEquals("归园田居·其三", next(s).getStringExtra("articleTitle"));
		s.findViewById(R.id.btn_clear_history).performClick();
		assertEquals(0, items(history).getCount());
	}

	static Book item(long id, String title, String type) {
		// type "article" or "book" decides which screen an entry opens.
		Book b = new Book();
		b.setId(id);
		b.setTitle(title);
		b.setType(type);
		return b;
	}

	@Test
	public void readingHistoryIsGroupedByDayOpenedAndDeleted() throws Exception {
		// read today at 12:00 and 13:00, and yesterday at 12:00
		ReadHistoryManager history = ReadHistoryManager.getInstance();
		// Only the hour is set, so minutes and seconds stay those of the run; yesterday is exactly
		// 24 h earlier and the book 1 h later.
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		long today = noon.getTimeInMillis(), yesterday = today - 24 * 3600 * 1000L;
		Object[][] read = {{item(2001, "静夜思", "article"), yesterday}, {item(2002, "春晓", "article"), today},
				{item(1001, "论语", "book"), today + 3600 * 1000L}};
		for (Object[] r : read) {
			history.add((Book) r[0]);
			// add stamps the current time, so the row's time is overwritten to place each entry on
			// its chosen day.
			history.openWritable().executeWithArgs("update history_read set time = ? where bookid = ?",
					new String[] {String.valueOf(r[1]), String.valueOf(((Book) r[0]).getId())});
		}

		HistoryReadActivity a = Robolectric.buildActivity(HistoryReadActivity.class, new Intent()).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.xListView);
		String day = TimeUtil.getDate(today), dayBefore = TimeUtil.getDate(yesterday);
		// titles() casts every item to Book, so the day headers are read through the same cast and
		// show the date. Entries run newest first within each day.
		TestSupport.waitFor(() -> titles(list).equals(Arrays.asList(day, "论语", "春晓", dayBefore, "静夜思")));

		click(list, 0);
		// A day header opens nothing.
		assertEquals(null, next(a));
		click(list, 1);
		assertEquals(NovelDetailActivity.class.getName(), next(a).getComponent().getClassName());
		click(list, 2);
		assertEquals("春晓", next(a).getStringExtra("articleTitle"));

		// long-press → 删除: the entry goes, and its day with it
		list.getOnItemLongClickListener().onItemLongClick(list, null, 5, 5);
		// The long press is on position 5, which is 静夜思 once the header row ahead of the five
		// items is counted. The dialog's first choice deletes it, and its day header goes with it
		// since no entry is left.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitFor(() -> titles(list).equals(Arrays.asList(day, "论语", "春晓")));
		assertFalse(history.contains(2001));

		a.findViewById(R.id.clearAll).performClick();
		// The positive button clears everything and shows the cleared toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> items(list).getCount() == 0);
		assertEquals("已清除", ShadowToast.getTextOfLatestToast());
		assertTrue(history.getHistory().isEmpty());
	}

	@Test
	public void searchReplyAfterTheBoxIsClearedLeavesTheHistory() throws Exception {
		SearchArticleActivity s = Robolectric.buildActivity(SearchArticleActivity.class).setup().get();
		EditText box = (EditText) s.findViewById(R.id.queryEdit);
		box.setText("陶渊明");
		box.setText("");
		// The sleep lets the reply for 陶渊明 arrive; idling then runs it after the box has been
		// emptied.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// The late reply must leave the history showing and the results hidden.
		assertEquals(View.VISIBLE, s.findViewById(R.id.historySearchListView).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.relativeSearchListView).getVisibility());
	}
}
