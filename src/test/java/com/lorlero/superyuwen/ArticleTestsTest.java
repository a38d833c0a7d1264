/*
 * Robolectric tests drive the article exercise screens through their views: sentence quizzes,
 * voice answers, recitation scoring with its recording and playback, paragraph choice, and the
 * timer across pauses and recreation. Articles come from the content server through
 * ArticleDataMan. Each screen's started intent is read back from its shadow and used to build the
 * next activity by hand. Recognised speech is fed with ActivityRecog.hear. Audio actually played
 * is counted through a static AtomicInteger that listenToPlayback resets.
 */
package com.lorlero.superyuwen;

import static com.lorlero.superyuwen.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.asr.ActivityRecog;
import com.lorlero.superyuwen.article.Article;
import com.lorlero.superyuwen.article.ArticleData;
import com.lorlero.superyuwen.article.ArticleDataMan;
import com.lorlero.yuwen.view.WhewView;
import com.tormevex.base.http.HttpModuleHandleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ArticleTestsTest {

    /**
     * Written by the pull listener and polled by waitFor in article().
     */
    private Article fetched;

    /** The article as the content server gives it (nothing in the app starts GuideTestActivity). */
    private Article article(String title) throws Exception {
        TestSupport.startServer();
        // Cleared first so that an article from an earlier call can't end the wait at once.
        fetched = null;
        // onFail does nothing, so a failed pull shows only as waitFor never seeing an article.
        ArticleDataMan.getArticleDataMan().pullArticleDetail(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object request, Object result) {
                fetched = ((ArticleData) result).getData();
            }

            @Override
            public void onFail(Object request, String error) {
            }
        }, title);
        TestSupport.waitFor(() -> fetched != null);
        return fetched;
    }

    private static Intent guideIntent(Article article) {
        return new Intent().putExtra("article", article);
    }

    /** The page of the pager that shows the given half sentence. */
    private static ViewGroup page(ViewPager pager, String shown) {
        // Searches only the pages the pager has built as children, so the wanted page must be the
        // current item or one next to it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View v = page.getChildAt(j);
                // EditText is itself a TextView; excluding it keeps a typed answer equal to the
                // shown half from being taken for the shown text.
                if (!(v instanceof EditText) && v instanceof TextView && ((TextView) v).getText().toString().equals(shown)) {
                    return page;
                }
            }
        }
        throw new AssertionError("no page shows " + shown);
    }

    private static EditText answer(ViewGroup page) {
        for (int j = 0; j < page.getChildCount(); j++) {
            if (page.getChildAt(j) instanceof EditText) {
                return (EditText) page.getChildAt(j);
            }
        }
        throw new AssertionError();
    }

    private static String result(ViewGroup page) {
        // Positional: the result line is taken to be each page's third child.
        return ((TextView) page.getChildAt(2)).getText().toString();
    }

    @Test
    public void sentenceTestFromGuide() throws Exception {
        Article a = article("静夜思");
        GuideTestActivity guide = Robolectric.buildActivity(GuideTestActivity.class, guideIntent(a)).setup().get();
        assertEquals("静夜思", ((TextView) guide.findViewById(R.id.title_text)).getText().toString());
        guide.findViewById(R.id.btn_sentence).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ArticleTestActivity.class.getName(), next.getComponent().getClassName());

        ArticleTestActivity test = Robolectric.buildActivity(ArticleTestActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) test.findViewById(R.id.viewPager);
        // The poem has two sentences, each with a comma, so there is one page per sentence.
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup first = page(pager, "床前明月光");
        // The padding spaces still give the correct-answer message, so the answer is compared
        // without surrounding blanks.
        answer(first).setText(" 疑是地上霜 ");
        test.findViewById(R.id.btn_check).performClick();
        assertEquals("回答正确", result(first));

        pager.setCurrentItem(1);
        // On this page the second half is shown, so the first half is the one asked, and a wrong
        // character brings back the full correct clause in the message.
        ViewGroup second = page(pager, "低头思故乡");
        answer(second).setText("举头望明日");
        test.findViewById(R.id.btn_check).performClick();
        assertEquals("回答错误，正确答案：举头望明月", result(second));
    }

    private static void touch(View v, int action) {
        // Down time, event time, x, y and meta state are all 0; only the action matters to the
        // mic's touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void voiceAnswerInSentenceTest() throws Exception {
        // The text is given directly as the "content" extra, so no server is needed.
        Intent intent = new Intent().putExtra("content", "床前明月光，疑是地上霜。举头望明月，低头思故乡。");
        ArticleSentenceTestActivity test = Robolectric.buildActivity(ArticleSentenceTestActivity.class, intent).setup().get();
        assertEquals("长按开始语音输入", ShadowToast.getTextOfLatestToast());
        ViewPager pager = (ViewPager) test.findViewById(R.id.viewPager);
        ViewGroup first = page(pager, "床前明月光");
        View mic = test.findViewById(R.id.btn_asr);

        // Press, then the heard text, then release; the answer box fills asynchronously, so the
        // test waits before reading it.
        touch(mic, MotionEvent.ACTION_DOWN);
        ActivityRecog.hear("疑是地上霜");
        touch(mic, MotionEvent.ACTION_UP);
        TestSupport.waitFor(() -> answer(first).getText().length() > 0);
        assertEquals("疑是地上霜", answer(first).getText().toString());
        test.findViewById(R.id.btn_check).performClick();
        assertEquals("回答正确", result(first));

        // Typing: the mic goes away; back to voice: the page's answer can't be typed.
        TextView toggle = (TextView) test.findViewById(R.id.btn_change_input);
        // Each tap of the toggle flips between typing and voice; the mic's visibility and the
        // answer box's enabled state move together.
        toggle.performClick();
        assertEquals(View.GONE, mic.getVisibility());
        assertTrue(answer(first).isEnabled());
        toggle.performClick();
        assertEquals(View.VISIBLE, mic.getVisibility());
        assertFalse(answer(first).isEnabled());

        // With no active network, pressing the mic gives the no-network toast instead of
        // listening.
        shadowOf((ConnectivityManager) test.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        touch(mic, MotionEvent.ACTION_DOWN);
        assertEquals("当前状态无网络，请切换文本输入方式", ShadowToast.getTextOfLatestToast());
        // The paused rings are drawn again once started.
        View wave = test.findViewById(R.id.wv);
        // Clearing the flag first means wasInvalidated can only be set by start().
        shadowOf(wave).clearWasInvalidated();
        ((WhewView) wave).start();
        assertTrue(shadowOf(wave).wasInvalidated());
    }

    /** Bytes of audio written to any AudioTrack (what the user hears played back). */
    private static final AtomicInteger played = new AtomicInteger();

    /**
     * Each call registers another listener that adds the byte length of every AudioTrack write;
     * the counter is atomic because writes may come from a playback thread.
     */
    private static void listenToPlayback() {
        played.set(0);
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.addAndGet(audio.length));
    }

    @Test
    public void recitationFromGuide() throws Exception {
        Article a = article("静夜思");
        File recording = new File(ArticleAsrActivity.mSamplePath + "/静夜思.pcm");
        // Deleted so the first check reports no recording and the later length can only come from
        // this recitation.
        recording.delete();
        listenToPlayback();
        GuideTestActivity guide = Robolectric.buildActivity(GuideTestActivity.class, guideIntent(a)).setup().get();
        guide.findViewById(R.id.btn_asr).performClick();
        Intent selectIntent = shadowOf(guide).getNextStartedActivity();
        ArticleSelectAsrAct select = Robolectric.buildActivity(ArticleSelectAsrAct.class, selectIntent).setup().get();
        select.findViewById(R.id.is_exist_file).performClick();
        assertEquals("无录音", ShadowToast.getTextOfLatestToast());
        // The header selects every paragraph.
        ((ListView) select.findViewById(R.id.content_list)).getChildAt(0).performClick();
        // Child 0 of the list is the header, whose click selects every paragraph before the start.
        select.findViewById(R.id.btn_start).performClick();
        Intent asr = shadowOf(select).getNextStartedActivity();
        assertEquals("静夜思", asr.getStringExtra("title"));
        assertEquals("唐代：李白", asr.getStringExtra("author"));

        ArticleAsrActivity recite = Robolectric.buildActivity(ArticleAsrActivity.class, asr).setup().get();
        assertEquals("开始背诵吧", ShadowToast.getTextOfLatestToast());
        // Two recognised results, one for each sentence, with no punctuation; the screen restores
        // the punctuation and the paragraph break in its text.
        ActivityRecog.hear("床前明月光疑是地上霜");
        ActivityRecog.hear("举头望明月低头思故乡");
        // The grade view exists only once the result screen has been inflated, so its presence
        // marks the end of the recitation.
        TestSupport.waitFor(() -> recite.findViewById(R.id.grade_text) != null);
        assertEquals("100分", text(recite, R.id.grade_text));
        assertEquals("真厉害，满分！", text(recite, R.id.praise_text));
        assertEquals("0", text(recite, R.id.false_count));
        assertEquals("0", text(recite, R.id.tips_count));
        assertTrue(text(recite, R.id.asr_text).contains("床前明月光，疑是地上霜。\n \n　　举头望明月，低头思故乡。"));
        assertTrue(recording.length() > 0);
        recite.findViewById(R.id.btn_play).performClick();
        // Playback must write exactly as many bytes as the recording holds: the PCM file is played
        // whole.
        TestSupport.waitFor(() -> played.get() == recording.length());

        recite.findViewById(R.id.btn_again).performClick();
        // Recite again closes this screen and starts a new one with the same paragraph list.
        assertTrue(recite.isFinishing());
        Intent again = shadowOf(recite).getNextStartedActivity();
        assertEquals(ArticleAsrActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(asr.getStringArrayListExtra("contents"), again.getStringArrayListExtra("contents"));

        // Back on the selection screen the recitation's recording can be replayed.
        played.set(0);
        // Built from the same selection intent; with the file now present, the existence check
        // plays it instead of the toast.
        ArticleSelectAsrAct reselect = Robolectric.buildActivity(ArticleSelectAsrAct.class, selectIntent).setup().get();
        reselect.findViewById(R.id.is_exist_file).performClick();
        TestSupport.waitFor(() -> played.get() == recording.length());
    }


    @Test
    public void recitationMarksWrongCharactersAndCountsHints() throws Exception {
        ArrayList<String> contents = new ArrayList<String>();
        // One paragraph led by an ideographic space, which the shown text keeps.
        contents.add("\u3000床前明月光，疑是地上霜。");
        Intent intent = new Intent().putStringArrayListExtra("contents", contents).putExtra("title", "静夜思").putExtra("author", "唐代：李白");
        ArticleAsrActivity recite = Robolectric.buildActivity(ArticleAsrActivity.class, intent).setup().get();
        ActivityRecog.hear("床前明月光");
        // After the first clause is heard, the text shows it with the comma that follows it.
        TestSupport.waitFor(() -> text(recite, R.id.asr_text).equals("\u3000床前明月光，"));

        // The hint is the rest of the clause still to be said; each opening counts.
        View tips = recite.findViewById(R.id.btn_tips);
        // Taps one and three open the hint and tap two closes it; only openings count, so the
        // count is 2.
        tips.performClick();
        assertEquals("疑是地上霜", text(recite, R.id.tips_text));
        tips.performClick();
        assertEquals(View.GONE, recite.findViewById(R.id.tips_text).getVisibility());
        tips.performClick();

        // The last character is misheard.
        ActivityRecog.hear("疑是地上双");
        TestSupport.waitFor(() -> recite.findViewById(R.id.grade_text) != null);
        // One wrong of the ten characters heard.
        assertEquals("90分", text(recite, R.id.grade_text));
        assertEquals("可惜，差点就满分，再接再厉！", text(recite, R.id.praise_text));
        assertEquals("1", text(recite, R.id.false_count));
        assertEquals("2", text(recite, R.id.tips_count));
        Spanned marked = (Spanned) ((TextView) recite.findViewById(R.id.asr_text)).getText();
        ForegroundColorSpan[] red = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        // Exactly one red span, and it covers just the misheard character.
        assertEquals(1, red.length);
        assertEquals("霜", marked.subSequence(marked.getSpanStart(red[0]), marked.getSpanEnd(red[0])).toString());
    }

    @Test
    public void onlyChosenParagraphsAreRecited() throws Exception {
        // Started with no article, the screen just closes.
        assertTrue(Robolectric.buildActivity(ArticleSelectAsrAct.class, new Intent()).create().destroy().get().isFinishing());
        ArticleSelectAsrAct select = Robolectric.buildActivity(ArticleSelectAsrAct.class, guideIntent(article("静夜思"))).setup().get();
        // With nothing chosen, start shows a toast and launches nothing.
        select.findViewById(R.id.btn_start).performClick();
        assertEquals("请选择背诵段落", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());

        // Rows follow the header; a second tap takes a row out again.
        ListView list = (ListView) select.findViewById(R.id.content_list);
        // Row positions count the header at 0. Paragraph 1 is chosen, paragraph 2 is chosen, then
        // paragraph 1 is taken out, so only the second paragraph, with its two leading spaces, is
        // sent.
        tapRow(list, 1);
        tapRow(list, 2);
        tapRow(list, 1);
        select.findViewById(R.id.btn_start).performClick();
        ArrayList<String> contents = shadowOf(select).getNextStartedActivity().getStringArrayListExtra("contents");
        assertEquals(Collections.singletonList("\u3000\u3000举头望明月，低头思故乡。"), contents);
    }

    @Test
    public void recitationKeepsTimeThroughPausesAndTurns() throws Exception {
        ArrayList<String> contents = new ArrayList<String>();
        contents.add("\u3000有朋自远方来；");
        Intent intent = new Intent().putStringArrayListExtra("contents", contents).putExtra("title", "学而").putExtra("author", "先秦：孔子");
        ActivityController<ArticleAsrActivity> c = Robolectric.buildActivity(ArticleAsrActivity.class, intent).setup();
        // Left and come back to three times, the clock still counts a second a second.
        for (int i = 0; i < 3; i++) {
            // If each resume left its own ticker running, the count would climb faster than one
            // per second and pass the bound below.
            c.pause().resume();
        }
        AsringFragment f = (AsringFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        int from = f.seconds;
        Thread.sleep(2000);
        // Allows one extra tick over the 2 s sleep for timing slack.
        assertTrue(f.seconds - from <= 3);

        // Turned mid-recitation, it starts over; the hint runs to the sentence's end.
        c.recreate();
        ActivityRecog.hear("有朋");
        TestSupport.waitFor(() -> text(c.get(), R.id.asr_text).equals("\u3000有朋"));
        c.get().findViewById(R.id.btn_tips).performClick();
        // The hint runs to the sentence's end and keeps the closing semicolon, since the sentence
        // has no comma after the spoken part.
        assertEquals("自远方来；", text(c.get(), R.id.tips_text));
        ActivityRecog.hear("自远方来");
        TestSupport.waitFor(() -> c.get().findViewById(R.id.grade_text) != null);

        // Turned on the result screen: the result and its recording stay.
        File recording = new File(ArticleAsrActivity.mSamplePath + "/学而.pcm");
        // The length is taken before recreation; an equal length afterwards shows the result
        // screen was restored without recording or rewriting.
        long length = recording.length();
        c.recreate();
        assertEquals("100分", text(c.get(), R.id.grade_text));
        assertEquals(length, recording.length());
    }

    private static void tapRow(ListView list, int position) {
        // Passes the row view, its position and the adapter's id, as a real tap would; positions
        // include the header.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void sentencePagesFollowTheSentenceIndex() throws Exception {
        // The second sentence has no comma: it gets no page, yet it counts for which half is asked.
        Intent intent = new Intent().putExtra("content", "一一，二二。三三？四四，五五，六六。七七，八八。九九，十十。甲甲，乙乙。丙丙，丁丁。戊戊，己己。");
        ArticleTestActivity test = Robolectric.buildActivity(ArticleTestActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) test.findViewById(R.id.viewPager);
        assertEquals(6, pager.getAdapter().getCount());
        // Page 1 is the third sentence, because the second has no page.
        pager.setCurrentItem(1);
        ViewGroup third = page(pager, "四四");
        answer(third).setText("五五");
        test.findViewById(R.id.btn_check).performClick();
        assertEquals("回答正确", result(third));
        pager.setCurrentItem(2);
        ViewGroup fourth = page(pager, "八八");
        // For a sentence whose first half is asked, the answer box is the page's first child.
        assertTrue(fourth.getChildAt(0) instanceof EditText);
        answer(fourth).setText("七七");
        test.findViewById(R.id.btn_check).performClick();
        assertEquals("回答正确", result(fourth));
    }
}
