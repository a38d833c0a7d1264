/*
 * Runs Robolectric tests of the collection screen and the author detail screen against rows
 * written straight into the favorite tables. setUp starts the test server and empties the three
 * favorite tables. save inserts timestamped rows. page, shown and click let each test read a pager
 * page's list as text and capture the intent a row tap starts. The tests compare the rendered row
 * order and the intents' extras, and on the author page they poll the favorite_author row count
 * after each tap of the collect button.
 */
package com.lorlero.superyuwen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.superyuwen.collect.WordCollection;
import com.lorlero.superyuwen.database.DatabaseManager;
import com.tormevex.ytool.book.data.SaveTime;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		// Rows left by earlier tests would otherwise appear in the lists and break the exact
		// string comparisons below.
		for (String table : new String[] { "favorite_word", "favorite_news", "favorite_author" })
			db().execSQL("delete from " + table);
	}

	/** The database the collections read (their managers outlive a test's application). */
	private static SQLiteDatabase db() {
		return WordCollection.getInstance().openWritable().getDatabase();
	}

	/** A row of a favorite table, saved at the given local day and hour of March 2024. */
	private static void save(String table, String nameColumn, String name, String json, int day, int hour) {
		// GregorianCalendar months start at zero, so 2 is March; save(..., 2, 20) stores 20:00
		// local time on March 2nd, in epoch milliseconds.
		long time = new GregorianCalendar(2024, 2, day, hour, 0).getTimeInMillis();
		// Table and column names are joined into the SQL text, while the time, name and JSON
		// content are bound as arguments.
		db().execSQL("insert into " + table + "(saveTime," + nameColumn + ",content) values(?,?,?)",
				new Object[] { time, name, json });
	}

	private static long authors(String name) {
		// Counts rows while holding the DatabaseManager class lock; the tests poll it through
		// waitFor until it reaches the expected value.
		synchronized (DatabaseManager.class) {
			return DatabaseUtils.longForQuery(db(), "select count(*) from favorite_author where name = ?",
					new String[] { name });
		}
	}

	private static ListView page(CollectionActivity c, int i) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<index>", so
		// index i selects the i-th tab's fragment.
		return (ListView) c.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.collection_pager + ":" + i).getView()
				.findViewById(R.id.list_view);
	}

	/** The rows as shown: date headers as "[day]", others by their first part. */
	private static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so the text read is what
			// that position would show.
			View row = a.getView(i, null, list);
			sb.append(a.getItem(i) instanceof SaveTime ? "[" + ((TextView) row.findViewById(R.id.title)).getText() + "]"
					: ((TextView) row.findViewById(R.id.part1)).getText()).append(' ');
		}
		// Each entry is followed by a space, and trim drops the last one.
		return sb.toString().trim();
	}

	private static Intent click(CollectionActivity c, ListView list, int position) {
		// The position also serves as the row id. getNextStartedActivity returns null when the tap
		// started nothing.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(c).getNextStartedActivity();
	}

	@Test
	public void collectionsListRowsUnderDayHeadersAndOpenThem() throws Exception {
		// Two words fall on March 2nd, at 08:00 and 20:00, to test ordering within a day.
		save("favorite_word", "word", "月", "{\"phrase\":\"月\",\"spell\":\"yuè\",\"means\":\"月球\"}", 1, 9);
		save("favorite_word", "word", "明", "{\"phrase\":\"明\",\"spell\":\"míng\",\"means\":\"亮\"}", 2, 8);
		save("favorite_word", "word", "勤奋", "{\"phrase\":\"勤奋\",\"spell\":\"qín fèn\",\"means\":\"努力\"}", 2, 20);
		save("favorite_news", "title", "静夜思", "{\"title\":\"静夜思\",\"author\":\"李白\",\"content\":\"床前明月光\"}", 3, 9);
		save("favorite_author", "name", "李白", "{\"name\":\"李白\",\"dynasty\":\"唐代\",\"description\":\"诗仙\"}", 4, 9);

		final CollectionActivity c = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		final ListView words = page(c, 0);
		// Five rows means two day headers plus three words.
		TestSupport.waitFor(() -> words.getAdapter().getCount() == 5);
		// Days run newest first, and within March 2nd the 20:00 word comes before the 08:00 one.
		assertEquals("[2024-03-02] 勤奋 明 [2024-03-01] 月", shown(words));
		// Position 0 is the March 2nd header, 1 is 勤奋 and 2 is 明.
		assertEquals("明", click(c, words, 2).getStringExtra("keyWord"));
		// Position 3 is the March 1st header, whose tap starts no activity.
		assertEquals(null, click(c, words, 3));

		// The article button moves the pager to page 1 and swaps which separator is visible.
		c.findViewById(R.id.articleBtn).performClick();
		assertEquals(1, ((android.support.v4.view.ViewPager) c.findViewById(R.id.collection_pager)).getCurrentItem());
		assertEquals(View.VISIBLE, c.findViewById(R.id.sep2).getVisibility());
		assertEquals(View.INVISIBLE, c.findViewById(R.id.sep1).getVisibility());
		ListView articles = page(c, 1);
		assertEquals("[2024-03-03] 静夜思", shown(articles));
		// Position 1 is the poem under its day header.
		assertEquals("静夜思", click(c, articles, 1).getStringExtra("articleTitle"));

		c.findViewById(R.id.authorBtn).performClick();
		ListView authors = page(c, 2);
		assertEquals("[2024-03-04] 李白", shown(authors));
		Intent author = click(c, authors, 1);
		assertEquals(AuthorDetailActivity.class.getName(), author.getComponent().getClassName());
		assertEquals("李白", author.getStringExtra("author"));
	}

	@Test
	public void emptyCollectionsSayNothingIsCollected() throws Exception {
		ActivityController<CollectionActivity> screen = Robolectric.buildActivity(CollectionActivity.class).setup();
		String[] hints = { "您还未收藏任何字词", "您还未收藏任何古诗文", "您还未收藏任何作者" };
		// as opened, then once the system has recreated the screen and its pages, as on rotation
		for (int pass = 0; pass < 2; pass++) {
			// On the second pass, recreate rebuilds the activity and its pager fragments, so the
			// hints must be restored and not only shown on first open.
			CollectionActivity c = (pass == 0 ? screen : screen.recreate()).get();
			for (int i = 0; i < 3; i++) {
				// The hint sits beside the list in the list's parent layout.
				final TextView hint = (TextView) ((View) page(c, i).getParent()).findViewById(R.id.hint_text);
				TestSupport.waitFor(() -> hint.getVisibility() == View.VISIBLE);
				assertEquals(hints[i], hint.getText().toString());
			}
		}
	}

	@Test
	public void authorPageShowsWorksAndIsCollectedAndRemoved() throws Exception {
		final AuthorDetailActivity a = Robolectric.buildActivity(AuthorDetailActivity.class,
				new Intent().putExtra("author", "李白")).setup().get();
		final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.xListView);
		// The test waits until both the author data and the expandable adapter have been set.
		TestSupport.waitFor(() -> a.author != null && list.getExpandableListAdapter() != null);
		assertEquals("李白", a.wordsBox.getText().toString());
		assertEquals("唐代", a.dynastyText.getText().toString());
		assertEquals(View.VISIBLE, a.infoText.getVisibility());
		// The info button is found through the list, so it lives among the list's own views, and
		// tapping it hides the description.
		list.findViewById(R.id.author_info_btn).performClick();
		assertEquals(View.GONE, a.infoText.getVisibility());

		assertEquals("作品列表", list.getExpandableListAdapter().getGroup(0));
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		list.expandGroup(0);
		// This clicks flat position 3 of the expanded list; the assertion expects it to open the
		// work 望庐山瀑布 from group 0.
		list.performItemClick(null, 3, 1);
		assertEquals("望庐山瀑布", shadowOf(a).getNextStartedActivity().getStringExtra("articleTitle"));

		// The first tap collects the author and the second removes it; each is checked by toast
		// text and then by the row count.
		a.findViewById(R.id.btn_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> authors("李白") == 1);
		a.findViewById(R.id.btn_collect).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> authors("李白") == 0);
	}
}
