/*
 * Robolectric tests with native graphics that exercise the book reader: opening it from the novel
 * or book detail screens, turning every page by taps and volume keys, the contents drawer and
 * bookmarks, the menu settings, the page-turn animations, and chapters that cannot load. The
 * helpers at the end build the activities, poll for background loads through TestSupport.waitFor,
 * send taps and keys, and read the current TextPage only after idling the main looper so that
 * posted page changes have been applied. freshReader runs before each test here and in ListenTest.
 * Reading positions are checked by polling BookDataMan for the stored chapter index and begin
 * offset.
 */
package com.lorlero.yuwen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.lorlero.superyuwen.TestSupport;
import com.lorlero.superyuwen.database.ReadHistoryManager;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookInfo;
import com.tormevex.ytool.book.data.Config;
import com.tormevex.ytool.book.data.SystemDataMan;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job B4: reading a book's chapters (NATIVE graphics, so text is measured and drawn for real). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    @Before
    public void setUp() throws Exception {
        freshReader();
    }

    /** The server, a battery, and a fresh install of the reader's settings and controller. */
    static void freshReader() throws Exception {
        // Starts the content server that the detail pages and chapters are loaded from.
        TestSupport.startServer();
        // A device always holds the sticky battery broadcast; the page footer reads it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("scale", 100));
        // The reader's singletons would outlive this test's application (one JVM runs them all).
        Field config = Config.class.getDeclaredField("instance");
        // Setting the private static instance to null makes the next Config access build a new
        // one, so settings from an earlier test are not carried over.
        config.setAccessible(true);
        config.set(null, null);
        // The controller is reset only if a previous test already created it.
        if (TxtBookController.getInstance() != null)
            TxtBookController.getInstance().reset();
    }

    @Test
    public void readsFromNovelDetailAcrossChaptersAndResumesThere() throws Exception {
        NovelDetailActivity detail = novelDetail(1001L, "论语");
        detail.findViewById(R.id.readBtn).performClick();
        // The started intent is kept so the same book can be reopened later in the test.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        TxtBookBrowserActivity reader = open(intent).get();
        TxtBookController rc = reader.readController;
        // Opening the reader adds the book to the read history.
        assertTrue(ReadHistoryManager.getInstance().contains(1001L));
        // More than 1000 pixels in the middle half of the page differ from the bare background.
        assertTrue("text is drawn on the page", inkedPixels(rc) > 1000);

        // the first-use guide: a full-screen layer, then (with the menu) a tip by the 听书 button
        View layer = topLayer(reader);
        // The first guide layer is as tall as the whole decor view.
        assertEquals(reader.getWindow().getDecorView().getHeight(), layer.getHeight());
        layer.performClick();
        assertFalse(reader.guideShowing);
        // A tap in the middle opens the menu and, with it, the second guide.
        tap(reader, 0.5f);
        assertTrue(reader.menuVisible && reader.guideShowing);
        // Child 1 of the top layer is the tip; it has to lie fully inside the screen's height.
        View tip = ((ViewGroup) topLayer(reader)).getChildAt(1);
        assertTrue("tip on screen", tip.getTop() >= 0 && tip.getBottom() <= layer.getHeight());
        topLayer(reader).performClick();
        assertFalse(reader.guideShowing || reader.appConfig.getIsFirstUse());
        tap(reader, 0.9f); // hides the menu
        assertFalse(reader.menuVisible);

        // every page of both chapters, turned by taps and volume keys, tiles the chapter text
        int turns = 0;
        // Reads both chapters; each one's pages are joined and compared with its cached text.
        for (int ci = 0; ci < 2; ci++) {
            // The second chapter is reached by turning past the end of the first with volume-down.
            if (ci > 0)
                key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
            StringBuilder text = new StringBuilder();
            TextPage p = page(reader);
            assertEquals(ci, p.getChapterIndex());
            assertEquals(0, p.getStartOffset());
            while (true) {
                for (String line : p.getLines())
                    text.append(line);
                if (p.isAtEnd())
                    break;
                // turns carries across both chapters and alternates between a right-side tap and
                // volume-down, so both ways of turning are checked.
                if (turns++ % 2 == 0)
                    tap(reader, 0.9f);
                else
                    key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
                TextPage next = page(reader);
                // Each page has to start exactly where the previous one ended, with no gap and no
                // overlap.
                assertEquals(p.getEndOffset(), next.getStartOffset());
                p = next;
            }
            assertEquals(p.getTotalLength(), p.getEndOffset());
            // Page lines carry no carriage returns, so they are removed from the cached text
            // before comparing.
            assertEquals(chapterText(reader.book, ci).replace("\r", ""), text.toString());
            assertFalse("no progress popup over the page", reader.progressLayout.isShown());
        }
        // past the last page of the book nothing turns
        TextPage last = page(reader);
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertSame(last, page(reader));
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        // back over the chapter boundary: chapter 2's first page, then chapter 1's last page
        while (page(reader).getChapterIndex() == 1)
            tap(reader, 0.1f);
        TextPage end1 = page(reader);
        // A non-zero start offset shows this is chapter 1's last page, not a single-page chapter.
        assertTrue(end1.isAtEnd() && end1.getStartOffset() > 0);

        // leave, and the book reopens at the same page without the guide
        waitForSaved(reader, 0, end1.getStartOffset());
        key(reader, KeyEvent.KEYCODE_BACK);
        assertTrue(reader.isFinishing());
        TxtBookBrowserActivity again = open(intent).get();
        assertEquals(0, page(again).getChapterIndex());
        assertEquals(end1.getStartOffset(), page(again).getStartOffset());
        assertFalse(again.guideShowing);
    }

    @Test
    public void contentsDrawerAndBookmarks() throws Exception {
        NovelDetailActivity detail = novelDetail(1001L, "论语");
        ExpandableListView chapters = (ExpandableListView) detail.findViewById(R.id.xListView);
        chapters.expandGroup(0);
        // Expanding group 0 makes position 3 the second chapter.
        chapters.performItemClick(null, 3, 0); // header, section, chapter 1, chapter 2
        waitForSaved(detail, 1, 0);
        BookDataMan.savePref("config_book_bookinfo_1001", "{}"); // the tapped chapter comes from the intent alone
        TxtBookBrowserActivity reader = open(shadowOf(detail).getNextStartedActivity()).get();
        assertEquals(1, page(reader).getChapterIndex());

        // a bookmark on the chapter's second page
        tap(reader, 0.9f);
        TextPage marked = page(reader);
        reader.findViewById(R.id.addBookMarkBtn).performClick();
        assertEquals("已添加到书签栏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, reader.bookMarkAdapter.getCount());

        // the contents drawer opens chapter 1
        reader.findViewById(R.id.tv_directory).performClick();
        // Moves the clock forward 600 ms so the drawer has time to open before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(reader.drawerOpen);
        // Item position 1 in the contents list opens chapter index 0 at offset 0.
        reader.navigationList.performItemClick(null, 1, 0);
        assertEquals(0, page(reader).getChapterIndex());
        assertEquals(0, page(reader).getStartOffset());

        // the bookmarks tab opens the marked page
        reader.findViewById(R.id.shuqian).performClick();
        ListView marks = reader.bookMarksList;
        marks.performItemClick(null, 1, 0);
        assertEquals(1, page(reader).getChapterIndex());
        assertEquals(marked.getStartOffset(), page(reader).getStartOffset());

        // its delete button removes it for good
        reader.bookMarkAdapter.getView(0, null, marks).findViewById(R.id.deleteBtn).performClick();
        reader.refreshBookMarks();
        assertEquals(0, reader.bookMarkAdapter.getCount());
    }

    @Test
    public void menuSettingsFromBookDetail() throws Exception {
        BookDetailActivity.openBookById(1003L, RuntimeEnvironment.getApplication());
        // openBookById starts the detail activity asynchronously through the application, so the
        // test waits for a recorded start.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((ListView) detail.findViewById(R.id.xListView)).performItemClick(null, 2, 0);
        waitForSaved(detail, 1, 0);
        // The controller is kept because configurationChange is later run on it to rotate the
        // activity.
        ActivityController<TxtBookBrowserActivity> controller = open(shadowOf(detail).getNextStartedActivity());
        TxtBookBrowserActivity reader = controller.get();
        TxtBookController rc = reader.readController;
        assertEquals(1, page(reader).getChapterIndex());

        // day / night
        reader.findViewById(R.id.tv_dayornight).performClick();
        assertEquals(1, SystemDataMan.getSystemDataMan().getDayNight());
        assertEquals("日间", ((TextView) reader.findViewById(R.id.tv_dayornight)).getText().toString());
        // In night mode the page bitmap is black at pixel (5, 5).
        assertEquals(0xff000000, rc.getPageBitmap().getPixel(5, 5));
        reader.findViewById(R.id.tv_dayornight).performClick();
        assertEquals(0, SystemDataMan.getSystemDataMan().getDayNight());

        // page mode
        reader.findViewById(R.id.tv_pagemode).performClick();
        // Choosing 覆盖 stores page mode 1.
        withText(ShadowDialog.getLatestDialog(), "覆盖").performClick();
        assertEquals(1, reader.appConfig.getPageMode());

        // font size keeps the reading position; background; brightness
        tap(reader, 0.9f);
        tap(reader, 0.9f);
        long start = page(reader).getStartOffset();
        reader.findViewById(R.id.tv_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        float size = rc.getFontSize();
        withText(settings, "A+").performClick();
        // A+ adds 2 dp expressed in pixels; at density 1.5, for example, the font grows by 3 px.
        assertEquals(size + 2 * reader.getResources().getDisplayMetrics().density, rc.getFontSize(), 0.01);
        // After re-layout, the page shown still contains the old start offset.
        assertTrue(page(reader).getStartOffset() <= start && start < page(reader).getEndOffset());
        // The swatch row is child 2 of the A+ button's grandparent; its third swatch sets
        // background type 2 and the matching text colour.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) withText(settings, "A+").getParent().getParent()).getChildAt(2);
        swatches.getChildAt(2).performClick();
        assertEquals(2, reader.appConfig.getBookBgType());
        assertEquals(reader.getResources().getColor(R.color.read_font_2), rc.getTextColor());
        withText(settings, "跟随系统").performClick();
        // 跟随系统 sets the window brightness to 128/255, about 0.502.
        assertEquals(128 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.01);
        settings.cancel();

        // the progress bar: dragging shows the popup, letting go seeks within the chapter
        tap(reader, 0.5f);
        SeekBar bar = (SeekBar) reader.findViewById(R.id.sb_progress);
        // Progress 5000 shows 50.00% in the popup while the bar is being dragged.
        bar.setProgress(5000);
        assertTrue(reader.progressLayout.isShown());
        assertEquals("50.00%", reader.progressText.getText().toString());
        // Stop-tracking is called directly, since only the end of a drag seeks.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        TextPage half = page(reader);
        // The page after the seek contains the chapter's middle offset; for a total length of
        // 8000, offset 4000 has to lie within the page.
        long middle = half.getTotalLength() / 2;
        assertTrue(half.getStartOffset() <= middle && middle < half.getEndOffset());

        // orientation: the window applies the manifest's portrait, which Robolectric leaves out
        ActivityInfo info = reader.getPackageManager().getActivityInfo(reader.getComponentName(), 0);
        reader.setRequestedOrientation(info.screenOrientation);
        reader.findViewById(R.id.change_land).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        // The position is saved first, so the activity recreated by the rotation can resume from
        // it.
        waitForSaved(reader, 1, half.getStartOffset());
        RuntimeEnvironment.setQualifiers("+land");
        // The "+land" qualifiers together with configurationChange recreate the activity, and
        // controller.get() then returns the new instance.
        controller.configurationChange();
        TxtBookBrowserActivity turned = controller.get();
        TestSupport.waitFor(() -> turned.readController.getCurrentPage() != null);
        assertTrue(turned.readController.getScreenWidth() > turned.readController.getScreenHeight());
        TextPage p = page(turned);
        assertEquals(1, p.getChapterIndex());
        assertTrue(p.getStartOffset() <= half.getStartOffset() && half.getStartOffset() < p.getEndOffset());
    }

    @Test
    public void pageModesTurnThePageAsTheirNamesSay() throws Exception {
        NovelDetailActivity detail = novelDetail(1001L, "论语");
        detail.findViewById(R.id.readBtn).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        TxtBookBrowserActivity reader = open(intent).get();
        pickPageMode(reader, "覆盖");
        PageWidget widget = reader.pageWidget;
        ShadowChoreographer.setPaused(true); // frames come as the clock moves on
        tap(reader, 0.9f);
        // At 100 ms and 200 ms into the turn, the widget is still animating, and each frame
        // matches neither the current page nor the next one.
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            assertTrue(widget.isAnimating());
            Bitmap shown = frame(widget);
            assertFalse(shown.sameAs(widget.getCurPage()) || shown.sameAs(widget.getNextPage()));
        }
        // 200 ms later the animation has ended, and the frame equals the next page.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertFalse(widget.isAnimating());
        assertTrue(frame(widget).sameAs(widget.getNextPage()));

        // 无动画, kept for the next time the book is opened
        pickPageMode(reader, "无动画");
        // Leaving the reader and reopening it checks that 无动画 was stored.
        key(reader, KeyEvent.KEYCODE_BACK);
        reader = open(intent).get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // frames lay it out
        tap(reader, 0.9f);
        widget = reader.pageWidget;
        assertFalse(widget.isAnimating());
        Bitmap shown = frame(widget);
        // With no animation, a single tap already shows the next page.
        assertTrue(shown.sameAs(widget.getNextPage()) && !shown.sameAs(widget.getCurPage()));
    }

    @Test
    public void nextChapterThatCannotLoadKeepsThePage() throws Exception {
        Book book = new Book();
        book.setId(1003L);
        book.setTitle("战国策");
        book.getChapters().add(chapter(100301L, "邹忌讽齐王纳谏"));
        // The server has no data for this chapter id, so turning into it fails to load.
        book.getChapters().add(chapter(999999L, "无此章"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtBookBrowserActivity.class);
        intent.putExtra("book", book);
        TxtBookBrowserActivity reader = open(intent).get();
        while (!page(reader).isAtEnd())
            key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        TextPage last = page(reader);
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        // The failed load leaves the same page object in place and sets the controller's
        // load-failed flag.
        assertSame(last, page(reader));
        assertTrue(reader.readController.isLoadFailed());
        assertEquals("还未缓存，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChapterTheServerHasNoDataForFailsInsteadOfLoading() throws Exception {
        Book book = new Book();
        book.setId(1003L);
        book.getChapters().add(chapter(999999L, "无此章"));
        // The only chapter cannot be loaded, so the controller's static state ends in FAIL.
        Robolectric.buildActivity(TxtBookBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TxtBookBrowserActivity.class).putExtra("book", book)).setup();
        TestSupport.waitFor(() -> TxtBookController.getState() == TxtBookController.ReadState.FAIL);
        assertEquals("打开书本失败！", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private static NovelDetailActivity novelDetail(long id, String title) throws Exception {
        Book book = new Book();
        book.setId(id);
        book.setTitle(title);
        Intent intent = new Intent();
        intent.putExtra("book", book);
        // Chapters are filled in after setup, so the list is polled until it is non-empty.
        NovelDetailActivity detail = Robolectric.buildActivity(NovelDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> detail.book.getChapters().size() > 0);
        return detail;
    }

    private static ActivityController<TxtBookBrowserActivity> open(Intent intent) throws Exception {
        ActivityController<TxtBookBrowserActivity> c = Robolectric.buildActivity(TxtBookBrowserActivity.class, intent).setup();
        // Waits until the first page exists, so callers can read it straight away.
        TestSupport.waitFor(() -> c.get().readController.getCurrentPage() != null);
        return c;
    }

    /**
     * Builds a chapter with only its id and name, enough to add to a Book or to look up cached
     * content.
     */
    static BookChapter chapter(long id, String name) {
        BookChapter c = new BookChapter();
        c.setChapter(id);
        c.setName(name);
        return c;
    }

    private static TextPage page(TxtBookBrowserActivity reader) {
        // Idling first lets page changes posted by a tap or key take effect before the page is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return reader.readController.getCurrentPage();
    }

    private static String chapterText(Book book, int index) {
        // Looks up the cached content by book id and chapter id only; the empty name is not used
        // to find it.
        return BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(),
                chapter(book.getChapters().get(index).getChapter(), ""));
    }

    /** The reading position is saved on a worker thread. */
    private static void waitForSaved(Activity a, int chapter, long begin) throws Exception {
        // The book id comes from the activity's own intent extra.
        String id = String.valueOf(((Book) a.getIntent().getSerializableExtra("book")).getId());
        TestSupport.waitFor(() -> {
            BookInfo info = BookDataMan.getBookDataMan().getBookInfo(id);
            // Both the chapter index and the begin offset have to match before the wait ends.
            return info.getChapterIndex() == chapter && info.getBegin() == begin;
        });
    }

    private static void tap(TxtBookBrowserActivity reader, float xFraction) {
        View page = reader.findViewById(R.id.bookpage);
        // The x position is a fraction of the page's width at its vertical middle: the tests use
        // 0.1 to turn back, 0.5 for the menu and 0.9 to turn forward.
        float x = page.getWidth() * xFraction, y = page.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 翻页 from the menu; a tap outside closes its dialog. */
    private static void pickPageMode(TxtBookBrowserActivity reader, String mode) {
        tap(reader, 0.5f);
        reader.findViewById(R.id.tv_pagemode).performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        withText(modes, mode).performClick();
        // Cancelling closes the dialog, so the next tap reaches the page.
        modes.cancel();
    }

    /** What the page view draws now. */
    private static Bitmap frame(PageWidget widget) {
        // The bitmap is sized like the widget's next page; drawing the widget into it captures
        // what is on screen at this moment.
        Bitmap b = Bitmap.createBitmap(widget.getNextPage().getWidth(), widget.getNextPage().getHeight(), Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(b));
        return b;
    }

    private static void key(TxtBookBrowserActivity reader, int code) {
        reader.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // Sends the key-down and then the key-up, so handlers that react on either one run.
        reader.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static View topLayer(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Idles first so that views added by a click are attached before the topmost child is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** Pixels in the middle half of the shown page that differ from the bare background. */
    private static int inkedPixels(TxtBookController rc) {
        Bitmap shown = rc.getPageWidget().getNextPage(), bg = rc.getPageBitmap();
        int n = 0;
        // Only rows from a quarter to three quarters of the height are compared; for a height of
        // 800, that is rows 200 to 599.
        for (int y = shown.getHeight() / 4; y < shown.getHeight() * 3 / 4; y++)
            for (int x = 0; x < shown.getWidth(); x++)
                if (shown.getPixel(x, y) != bg.getPixel(x, y))
                    n++;
        return n;
    }

    private static View withText(Dialog dialog, String text) {
        List<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so the click can never land on a different view with the
        // same text.
        assertEquals(1, found.size());
        return found.get(0);
    }
}
