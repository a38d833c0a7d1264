/*
 * Shows one KeyWord passed in the intent: its phrase, spell and meaning in text views, and its
 * story as HTML in a WebView. onCreate tints the status bar, reads the extra, binds the views and
 * then configures the WebView. Tapping the phrase or the spell area plays audio from a URL built
 * from the phrase text. loadData wraps the story in a head with a viewport and a style block from
 * loadFont before loading it.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlero.superyuwen.keyword.KeyWord;
import com.lorlero.superyuwen.keyword.KeyWordDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.ytool.book.data.AudioMgr;

public class RecommendArticleDetailActivity extends ETActivity {

    private WebView webView;
    private View spellContainer;
    TextView phraseText;
    private TextView spellText;
    private TextView meanText;
    private KeyWord keyWord;
    private com.readystatesoftware.systembartint.SystemBarTintManager statusBarTint;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        // From Lollipop on, the status bar color is set directly. On KitKat the bar is made
        // translucent and the tint manager draws the color behind it. Below KitKat the bar is left
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarTint = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
                statusBarTint.setStatusBarTintColor(getResources().getColor(R.color.main_color));
                statusBarTint.setStatusBarTintEnabled(true);
            }
        }
        keyWord = (KeyWord) getIntent().getSerializableExtra("keyWord");
        bindViews();
        webView = (WebView) findViewById(R.id.webview);
        // bindKeyWord needs the views from bindViews and the WebView. It fails if the "keyWord"
        // extra is missing, or if its spell or story is null.
        bindKeyWord(keyWord);





        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        final WebSettings setting = webView.getSettings();
        // App cache and JavaScript are on, while zoom and the wide viewport are off, so the page
        // lays out at device width, as the viewport meta in loadData also asks.
        webView.getSettings().setAppCacheEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setUseWideViewPort(false);

        webView.setWebViewClient(new WebViewClient() {

            // Returning null lets the WebView fetch every resource itself; the URL is only
            // printed.
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                System.out.println("shouldInterceptRequest:" + url);
                if (url.endsWith("cj_all_picture.png")) {
                }
                return null;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }


            // Returning true stops the WebView from following a link. Only URLs containing
            // view_escape_identify=1 load inside it, and a null URL is left to the WebView as
            // well.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                if (url.contains("view_escape_identify=1")) {
                    return false;
                } else {
                    return true;
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        // Progress is ignored, and returning false from onConsoleMessage leaves console messages
        // to the default handling.
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {

            }

            public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
                return false;
            }
        });
        setOverScrollMode(webView);///不滚动的时候不显示水波纹
    }


    private void bindViews(){
        phraseText = (TextView) findViewById(R.id.phraseText);
        spellText = (TextView) findViewById(R.id.spellText);
        meanText = (TextView) findViewById(R.id.meanText);
        // KeyWordDataMan turns the trimmed phrase text into an audio URL, which AudioMgr plays.
        // The callbacks are left empty.
        phraseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String spellPath = KeyWordDataMan.getKeyWordDataMan().getSpeakURL(phraseText.getText().toString().trim());
                AudioMgr.startPlayVoice(spellPath, new AudioMgr.SuccessListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void playover() {

                    }

                    @Override
                    public void getDuration(long time, MediaPlayer mp) {

                    }
                });
            }
        });
        spellContainer = findViewById(R.id.spellContainer);

        // The spell area also plays the phrase's audio, built from phraseText and not from the
        // spell.
        spellContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String spellPath = KeyWordDataMan.getKeyWordDataMan().getSpeakURL(phraseText.getText().toString().trim());
                AudioMgr.startPlayVoice(spellPath, new AudioMgr.SuccessListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void playover() {

                    }

                    @Override
                    public void getDuration(long time, MediaPlayer mp) {

                    }
                });
            }
        });
    }

    @SuppressLint("NewApi")
    private void bindKeyWord(KeyWord keyWord){
        phraseText.setText(keyWord.getPhrase());
        // An empty spell hides its whole container, which also removes that tap target.
        if(keyWord.getSpell().isEmpty()){
            spellContainer.setVisibility(View.GONE);
        }else{
            spellContainer.setVisibility(View.VISIBLE);
        }
        spellText.setText(keyWord.getSpell());
        meanText.setText(keyWord.getMeans());
        // An empty story leaves the WebView with no content loaded.
        if(!keyWord.getStory().isEmpty()){
            loadData(keyWord.getStory());
        }
    }


    @SuppressLint("NewApi")
    public void setOverScrollMode(WebView webView) {
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void loadData(String htmlString) {
        // The CSS sits inside an HTML comment within <style>, and the story is appended directly
        // after </head>.
        String data_beg = "<head>\n"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
                + "<style type='text/css'> \n"
                + "<!--\n\n"
                + this.loadFont()
                + "\n-->\n </style>\n"
                + "</head>\n";


        String data = data_beg + htmlString;
        // Relative links in the story resolve against this base URL, and the null last argument
        // sets no history URL.
        webView.loadDataWithBaseURL("http://www.baidu.com", data, "text/html", "utf-8", null);
    }

    public String loadFont() {
        // The @font-face maps the name palatino to a font file in the app's assets. The body uses
        // that name with 18px text, a 36px line height and 12px padding.
        String font = "body {"
                + "font-family:'palatino';"
                + "line-height:36px;"
                + "font-size:18px;"
                + "padding:12px;"
                + "}\n"
                + "@font-face {"
                + "font-family: 'palatino';"
                + "font-style: normal;"
                + "font-weight: normal;"
                + "src: url('file:///android_asset/palatino.ttf') ;}\n";
        return font;
    }

}
