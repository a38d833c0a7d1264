/*
 * Robolectric tests of the tabbed main activity and of SettingActivity. Each test starts with the
 * content server running and a freshly resumed Tabhome, drives the UI with performClick, and lets
 * worker-thread results land by idling the main looper in TestSupport.waitFor. Started activities
 * are read from the activity shadow's queue. Each getNextStartedActivity call consumes one intent,
 * while peekNextStartedActivity leaves it in place.
 */
package com.lorlero.superyuwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.superyuwen.database.ReadHistoryManager;
import com.lorlero.yuwen.book.MyBookActivity;
import com.lorlero.yuwen.book.NovelDetailActivity;
import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;

@RunWith(RobolectricTestRunner.class)
public class TabhomeTest {
	/**
	 * Rebuilt before every test by openApp, so no UI state carries over between tests.
	 */
	private Tabhome home;

	@Before
	public void openApp() throws Exception {
		TestSupport.startServer();
		home = Robolectric.buildActivity(Tabhome.class).setup().get();
	}

	/**
	 * Finds the bottom bar by position: the content frame's first child is the layout root, and
	 * its second child holds the tab buttons. Index 0 to 4 matches pager items 0 to 4, as the
	 * pager assertions below show.
	 */
	private View tabButton(int index) {
		ViewGroup root = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		return ((ViewGroup) root.getChildAt(1)).getChildAt(index);
	}

	/** Opens the 我 tab and waits for the server's update record. */
	private void openMeTab() throws Exception {
		tabButton(4).performClick();
		// latestUpdate stays null until the server's update record has been posted back to the
		// main thread.
		TestSupport.waitFor(() -> home.settingFragment.latestUpdate != null);
	}

	@Test
	public void opensHomeFilledFromServerAndEveryTab() throws Exception {
		final ListView topics = (ListView) home.guwenFragment.getView().findViewById(R.id.topicList);
		// Waits for more than one row; the row checks below read child 1.
		TestSupport.waitFor(() -> topics.getAdapter().getCount() > 1);
		ViewPager carousel = (ViewPager) home.guwenFragment.getView().findViewById(R.id.viewpager);
		// The carousel's page count comes from the server data.
		assertEquals(5, carousel.getAdapter().getCount());
		assertEquals("唐诗精选", ((TextView) topics.getChildAt(1).findViewById(R.id.category)).getText().toString());
		topics.setSelection(3);
		// setSelection only takes effect on a later layout pass, which the looper idling inside
		// waitFor lets run.
		TestSupport.waitFor(() -> topics.getFirstVisiblePosition() == 3);
		tabButton(0).performClick(); // a second tap on the current tab goes back to the top
		TestSupport.waitFor(() -> topics.getFirstVisiblePosition() == 0);

		tabButton(1).performClick();
		assertEquals(1, home.pager.getCurrentItem());
		final ListView mall = (ListView) home.bookMallFragment.getView().findViewById(R.id.topicList);
		TestSupport.waitFor(() -> mall.getAdapter().getCount() > 1);
		tabButton(2).performClick();
		assertEquals(2, home.pager.getCurrentItem());
		tabButton(3).performClick();
		// The dictionary tab's fragment is found by its index 3 in the fragment manager, so this
		// relies on fragments being added in tab order.
		final View dict = home.getSupportFragmentManager().getFragments().get(3).getView();
		// Waits for the phrase text, which fills in asynchronously.
		TestSupport.waitFor(() -> ((TextView) dict.findViewById(R.id.phraseText)).getText().length() > 0);
		tabButton(4).performClick();
		assertEquals(4, home.pager.getCurrentItem());
		// isShown is true only if the row and every ancestor are visible and attached, so this
		// confirms the 我 page is the one on screen.
		assertTrue(home.settingFragment.getView().findViewById(R.id.checkUpdateRL).isShown());
	}

	@Test
	public void homeTabRefreshesAndOpensArticlesAndBooks() throws Exception {
		final GuwenTopIndexFragment f = home.guwenFragment;
		final ListView topics = (ListView) f.getView().findViewById(R.id.topicList);
		TestSupport.waitFor(() -> topics.getAdapter().getCount() > 1);
		// The spinner is switched on first so the test can see onRefresh switch it off once the
		// reload ends.
		f.swipeContainer.setRefreshing(true);
		f.onRefresh();
		TestSupport.waitFor(() -> !f.swipeContainer.isRefreshing());
		// After the refresh, the list holds five rows.
		assertEquals(5, topics.getAdapter().getCount());

		// p1 in row 1 opens that row's first article and also records it in the read history,
		// where the newest entry is at index 0.
		topics.getChildAt(1).findViewById(R.id.p1).performClick();
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("静夜思", article.getStringExtra("articleTitle"));
		assertEquals("静夜思", ReadHistoryManager.getInstance().getHistory().get(0).getTitle());

		ViewPager carousel = (ViewPager) f.getView().findViewById(R.id.viewpager);
		// Only pages the ViewPager has instantiated are children, so the 论语 page must be among
		// them; otherwise nothing is clicked and the next started activity is null.
		for (int i = 0; i < carousel.getChildCount(); i++) {
			View item = carousel.getChildAt(i);
			if ("论语".equals(((TextView) item.findViewById(R.id.label)).getText().toString())) {
				item.performClick();
			}
		}
		Intent book = shadowOf(home).getNextStartedActivity();
		assertEquals(NovelDetailActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("论语", ((Book) book.getSerializableExtra("book")).getTitle());
	}

	@Test
	public void homeTabRefreshWithNoNetworkStopsTheSpinner() throws Exception {
		// With no active network info, onRefresh ends the refresh synchronously, so no looper
		// idling is needed before the assertion.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.guwenFragment.swipeContainer.setRefreshing(true);
		home.guwenFragment.onRefresh();
		assertFalse(home.guwenFragment.swipeContainer.isRefreshing());
	}

	@Test
	public void checkUpdateOffersServersVersionAndDownloadsIt() throws Exception {
		openMeTab();
		home.settingFragment.getView().findViewById(R.id.checkUpdateRL).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog title carries the server's version number.
		assertTrue(shadowOf(dialog).getTitle().toString().contains("9.9"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button starts the download on a worker thread; peek waits for the install
		// intent without removing it from the queue.
		TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reads the downloaded file through the install intent's data path and checks its
		// contents.
		String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8");
		assertTrue(apk.contains("update package"));
	}

	@Test
	public void failedDownloadSaysSoAndStartsNoInstaller() throws Exception {
		// AppDData is given a URL whose download fails and the name "missing", so the failure
		// branch runs.
		AppDData data = new AppDData("http://downloads.example/app/missing.zip", "missing");
		new AppDownload(home, data).startDownload();
		TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(data.isDownloading());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		// No file named after the data's name plus .apk remains in the external cache directory.
		assertFalse(new File(home.getExternalCacheDir(), "missing.apk").exists());
	}

	@Test
	public void checkUpdateSaysNewestWhenServerIsNotNewer() throws Exception {
		// Raises the installed versionCode to 100 before the 我 tab queries it, so the server's
		// version is not newer.
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionCode = 100;
		openMeTab();
		home.settingFragment.getView().findViewById(R.id.checkUpdateRL).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// The check answers with a toast only, and no dialog was created in this test.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void meTabRowsStartTheirIntents() throws Exception {
		// There is no wait for the update record here, because only the rows' intents are checked.
		tabButton(4).performClick();
		View me = home.settingFragment.getView();
		me.findViewById(R.id.myBookRL).performClick();
		assertEquals(MyBookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.userCallBackRL).performClick();
		assertEquals("mailto:", shadowOf(home).getNextStartedActivity().getDataString());
		me.findViewById(R.id.yingyongMarketRL).performClick();
		assertEquals("market://details?id=com.lorlero.superyuwen", shadowOf(home).getNextStartedActivity().getDataString());
		me.findViewById(R.id.shareRL).performClick();
		// The share row starts a chooser; the actual share intent is nested in its EXTRA_INTENT
		// extra.
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/app.html"));
		me.findViewById(R.id.aboutRL).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(" 1.0"));
	}

	@Test
	public void settingActivityOffersUpdateClearsCacheAndOpensFeedbackAndMarket() throws Exception {
		// SettingActivity checks for updates on its own at start, so the test waits for updateInfo
		// to show the server's version.
		final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
		TestSupport.waitFor(() -> "发现新版本9.9".equals(TestSupport.text(settings, R.id.updateInfo)));
		// No dialog appears until updateAppBtn is pressed.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		settings.findViewById(R.id.updateAppBtn).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("9.9"));
		// Creates a book cache file under BookDataMan's directory, including its parent folders,
		// so that clearing the cache has something to delete.
		File cached = new File(BookDataMan.getFile("book_1003_0.txt"));
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), "cached".getBytes());
		settings.findViewById(R.id.clearCacheBtn).performClick();
		assertEquals("已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		settings.findViewById(R.id.feedbackBtn).performClick();
		// Feedback is sent with ACTION_SENDTO, unlike the 我 tab's row, whose intent is checked
		// only by its mailto: data.
		assertEquals(Intent.ACTION_SENDTO, shadowOf(settings).getNextStartedActivity().getAction());
		settings.findViewById(R.id.marketBtn).performClick();
		assertEquals("market://details?id=com.lorlero.superyuwen", shadowOf(settings).getNextStartedActivity().getDataString());
	}
}
