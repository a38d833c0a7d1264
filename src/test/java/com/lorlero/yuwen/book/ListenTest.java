/*
 * Robolectric tests that drive the reader's listening mode from start to end. Most tests open a
 * book's detail page, follow its read button into TxtBookBrowserActivity, and then click the 听书
 * button, dialog buttons, page taps, keys and notification views while advancing the main looper's
 * clock. The static helpers here wrap those steps so each test reads as a sequence of user
 * actions. Assertions read the reader's public fields (ttsMode, sentenceIndex, sentences) and the
 * services the activity recorded as started or stopped. setUp reuses ReaderTest.freshReader, so
 * the server, the settings singleton and the static controller state are reset before every test.
 */
package com.lorlero.yuwen.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.tts.TtsService;
import com.lorlero.superyuwen.R;
import com.lorlero.superyuwen.TestSupport;
import com.tormevex.ytool.book.data.Book;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** B5: listening to a chapter in the reader, against the content server and the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListenTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server, posts a sticky battery broadcast and clears the Config and controller
        // singletons, which would otherwise carry over from an earlier test run in the same JVM.
        ReaderTest.freshReader();
    }

    /** The book's page, 阅读 → the reader at the saved position. */
    static TxtBookBrowserActivity openReader(long id, String title, String author) throws Exception {
        // The Book carries only id, title and author; the detail activity loads the chapter list
        // itself, which is why the next steps poll until that list is non-empty.
        Book b = new Book();
        b.setId(id);
        b.setTitle(title);
        b.setAuthor(author);
        final NovelDetailActivity detail = Robolectric.buildActivity(NovelDetailActivity.class, new Intent().putExtra("book", b)).setup().get();
        TestSupport.waitFor(() -> detail.book.getChapters().size() > 0);
        detail.findViewById(R.id.readBtn).performClick();
        // Clicking the read button only records an Intent on the detail activity's shadow, so the
        // reader has to be built from that recorded intent to get the extras the detail page put
        // there.
        final TxtBookBrowserActivity reader = Robolectric.buildActivity(TxtBookBrowserActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Both the controller's static state and a non-null current page are required before
        // returning, so callers can read the page straight away.
        TestSupport.waitFor(() -> TxtBookController.getState() == TxtBookController.ReadState.FINISH && reader.readController.getCurrentPage() != null);
        return reader;
    }

    /**
     * Clicks one button of the most recently shown AlertDialog, runs the tasks that click posted,
     * and returns that dialog so a caller can later tell when a newer dialog has replaced it.
     */
    static Dialog button(int which) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        idle(0);
        return d;
    }

    /**
     * Reads the message of whichever AlertDialog was shown last, not of any particular one.
     */
    static String message() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** 听书 the first time: the prompt, the download, 立即听书. */
    static void listen(TxtBookBrowserActivity reader) throws Exception {
        reader.ttsBtn.performClick();
        // The prompt is kept so that the wait below ends only when some other dialog becomes the
        // latest one.
        final Dialog prompt = button(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due, so timed
     * speech steps and countdowns run without real waiting; idle(0) runs only the tasks already
     * due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger's tap: the view is pressed while its click runs. */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        idle(0);
    }

    /**
     * A DOWN and an UP 50 ms apart at the page widget's centre, followed by running due tasks; the
     * listening tests use it to pause and resume.
     */
    static void tapPage(TxtBookBrowserActivity reader) {
        long t = SystemClock.uptimeMillis();
        float x = reader.pageWidget.getWidth() / 2f, y = reader.pageWidget.getHeight() / 2f;
        reader.pageWidget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.pageWidget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /**
     * Sends only a key-down, unlike ReaderTest's key helper, which also sends the key-up.
     */
    static void key(TxtBookBrowserActivity reader, int code) {
        reader.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle(0);
    }

    /** Where listening is: the page and the sentence on it. */
    static String spot(TxtBookBrowserActivity reader) {
        // Joins the page's start offset and the sentence index, for example "512/3", so a single
        // string comparison shows whether listening moved within the page or onto another page.
        return reader.readController.getCurrentPage().getStartOffset() + "/" + reader.sentenceIndex;
    }

    static TtsService startedService(TxtBookBrowserActivity reader) {
        // Consumes the next started-service intent from the reader's shadow and builds the service
        // from it, running create and one onStartCommand with flags 0 and start id 1.
        Intent started = shadowOf(reader).getNextStartedService();
        return Robolectric.buildService(TtsService.class, started).create().startCommand(0, 1).get();
    }

    static View notificationView(TtsService service) {
        // Inflates the RemoteViews of the last foreground notification into a real view tree, so
        // its text can be read and its buttons clicked.
        Notification n = shadowOf(service).getLastForegroundNotification();
        return n.contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void firstListenDownloadsThePluginAndReadsThePageSentenceBySentence() throws Exception {
        TxtBookBrowserActivity reader = openReader(1001L, "论语", "孔子");
        reader.ttsBtn.performClick();
        final Dialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message().contains("下载听书插件"));
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("插件正在下载", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        assertEquals("听书插件已下载完成，是否立即听书", message());
        button(DialogInterface.BUTTON_POSITIVE);

        // After the download, the app's private libs directory holds exactly four entries.
        assertEquals(4, reader.getDir("libs", Context.MODE_PRIVATE).list().length);
        assertTrue(reader.ttsMode);
        assertFalse(reader.loadingDialog.isShowing());
        View nv = notificationView(startedService(reader));
        assertEquals("论语", ((TextView) nv.findViewById(R.id.book_name)).getText().toString());
        assertEquals("孔子", ((TextView) nv.findViewById(R.id.author)).getText().toString());

        // one sentence after another (200 ms a character), the page turning at its end
        TextPage first = reader.readController.getCurrentPage();
        assertEquals(0, reader.sentenceIndex);
        // Idling for exactly the first sentence's length times 200 ms moves to the next sentence;
        // a 10-character sentence, for example, needs 2000 ms.
        idle(reader.sentences[0].length() * 200L);
        assertEquals(1, reader.sentenceIndex);
        int spoken = 1;
        // Sentences are spoken until the page changes; the cap of 50 makes a stalled reader fail
        // the test instead of looping forever.
        while (reader.readController.getCurrentPage() == first && spoken < 50) {
            idle(reader.sentences[reader.sentenceIndex].length() * 200L);
            spoken++;
        }
        assertEquals(first.getEndOffset(), reader.readController.getCurrentPage().getStartOffset());
        // The sentence count equals the number of pieces when the page is split at 。 or ！;
        // String.split drops trailing empty pieces, so "甲。乙！" gives 2 and "甲。乙！丙" gives 3.
        assertEquals(first.getText().split("。|！").length, spoken);
        // On the new page, listening starts again from sentence 0.
        assertEquals(0, reader.sentenceIndex);
        assertTrue(reader.ttsMode);
    }

    @Test
    public void theLastPagesEmptySentenceIsSkippedAndTheBooksEndLeavesListening() throws Exception {
        // 战国策's last page is "！”": its first sentence is empty
        TxtBookBrowserActivity reader = openReader(1003L, "战国策", "刘向");
        reader.nextText.performClick(); // 下一章
        TestSupport.waitFor(() -> TxtBookController.getState() == TxtBookController.ReadState.FINISH && reader.readController.getChapterIndex() == 1);
        // Volume-down turns forward until the chapter's last page.
        while (!reader.readController.isAtLastPage()) {
            key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        // One step back with volume-up means listening starts on the page before the last and has
        // to cross into it.
        key(reader, KeyEvent.KEYCODE_VOLUME_UP);
        TextPage before = reader.readController.getCurrentPage();
        listen(reader);
        startedService(reader);

        // task by task: the sentence a page turn starts with is never empty
        boolean metEmpty = false;
        TextPage page = before;
        // The looper is run one task at a time, so each page change is checked at the moment it
        // happens; the loop ends once ttsMode turns off, or after 5000 tasks.
        for (int i = 0; reader.ttsMode && i < 5000; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (reader.ttsMode && reader.readController.getCurrentPage() != page) {
                page = reader.readController.getCurrentPage();
                assertNotEquals("", reader.sentences[reader.sentenceIndex]);
                // Records whether any page reached while listening had an empty first sentence,
                // which proves the skip was actually exercised.
                metEmpty |= reader.sentences[0].isEmpty();
            }
        }
        assertTrue(metEmpty);
        assertFalse(reader.ttsMode);
        TextPage last = reader.readController.getCurrentPage();
        // Listening stopped on the page directly after the starting one, and that page reaches the
        // chapter's total length.
        assertEquals(before.getEndOffset(), last.getStartOffset());
        assertEquals(last.getTotalLength(), last.getEndOffset());
        assertEquals("已退出听书模式", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(reader).getNextStoppedService());
    }

    @Test
    public void thePageAndTheNotificationPauseResumeAndStop() throws Exception {
        TxtBookBrowserActivity reader = openReader(1001L, "论语", "孔子");
        listen(reader);
        TtsService service = startedService(reader);
        View nv = notificationView(service);

        // The first page tap pauses: a minute later the spot is unchanged and the listening panel
        // is shown.
        tapPage(reader);
        String at = spot(reader);
        idle(60000);
        assertEquals(at, spot(reader));
        assertEquals(View.VISIBLE, reader.ttsLayout.getVisibility());
        // A second tap resumes: the spot moves on and the panel is hidden.
        tapPage(reader);
        idle(60000);
        assertNotEquals(at, spot(reader));
        assertEquals(View.GONE, reader.ttsLayout.getVisibility());

        nv.findViewById(R.id.resume).performClick(); // the playing notification's button pauses
        idle(0);
        // A fresh view is taken from the latest notification, because nv was inflated from the
        // notification posted before the pause.
        assertEquals(View.VISIBLE, notificationView(service).findViewById(R.id.pause).getVisibility());
        at = spot(reader);
        idle(60000);
        assertEquals(at, spot(reader));
        assertEquals(View.VISIBLE, reader.ttsLayout.getVisibility());
        // The pause button of the earlier view resumes listening.
        nv.findViewById(R.id.pause).performClick();
        idle(60000);
        assertNotEquals(at, spot(reader));

        nv.findViewById(R.id.stop).performClick();
        idle(0);
        assertFalse(reader.ttsMode);
        assertNotNull(shadowOf(reader).getNextStoppedService());
    }

    @Test
    public void voicesCheckTheNetworkAndTheChoiceIsKeptForTheNextListenWhichNeedsNoDownload() throws Exception {
        TxtBookBrowserActivity reader = openReader(1001L, "论语", "孔子");
        listen(reader);
        // Offline female is stored as voice 0; online male with emotion is stored as 3.
        tap(reader.rbtnOfflineFemale);
        assertEquals(0, reader.appConfig.getVoice());
        tap(reader.rbtnOnlineMaleEmotion);
        assertEquals(3, reader.appConfig.getVoice());
        // Picking an online voice clears the offline group, and -1 means no button in that group
        // is checked.
        assertEquals(-1, reader.offlineVoiceGroup.getCheckedRadioButtonId());

        // the network drops: an online voice falls back to the offline male voice, and can't be chosen
        ConnectivityManager cm = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later in the test.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The connectivity broadcast is what lets the reader notice that the network is gone;
        // changing the shadow alone sends nothing.
        reader.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertEquals("网络不给力，切换到离线语音", ShadowToast.getTextOfLatestToast());
        // The fallback voice 1 is offline male, and its radio button becomes checked.
        assertEquals(1, reader.appConfig.getVoice());
        assertTrue(reader.rbtnOfflineMale.isChecked());
        tap(reader.rbtnOnlineLolita);
        assertEquals("无网络，在线语音不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, reader.onlineVoiceGroup.getCheckedRadioButtonId());
        assertEquals(1, reader.appConfig.getVoice());

        shadowOf(cm).setActiveNetworkInfo(online);
        tap(reader.rbtnOnlineFemaleEmotion);
        reader.ttsSpeedBar.setProgress(80);
        // No real drag happens, so the listener's stop-tracking callback is called directly, and
        // that is the step after which the speed of 80 is read back.
        shadowOf(reader.ttsSpeedBar).getOnSeekBarChangeListener().onStopTrackingTouch(reader.ttsSpeedBar);
        assertEquals(80, reader.appConfig.getVoiceSpeed());

        tap(reader.ttsExitButton); // 退出
        assertFalse(reader.ttsMode);
        assertEquals("已退出听书模式", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(reader).getNextStoppedService());
        key(reader, KeyEvent.KEYCODE_BACK);

        // the book again: 听书 loads the plugin at once, with the chosen voice and speed
        TxtBookBrowserActivity again = openReader(1001L, "论语", "孔子");
        again.ttsBtn.performClick();
        idle(0);
        // The latest dialog is the loading dialog itself, which shows that no download prompt
        // appeared.
        assertSame(again.loadingDialog, ShadowAlertDialog.getLatestAlertDialog()); // no download prompt
        assertTrue(again.ttsMode);
        assertNotNull(shadowOf(again).getNextStartedService());
        assertTrue(again.rbtnOnlineFemaleEmotion.isChecked());
        assertEquals(80, again.ttsSpeedBar.getProgress());
    }

    @Test
    public void aSleepTimerCountsDownAndEndsListeningAndALongPressCancelsIt() throws Exception {
        TxtBookBrowserActivity reader = openReader(1002L, "道德经", "老子");
        listen(reader);
        tap(reader.rbtnTimeOff15);
        assertEquals("长按取消定时", ShadowToast.getTextOfLatestToast());
        idle(1000);
        // One second after choosing 15 minutes, the button's label shows the time left as mm:ss.
        assertEquals("14:59", reader.rbtnTimeOff15.getText().toString());
        // The long click is consumed (it returns true), restores the label and clears the group's
        // selection.
        assertTrue(reader.rbtnTimeOff15.performLongClick());
        assertEquals("15分钟", reader.rbtnTimeOff15.getText().toString());
        assertEquals(-1, reader.timeOffGroup.getCheckedRadioButtonId());

        // five minutes of 道德经 run into its second chapter, preloaded as the book opened
        TestSupport.waitFor(() -> reader.chapters.get(1).getContent() != null);
        tap(reader.rbtnTimeOff5);
        // One second before five minutes have passed, listening is still on; the final second ends
        // it.
        idle(5 * 60000 - 1000);
        assertTrue(reader.ttsMode);
        idle(1000);
        assertFalse(reader.ttsMode);
        assertNotNull(shadowOf(reader).getNextStoppedService());
    }

    @Test
    public void aCancelledOrFailedDownloadCanBeTriedAgain() throws Exception {
        TxtBookBrowserActivity reader = openReader(1001L, "论语", "孔子");
        reader.ttsBtn.performClick();
        // Cancels the first prompt; a second click must then show a new one.
        Dialog prompt = button(DialogInterface.BUTTON_NEGATIVE);
        reader.ttsBtn.performClick();
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing listens there: the download fails
        try {
            button(DialogInterface.BUTTON_POSITIVE);
            // Both the failure toast and the cleared downloading flag are awaited, so the
            // assertions that follow see the final state.
            TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()) && !reader.appConfig.getIsTtsDownloading());
        } finally {
            // The previous proxy port is put back even if the wait fails, so later tests can reach
            // the server.
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(reader.appConfig.getIsTtsDownloaded());
        assertFalse(reader.ttsMode);
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        reader.ttsBtn.performClick();
        // After the failure, 听书 offers the download prompt again.
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theListeningServiceIsNotRestartedWithoutItsReader() {
        // The service is created but never started; onStartCommand is called directly to read the
        // restart policy it returns.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TtsService.class).putExtra("book_name", "论语");
        TtsService service = Robolectric.buildService(TtsService.class, start).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
    }
}
