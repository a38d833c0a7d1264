/*
 * Quizzes the user on a passed text one sentence at a time: each ViewPager page shows one clause
 * of a sentence and asks for the clause next to it. onCreate tints the status bar, splits the text
 * into sentences and clauses, and builds at most ten pages in setupItems, which relies on initView
 * having created viewPager and adapter. Answers are typed, or spoken by holding the microphone
 * button, which starts and stops short online recognition. handleMsg keeps the recognized text and
 * writes it to the current page when told to. The check button asks the adapter to check the
 * current page.
 */
package com.lorlero.superyuwen;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.asr.ActivityRecog;
import com.baidu.asr.recognization.CommonRecogParams;
import com.baidu.asr.recognization.online.OnlineShortRecogParams;
import com.lorlero.yuwen.view.SentencePageTransformer;
import com.lorlero.yuwen.view.SentenceTestAdapter;
import com.lorlero.yuwen.view.WhewView;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.ArticleTestItem;

import java.util.ArrayList;
import java.util.List;

public class ArticleSentenceTestActivity extends ActivityRecog {
    ViewPager viewPager;
    SentenceTestAdapter adapter;
    private SentencePageTransformer transformer;
    private TextView checkButton;
    TextView inputToggleButton;
    ImageView asrButton;
    WhewView waveView;

    private List<String[]> items = new ArrayList<String[]>();
    private String content;
    private String recognizedText = null;

    private boolean firstLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lollipop and later set the status bar colour directly. KitKat makes the bar translucent
        // and draws the colour behind it with SystemBarTintManager. Earlier versions keep the
        // default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
                tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));
                tintManager.setStatusBarTintEnabled(true);
            }
        }

        content = getIntent().getStringExtra("content");

        splitSentences();
        setupItems();
    }

    private void splitSentences() {
        // Sentences end at a full-width "。" or "？" and clauses at "，": "a，b。c，d？" gives items [a,
        // b] and [c, d]. Empty or missing content leaves items empty.
        if (!TextUtils.isEmpty(content)) {
            String[] sentences = content.split("。|？");
            for (String sentence : sentences) {
                String[] ss = sentence.split("，");
                items.add(ss);
            }
        }
    }

    private void setupItems() {
        for (int i = 0; i < items.size(); i++) {
            String[] item = items.get(i);

            // Only sentences with at least two clauses make a page, and only their first two
            // clauses are used. The parity of the sentence index, not of the page count, picks
            // which clause is shown: items[0] = [a, b] shows a and asks for b, while items[1] =
            // [c, d] shows d and asks for c.
            if (item.length > 1) {
                ArticleTestItem testItem = new ArticleTestItem();
                if (i % 2 == 0) {
                    testItem.setShowText(item[0]);
                    testItem.setFillText(item[1]);
                    testItem.setFirst(true);
                } else {
                    testItem.setShowText(item[1]);
                    testItem.setFillText(item[0]);
                    testItem.setFirst(false);
                }
                adapter.addItem(testItem);
                if (adapter.getCount() == 10) {
                    break;
                }
            }
        }
        viewPager.setAdapter(adapter);

        transformer = new SentencePageTransformer(viewPager, adapter);
        viewPager.setPageTransformer(false, transformer);

        viewPager.setPageMargin(20);
        // With at most ten pages, an offscreen limit of 10 keeps every page's view created while
        // swiping.
        viewPager.setOffscreenPageLimit(10);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // firstLaunch limits the hint to a single toast per activity instance, rather than one on
        // each resume.
        if (this.firstLaunch) {
            ToastUtils.show("长按开始语音输入");
            this.firstLaunch = false;
        }
    }

    @Override
    protected CommonRecogParams getApiParams() {
        // Short recognition with an empty folder and title, unlike the recitation screen.
        return new OnlineShortRecogParams(this, false, false, "", "");
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new SentenceTestAdapter();

        checkButton = (TextView) findViewById(R.id.btn_check);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.check(viewPager.getCurrentItem());
            }
        });

        inputToggleButton = (Button) findViewById(R.id.btn_change_input);
        inputToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the label equals sentence_input_text_asr, a tap relabels it
                // sentence_input_text_write, turns editing off on the current page and shows the
                // microphone button; otherwise it does the reverse. Both branches call
                // toggleSoftInput, which flips the keyboard's visibility rather than only hiding
                // it.
                if (inputToggleButton.getText().equals(getResources().getString(R.string.sentence_input_text_asr))) {
                    inputToggleButton.setText(getResources().getString(R.string.sentence_input_text_write));
                    adapter.setEditable(viewPager.getCurrentItem(), false);
                    asrButton.setVisibility(View.VISIBLE);

                    InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputToggleButton.setText(getResources().getString(R.string.sentence_input_text_asr));
                    adapter.setEditable(viewPager.getCurrentItem(), true);
                    asrButton.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        waveView = (WhewView) findViewById(R.id.wv);
        waveView.pause();

        asrButton = (ImageView) findViewById(R.id.btn_asr);
        asrButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hold to talk: pressing starts recognition and the wave animation, and lifting
                // stops both. Returning true claims the gesture so that ACTION_UP arrives. Without
                // a network, every touch event only shows a toast.
                if (AndroidUtils.isNetworkConnected(ArticleSentenceTestActivity.this)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ArticleSentenceTestActivity.this.start();
                            if (!waveView.isRunning()) {
                                waveView.start();
                                waveView.invalidate();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            ArticleSentenceTestActivity.this.stop();
                            if (waveView.isRunning()) {
                                waveView.stop();
                                waveView.pause();
                            }
                            break;
                    }
                } else {
                    ToastUtils.show("当前状态无网络，请切换文本输入方式");
                }
                return true;
            }
        });
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case 5:
                // Text is kept only when arg2 is 1. Case 6 writes the last kept text to the
                // current page, which is null if none has arrived since the last write.
                if (msg.arg2 == 1) {
                    recognizedText = msg.obj.toString();
                }
                // status is inherited from ActivityRecog, and only case 5 updates it here.
                status = msg.what;
                break;
            case 6:
                adapter.setAnswer(viewPager.getCurrentItem(), recognizedText);
                recognizedText = null;
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.article_test_layout;
    }
}
