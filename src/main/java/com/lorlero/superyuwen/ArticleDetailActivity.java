/*
 * Displays one article fetched by the title passed in the launching intent, and reads its subtitle
 * aloud with a progress bar. onCreate colors the status bar, binds views, configures the WebView,
 * then calls loadArticle. The network callback hands the Article to showArticle, which fills in
 * the title and author, wires the appreciation, speak and translation toggles, and renders the
 * content through loadData. Playback runs through AudioMgr; once it reports a positive duration,
 * startProgressTimer ticks once a second and posts UI updates to the main-thread handler. The
 * click listeners, the timer and the seek bar callbacks share isPlaying, isPaused, progressIndex,
 * duration, mediaPlayer and progressTimer.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlero.superyuwen.article.Article;
import com.lorlero.superyuwen.article.ArticleData;
import com.lorlero.superyuwen.article.ArticleDataMan;
import com.lorlero.superyuwen.keyword.KeyWordDataMan;
import com.tormevex.base.util.TimeUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.AudioMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ArticleDetailActivity extends ETActivity implements SeekBar.OnSeekBarChangeListener {
    private String articleTitle = "";
    private LinearLayout titleContainer;
    private WebView webView;
    private TextView authorText;
    private TextView titleText;
    TextView appreciationText;
    ImageView speakIcon;
    TextView translateBtn;
    RelativeLayout speakBottomLayout;
    TextView startTimeText;
    private TextView endTimeText;
    SeekBar seekBar;
    ImageView stopBtn;
    Article article;
    /**
     * Length of the current voice in milliseconds, set by startProgressTimer and read on every
     * tick.
     */
    long duration;
    Timer progressTimer;
    /**
     * Seconds elapsed as counted by timer ticks; reset to 0 on stop or at the end, and resynced
     * from the seek bar when the user drags it.
     */
    int progressIndex;
    /**
     * Player handed over by the AudioMgr duration callback; user seeks go to it, so dragging the
     * seek bar does nothing before that callback has fired.
     */
    MediaPlayer mediaPlayer;
    private SystemBarTintManager mTintManager;
    /**
     * Decides whether a tap on the speak icon starts or stops the voice; it is also cleared when
     * the timer reaches the end.
     */
    boolean isPlaying = false;
    boolean isPaused = false;//初始未暂停
    private boolean isDetailLoaded = false;
    /**
     * Created with the activity on the main thread, so runnables posted to it from the timer
     * thread update views there.
     */
    final Handler handler = new Handler();

    private void loadArticleTitle() {
        // Replaces the empty default with the intent extra; it must run before loadArticle at the
        // end of onCreate.
        articleTitle = (String) getIntent().getSerializableExtra("articleTitle");
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the status bar color is set directly; API 19 and 20 use the
        // translucent flag plus a tint view; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                // Translucent status bar below LOLLIPOP
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Then tint it with the main color
                mTintManager = new SystemBarTintManager(this);
                mTintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));// 设置一个颜色给系统栏
                mTintManager.setStatusBarTintEnabled(true);
            }
        }
        // The layout must be inflated before initViews and the findViewById calls below, which
        // would otherwise find no views.
        setContentView(R.layout.activity_article_detail);
        loadArticleTitle();
        initViews();

        translateBtn = ((TextView) findViewById(R.id.toggleContentBtn));
        translateBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        webView = (WebView) findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);

        WebSettings settings = webView.getSettings();
        webView.getSettings().setAppCacheEnabled(true);
        // JavaScript is on, and zoom and the wide viewport are off, so the viewport meta and body
        // CSS injected by loadData decide the layout.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                System.out.println("shouldInterceptRequest:" + url);
                if (url.endsWith("cj_all_picture.png")) {
                }
                return null;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating, so any link without the
                // view_escape_identify=1 marker is swallowed and only marked URLs load in place.
                if (null != url && !url.contains("view_escape_identify=1"))
                    return true;
                else
                    return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }
        });
        setOverScrollMode(webView);

        // Runs last so that the WebView and all bound views exist before the asynchronous callback
        // can reach showArticle.
        loadArticle(articleTitle);
    }

    private void initViews() {
        titleContainer = (LinearLayout) findViewById(R.id.articleTitleContainer);
        authorText = (TextView) findViewById(R.id.authorText);
        titleText = (TextView) findViewById(R.id.articleTitleText);
        appreciationText = (TextView) findViewById(R.id.appreciationText);
        appreciationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        speakIcon = (ImageView) findViewById(R.id.speakArticleIV);
        speakBottomLayout = (RelativeLayout) findViewById(R.id.speakArticleBottomRL);
        startTimeText = (TextView) findViewById(R.id.startTimeText);
        endTimeText = (TextView) findViewById(R.id.endTimeText);
        stopBtn = (ImageView) findViewById(R.id.stopBtn);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isPaused is flipped first and AudioMgr is told afterwards; the timer checks
                // isPaused on each tick and skips its UI update while it is true, so the shown
                // time freezes along with the audio.
                if (isPaused) {
                    stopBtn.setImageResource(R.drawable.icon_start);
                    isPaused = false;
                    AudioMgr.restartPlayVoice();
                } else {
                    isPaused = true;
                    stopBtn.setImageResource(R.drawable.icon_stop);
                    AudioMgr.pausePlayVoice();
                }

            }
        });
    }

    private void showArticle(final Article article) {
        titleText.setText(article.getTitle());
        authorText.setText(article.getAuthor());
        LayoutInflater inflator = LayoutInflater.from(this);
        // Each title character gets its own keyword_row view with zero margins, so a
        // four-character title adds four views that sit flush.
        for (int i = 0; i < article.getTitle().length(); i++) {
            View view = inflator.inflate(R.layout.keyword_row, titleContainer, false);
            TextView charText = (TextView) view.findViewById(R.id.wordText_row);
            charText.setText(String.valueOf(article.getTitle().charAt(i)));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
            titleContainer.addView(view);
        }
        // The appreciation toggle appears only when appreciation text exists; its current label
        // decides which body loads, and both branches hide the speak icon.
        if (!TextUtils.isEmpty(article.getAppreciation())) {
            appreciationText.setText("赏析");
            appreciationText.setVisibility(View.VISIBLE);
            appreciationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speakIcon.setVisibility(View.GONE);
                    if ("赏析".equalsIgnoreCase(appreciationText.getText().toString())) {
                        loadData(article.getAppreciation());
                        appreciationText.setText("退出赏析");
                    } else {
                        loadData(article.getContent());
                        appreciationText.setText("赏析");
                    }
                }
            });
        }
        // The speak icon is shown only for non-empty content; its listener switches between start
        // and stop based on isPlaying.
        if (!TextUtils.isEmpty(article.getContent())) {
            speakIcon.setVisibility(View.VISIBLE);
            speakIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPlaying) {
                        speakIcon.setImageResource(R.drawable.icon_play);
                        stopBtn.setImageResource(R.drawable.icon_start);
                        isPlaying = true;
                        speakBottomLayout.setVisibility(View.VISIBLE);
                        // The subtitle, not the content, is what gets sent to speech.
                        String subtitle = article.getSubtitle().trim();

                        // Sentence punctuation, quotes, question marks, apostrophes and ampersands
                        // all become commas before the text is built into the speech URL, e.g.
                        // "a.b?c" becomes "a,b,c".
                        subtitle = subtitle.replace(".", ",")
                                .replace("。", ",")
                                .replace("：", ",")
                                .replace("？", ",")
                                .replace("“", ",")
                                .replace("”", ",")
                                .replace("，", ",")
                                .replace(",", ",")
                                .replace("?", ",")
                                .replace("'", ",")
                                .replace("&", ",");

                        AudioMgr.startPlayVoice(KeyWordDataMan.getKeyWordDataMan().getSpeakURL(subtitle), new AudioMgr.SuccessListener() {
                            @Override
                            public void success() {
                            }

                            @Override
                            public void playover() {
                            }

                            @Override
                            public void getDuration(final long duration, final MediaPlayer mp) {
                                // The timer starts only when AudioMgr reports a positive length
                                // together with a player; otherwise the bottom bar stays visible
                                // with no progress shown.
                                if (duration > 0) {
                                    if (mp != null) {
                                        mediaPlayer = mp;
                                        ArticleDetailActivity.this.startProgressTimer(duration, mp);
                                    }
                                }
                            }
                        });
                    } else {
                        // The stop path cancels the timer, zeroes progressIndex and the seek bar,
                        // shows 0 as the start time, hides the bar, clears the pause flag and then
                        // stops the voice.
                        speakIcon.setImageResource(R.drawable.icon_unpaly);
                        if (progressTimer != null) {
                            progressTimer.cancel();
                        }
                        isPlaying = false;
                        progressIndex = 0;
                        seekBar.setProgress(0);
                        startTimeText.setText(TimeUtil.formatTime(progressIndex * 1000));
                        speakBottomLayout.setVisibility(View.GONE);
                        isPaused = false;
                        AudioMgr.stopPlayVoice();
                    }
                }
            });
        }
        // The original content is always the first body shown, before any toggle is used.
        loadData(article.getContent());

        // This toggle is driven by its label text: showing the translation hides the speak icon,
        // and going back to the original shows the icon again.
        if (!TextUtils.isEmpty(article.getTranslation())) {
            translateBtn.setText("译文");
            translateBtn.setVisibility(View.VISIBLE);
            translateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("原文".equalsIgnoreCase(translateBtn.getText().toString())) {
                        speakIcon.setVisibility(View.VISIBLE);
                        loadData(article.getContent());
                        translateBtn.setText("译文");
                    } else {
                        speakIcon.setVisibility(View.GONE);
                        loadData(article.getTranslation());
                        translateBtn.setText("原文");

                    }
                }
            });
        }
    }

    /**
     * @param durationMillis 毫秒值
     */
    final void startProgressTimer(final long durationMillis, MediaPlayer player) {
        // For example, 95000 is shown as a 95-second end time.
        duration = durationMillis;
        endTimeText.setText(TimeUtil.formatTime(durationMillis));
        // Each call creates a new Timer and replaces progressTimer. Only the latest timer can be
        // cancelled through progressTimer.
        progressTimer = new Timer();
        // Runs on the Timer thread, so it only checks isPaused and leaves all view work to the
        // runnable posted to handler.
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                if (!isPaused) {
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Counts one second per tick; with duration 3000, the third tick gives
                            // 3000 >= 3000, which resets the UI to the stopped state and cancels
                            // the timer.
                            progressIndex++;
                            if (progressIndex * 1000 >= duration && progressTimer != null) {
                                progressIndex = 0;
                                seekBar.setProgress(0);
                                speakIcon.setImageResource(R.drawable.icon_unpaly);
                                speakBottomLayout.setVisibility(View.GONE);
                                isPlaying = false;
                                startTimeText.setText(TimeUtil.formatTime(progressIndex * 1000));
                                stopBtn.setImageResource(R.drawable.icon_stop);
                                isPaused = false;
                                progressTimer.cancel();
                            }
                            // The max is the duration in milliseconds, so the player's position in
                            // ms uses the same scale; these lines also run on the final tick,
                            // after the reset above.
                            seekBar.setMax((int) duration);
                            seekBar.setProgress(player.getCurrentPosition());
                            startTimeText.setText(TimeUtil.formatTime(progressIndex * 1000));
                        }
                    };
                    handler.postDelayed(myRunnable, 0);
                }
            }
        };

        //开始任务
        progressTimer.schedule(tt, 0, 1000);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the user's changes seek the player; the timer's own setProgress follows the player.
        // progressIndex is resynced, e.g. progress 12500 gives 12.
        if (fromUser && mediaPlayer != null) {
            // Progress is already in milliseconds because the timer sets the seek bar max to the
            // duration.
            mediaPlayer.seekTo(progress);
            progressIndex = progress / 1000;
            startTimeText.setText(TimeUtil.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @SuppressLint("NewApi")
    private void loadArticle(String title) {
        // An empty title skips the request entirely.
        if (title.isEmpty()) {
            return;
        }
        ArticleDataMan.getArticleDataMan().pullArticleDetail(new HttpModuleHandleListener() {

            @Override
            public void onFail(Object req, String errMsg) {

            }

            @Override
            public void onComplete(Object req, Object resp) {
                // A null response shows a not-found toast; a response whose inner article is null
                // leaves the screen unchanged.
                ArticleData data = (ArticleData) resp;
                if (data != null) {
                    article = data.getData();
                    if (article != null) {
                        showArticle(article);
                    }
                } else {
                    ToastUtils.show("未找到相关内容");
                }
            }
        }, title);
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode(WebView webView) {
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void loadData(String data) {
        // Puts a head with a UTF-8 charset, a fixed-scale viewport and the CSS from loadFont in
        // front of the raw body HTML; the body is inserted as is, without escaping.
        data = "<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n<style type='text/css'> \n<!--\n\n" + loadFont() + "\n-->\n </style>\n</head>\n" + data;
        webView.loadDataWithBaseURL("http://www.baidu.com", data, "text/html", "utf-8", null);
    }

    public String loadFont() {
        StringBuilder sb = new StringBuilder();
        sb.append("body {");
        sb.append("font-family:'palatino';");
        sb.append("line-height:36px;");
        sb.append("font-size:18px;");//px,em   1em=16px;
        sb.append("padding:12px;");
        sb.append("}\n");

        sb.append("@font-face {");
        sb.append("font-family: 'palatino';");
        sb.append("font-style: normal;");
        sb.append("font-weight: normal;");
        sb.append("src: url('file:///android_asset/palatino.ttf') ;}\n");

        return sb.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The voice stops whenever the screen leaves the foreground.
        AudioMgr.stopPlayVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks from posting UI work to handler after the views are
        // gone.
        if (progressTimer != null)
            progressTimer.cancel();
    }

    @Override
    public Map<String, Object> getStatMap() {
        return new HashMap<>();
    }

    @Override
    public String getStatType() {
        return "ytata_acticle_detail";
    }

    @Override
    public String getStatValue() {
        // Identifies the article as id-title, e.g. id 7 with title ABC gives "7-ABC"; it stays
        // empty until the article has loaded.
        return article == null ? "" : article.getId() + "-" + article.getTitle();
    }


}
