/*
 * Shows the dictionary entry for one character or a multi-character word, given as the String
 * extra "keyWord". onCreate reads the extra, asks KeyWordDataMan to fetch the detail through a
 * listener, then binds the views. When the listener receives a KeyWord, it saves the entry to
 * search history and showKeyWord fills the screen. showKeyWord picks the single-character or word
 * layout by phrase length and turns synonyms, antonyms and the phrase into clickable spans through
 * setLink, which uses the shared spannable field. onClick plays the pronunciation for
 * currentPhrase and folds or unfolds the six section bodies.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lorlero.superyuwen.keyword.KeyWord;
import com.lorlero.superyuwen.keyword.KeyWordData;
import com.lorlero.superyuwen.keyword.KeyWordDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.AudioMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen for one keyword, which also gives the base activity its statistics type and value
 * through the three getStat overrides at the end.
 */
public class KeyWordDetailActivity extends ETActivity implements View.OnClickListener {

    private TextView titleText;
    private ImageView playVoiceIcon;
    private TextView wordText;
    private TextView wordSpellText;
    private TextView radicalText;
    private TextView strokeText;
    private TextView wuxingText;
    private TextView wubiText;
    private TextView synonymsText;
    private TextView antonymsText;
    private TextView phraseSpellText;
    private RelativeLayout playSpellLayout;

    //居中的提示及内容框，根据情况可以设置内容之后是否展开显示
    private RelativeLayout meanTextTip;
    private RelativeLayout relativeWordsTip;
    private RelativeLayout exampleTip;
    private RelativeLayout storyTip;
    //用作箭头的图标
    private ImageView meanTipIcon;
    private ImageView relativeTipIcon;
    private ImageView exampleTipIcon;
    private ImageView storyTipIcon;
    private RelativeLayout meanTextLayout;
    private RelativeLayout relativeWordLayout;
    private RelativeLayout storyLayout;

    private RelativeLayout singleWordLayout;
    private RelativeLayout wordPhraseLayout;

    private RelativeLayout relativeWordsLayout;

    private RelativeLayout exampleTextLayout;
    private RelativeLayout storyTextLayout;
    private RelativeLayout exampleLayout;


    //词典内容
    private TextView meanText;
    private TextView relativeWordText;
    private TextView exampleText;
    private TextView storyText;

    //上层传递过来的字词
    private String keyWord = "";

    private SystemBarTintManager tintManager;
    private LinearLayout phraseContainer;

    /**
     * Phrase whose audio the two play controls request; showKeyWord sets it only when the entry
     * has a non-empty spelling, so without one it stays empty.
     */
    private String currentPhrase = "";
    private RelativeLayout englishMeanTextLayout;
    private TextView englishMeanText;
    private TextView baikeText;
    private RelativeLayout baikeTextLayout;

    private ImageView baikeTipIcon;
    private RelativeLayout englishMeanTip;
    private RelativeLayout baikeTip;
    /**
     * Each expanded flag mirrors whether its section body is visible; onClick writes the flag
     * together with the arrow icon.
     */
    private boolean meanExpanded = false;
    private boolean relativeExpanded = false;
    private boolean exampleExpanded = false;
    private boolean storyExpanded = false;
    private boolean englishExpanded = false;
    private boolean baikeExpanded = false;
    private ImageView englishTipIcon;
    /**
     * Shared text buffer for setLink: the synonym, antonym and phrase blocks in showKeyWord each
     * assign a new SpannableString here before adding spans, so it must be assigned before setLink
     * is called.
     */
    private SpannableString spannable = null;


    /**
     * Replaces the empty default with the String stored under "keyWord"; loadKeyWord and
     * getStatValue both read the result.
     */
    private void readKeyWordExtra() {
        keyWord = (String) this.getIntent().getSerializableExtra("keyWord");
    }


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the window colours the status bar directly; on KitKat the bar is
        // made translucent and SystemBarTintManager paints the colour behind it; older versions
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));
                tintManager.setStatusBarTintEnabled(true);
            }
        }
        // The layout must be in place before bindViews looks views up by id.
        setContentView(R.layout.activity_keyword_detail);
        readKeyWordExtra();

        // The fetch result is passed to showKeyWord, which writes to the view fields that
        // bindViews assigns.
        loadKeyWord(keyWord);
        bindViews();
    }


    /**
     * Looks up the views of activity_keyword_detail and makes this activity the click listener of
     * the two play controls and the six section headers, which onClick tells apart by id.
     */
    private void bindViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        playVoiceIcon = (ImageView) findViewById(R.id.icon_playVoice);
        wordText = (TextView) findViewById(R.id.wordText);
        wordSpellText = (TextView) findViewById(R.id.wordSpellText);
        radicalText = (TextView) findViewById(R.id.wordbushouText);
        strokeText = (TextView) findViewById(R.id.wordbihuaText);
        wuxingText = (TextView) findViewById(R.id.wordwuxingText);
        wubiText = (TextView) findViewById(R.id.wordwubiText);
        phraseSpellText = (TextView) findViewById(R.id.wordPhraseSpellText);
        synonymsText = (TextView) findViewById(R.id.sysWordText);
        antonymsText = (TextView) findViewById(R.id.aysWordText);
        playSpellLayout = (RelativeLayout) findViewById(R.id.playSpell_wordPhraseRL);

        meanTextTip = (RelativeLayout) findViewById(R.id.meanTextTip);
        meanTextLayout = (RelativeLayout) findViewById(R.id.meanTextRL);
        relativeWordsTip = (RelativeLayout) findViewById(R.id.relativeWordsTip);
        relativeWordLayout = (RelativeLayout) findViewById(R.id.relativeWordTextRL);
        relativeWordsLayout = (RelativeLayout) findViewById(R.id.relativeWordsRL);
        exampleTip = (RelativeLayout) findViewById(R.id.exampleTip);
        exampleTextLayout = (RelativeLayout) findViewById(R.id.exampleTextRL);
        exampleLayout = (RelativeLayout) findViewById(R.id.exampleRL);
        storyTip = (RelativeLayout) findViewById(R.id.storyTip);
        storyTextLayout = (RelativeLayout) findViewById(R.id.storyTextRL);
        storyLayout = (RelativeLayout) findViewById(R.id.storyRL);
        englishMeanTip = (RelativeLayout) findViewById(R.id.englishMeanTip);
        englishMeanTextLayout = (RelativeLayout) findViewById(R.id.englishMeanTextRL);

        singleWordLayout = (RelativeLayout) findViewById(R.id.singleWordRL);
        wordPhraseLayout = (RelativeLayout) findViewById(R.id.wordPhraseRL);
        phraseContainer=(LinearLayout) findViewById(R.id.phraseContainer);

        baikeTip = (RelativeLayout) findViewById(R.id.baikeTip);
        baikeTextLayout = (RelativeLayout) findViewById(R.id.baikeTextRL);

        meanText = (TextView) findViewById(R.id.meanText);
        relativeWordText = (TextView) findViewById(R.id.relativeWordText);
        exampleText = (TextView) findViewById(R.id.exampleText);
        storyText = (TextView) findViewById(R.id.storyText);
        englishMeanText = (TextView) findViewById(R.id.englishMeanText);
        baikeText = (TextView) findViewById(R.id.baikeText);

        meanTipIcon = (ImageView) findViewById(R.id.meanTipIV);
        relativeTipIcon = (ImageView) findViewById(R.id.relativeTipIV);
        englishTipIcon = (ImageView) findViewById(R.id.englishTipIV);
        baikeTipIcon = (ImageView) findViewById(R.id.baikeTipIV);
        exampleTipIcon = (ImageView) findViewById(R.id.exampleTipIV);
        storyTipIcon = (ImageView) findViewById(R.id.storyTipIV);


        playSpellLayout.setOnClickListener(this);
        playVoiceIcon.setOnClickListener(this);
        meanTextTip.setOnClickListener(this);
        relativeWordsTip.setOnClickListener(this);
        englishMeanTip.setOnClickListener(this);
        baikeTip.setOnClickListener(this);
        exampleTip.setOnClickListener(this);
        storyTip.setOnClickListener(this);
    }


    @SuppressLint("NewApi")
    private void showKeyWord(KeyWord keyWord) {
        // Any phrase whose length is not exactly one char, including an empty one, takes the word
        // branch: word layout, example and story shown, related words hidden; a single char takes
        // the reverse.
        if (keyWord.getPhrase().length() != 1) {
            titleText.setText("词语详情");
            singleWordLayout.setVisibility(View.GONE);
            wordPhraseLayout.setVisibility(View.VISIBLE);
            relativeWordsLayout.setVisibility(View.GONE);
            exampleLayout.setVisibility(View.VISIBLE);
            storyLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater=LayoutInflater.from(this);
            // Adds one keyword_row per char, so a two-char word adds two rows. Inflating with the
            // container as root but not attached gives LinearLayout params, which makes the cast
            // valid; the margins are then zeroed before the row is added.
            for(int i=0;i<keyWord.getPhrase().length();i++){
                View view=inflater.inflate(R.layout.keyword_row,phraseContainer,false);
                TextView textView=(TextView) view.findViewById(R.id.wordText_row);
                textView.setText(String.valueOf(keyWord.getPhrase().charAt(i)));
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                view.setLayoutParams(layoutParams);
                phraseContainer.addView(view);
            }
            phraseSpellText.setText(keyWord.getSpell());

            // The two ideographic spaces indent the first line like a Chinese paragraph; the
            // single-character branch sets the same three texts without the indent.
            meanText.setText("　　" + keyWord.getMeans());
            englishMeanText.setText("　　" + keyWord.getEnMeans());
            baikeText.setText("　　" + keyWord.getBaike());
        } else {
            titleText.setText("汉字详情");
            wordText.setText(keyWord.getPhrase());
            wordPhraseLayout.setVisibility(View.GONE);
            singleWordLayout.setVisibility(View.VISIBLE);
            exampleLayout.setVisibility(View.GONE);
            storyLayout.setVisibility(View.GONE);
            relativeWordsLayout.setVisibility(View.VISIBLE);

            phraseSpellText.setText(keyWord.getSpell());
            meanText.setText(keyWord.getMeans());
            englishMeanText.setText(keyWord.getEnMeans());
            baikeText.setText(keyWord.getBaike());

        }
        // Spelling, currentPhrase and the play icon are set only together here, so the icon is
        // made visible only when there is a spelling and a phrase to request audio for.
        if (!keyWord.getSpell().isEmpty()) {
            wordSpellText.setText(keyWord.getSpell());
            currentPhrase = keyWord.getPhrase();
            playVoiceIcon.setVisibility(View.VISIBLE);
        }


        // Each attribute is written only when non-empty, so a missing one keeps whatever text the
        // layout already shows.
        if (!TextUtils.isEmpty(keyWord.getRadical())) {
            radicalText.setText(keyWord.getRadical());
        }
        if (!TextUtils.isEmpty(keyWord.getStroke())) {
            strokeText.setText(keyWord.getStroke());
        }
        if (!TextUtils.isEmpty(keyWord.getWuxing())) {
            wuxingText.setText(keyWord.getWuxing());
        }
        if (!TextUtils.isEmpty(keyWord.getWubi())) {
            wubiText.setText(keyWord.getWubi());
        }
        // 近义词、反义词最多显示前四个
        if (!keyWord.getSynonyms().isEmpty()) {
            // Only the first four space-separated synonyms become links. With "甲 乙 丙 丁 戊 己",
            // the fifth part is the rest, "戊 己"; the text is cut where the rest starts, its last
            // occurrence, at 8, leaving "甲 乙 丙 丁 ", and the loop stops at index 4.
            String[] sysorays = keyWord.getSynonyms().trim().split(" ", 5);
            // The split limit of 5 yields a fifth element only when more than four words exist;
            // with four or fewer, the whole untrimmed string is shown and every word is linked.
            if(sysorays.length>4){
                spannable= new SpannableString(keyWord.getSynonyms().substring(0,keyWord.getSynonyms().lastIndexOf(sysorays[4])));
            }else{
                spannable = new SpannableString(keyWord.getSynonyms());
            }
            // end carries the search position from one word to the next; all indices refer to the
            // untrimmed synonyms string, which is also the text spannable was built from.
            int end = 0;
            for (int i = 0; i < sysorays.length && i != 4; i++) {
                String str = sysorays[i];
                // Each link starts where the word first occurs after the entry before it, so a
                // word that also appears inside an earlier entry is linked at its own place.
                int start = keyWord.getSynonyms().indexOf(str, end);
                end = start + str.length();
                // setLink puts the spannable on synonymsText at every call, so after the last word
                // the view shows all the links.
                setLink(start, end, str, true, false,false);
            }
        } else {
            // Placeholder for "no result" when the entry has no synonyms.
            synonymsText.setText("无结果");
        }
        if (!keyWord.getAntonyms().isEmpty()) {
            // Same four-word cut and forward search as the synonyms, written to antonymsText;
            // spannable is reassigned first, so the antonym spans go on a new object.
            String[] sysorays = keyWord.getAntonyms().trim().split(" ", 5);
            if(sysorays.length>4){
                spannable= new SpannableString(keyWord.getAntonyms().substring(0,keyWord.getAntonyms().lastIndexOf(sysorays[4])));
            }else{
                spannable = new SpannableString(keyWord.getAntonyms());
            }
            int end = 0;
            for (int i = 0; i < sysorays.length && i != 4; i++) {
                String str = sysorays[i];
                // Searching from end keeps a later antonym from matching an earlier position
                // inside a previous antonym.
                int start = keyWord.getAntonyms().indexOf(str, end);
                end = start + str.length();
                setLink(start, end, str, false, true,false);
            }
        } else {
            antonymsText.setText("无结果");
        }
        if(!keyWord.getPhrase().isEmpty()){
            // The phrase is split on spaces and each part is located with indexOf from the start,
            // so a repeated part is linked at its first occurrence again. A phrase with no spaces,
            // such as a single character, becomes one link covering the whole text in
            // relativeWordText.
            spannable= new SpannableString(keyWord.getPhrase());
            String[] phrase = keyWord.getPhrase().trim().split(" ");
            for (String str : phrase) {
                int start = keyWord.getPhrase().indexOf(str);
                int end = start + str.length();
                setLink(start, end, str, false, false, true);
            }
        }

        // Example text gets the paragraph indent or the no-result placeholder.
        if (!TextUtils.isEmpty(keyWord.getDemo())) {
            exampleText.setText("　　" + keyWord.getDemo());
        } else {
            exampleText.setText("无结果");
        }
        if (!TextUtils.isEmpty(keyWord.getStory())) {
            // The story is parsed as HTML, so its markup is rendered as styled text rather than
            // shown as tags.
            storyText.setText(Html.fromHtml(keyWord.getStory()));
        } else {
            storyText.setText("无结果");
        }
    }

    @SuppressLint("NewApi")
    private void loadKeyWord(String keyWord) {
        // An empty keyword sends no request, so the screen stays unfilled and no toast appears.
        if (!keyWord.isEmpty()) {
            KeyWordDataMan.getKeyWordDataMan().pullKeyWordDetail(new HttpModuleHandleListener() {
                @Override
                public void onFail(Object action, String statusCode) {
                    // Failure toast asking the user to check the network connection and try again.
                    ToastUtils.show("请检查网络连接，再重试");
                }

                @Override
                public void onComplete(Object action, Object dataObj) {
                    // A null result shows the not-found toast; a result whose getData is null
                    // shows nothing, neither a toast nor content.
                    KeyWordData data = (KeyWordData) dataObj;
                    if (data != null) {
                        KeyWord keyWord = data.getData();
                        if (keyWord != null) {
                            //保存搜索历史【保存词语或汉字】
                            KeyWordDataMan.getKeyWordDataMan().saveSearchHistory(keyWord);
                            showKeyWord(keyWord);
                        }
                    } else {
                        ToastUtils.show("未找到相关内容");
                    }
                }
            }, keyWord);
        }
    }

    //便捷搜索
    public void setLink(int start, int end, String str, boolean isSynonyms, boolean isAntonyms,boolean isPhrase) {
        // The first true flag picks the target view, in the order synonyms, antonyms, phrase; with
        // all three false the span is added but nothing is displayed. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps the span from growing over text inserted at its edges. start and end must lie
        // within spannable's text, or setSpan throws.
        ClickSpannable clickSpannable = new ClickSpannable(this, str);
                //创建一个 ClickSpannable 对象以供使用
        spannable.setSpan(clickSpannable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //将此 ClickSpannable 对象附加给 spannable 对象
        if (isSynonyms) {
            synonymsText.setText(spannable);
            // LinkMovementMethod passes touches on the text to the ClickableSpan; without it, taps
            // on the links do nothing.
            synonymsText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if(isAntonyms){
            antonymsText.setText(spannable);
            antonymsText.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(isPhrase){
            relativeWordText.setText(spannable);
            relativeWordText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes this screen.
            case R.id.icon_back:
                finish();
                break;

            case R.id.playSpell_wordPhraseRL:
                // Requests the audio URL for currentPhrase from KeyWordDataMan and plays it; the
                // three listener callbacks are empty, so nothing on screen reacts to playback
                // start, end or duration.
                AudioMgr.startPlayVoice(KeyWordDataMan.getKeyWordDataMan().getSpeakURL(currentPhrase), new AudioMgr.SuccessListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void playover() {

                    }

                    @Override
                    public void getDuration(long duration, MediaPlayer mediaPlayer) {

                    }
                });
                break;

            case R.id.icon_playVoice:
                // Same request as the playSpell layout, so both controls play the same audio.
                AudioMgr.startPlayVoice(KeyWordDataMan.getKeyWordDataMan().getSpeakURL(currentPhrase), new AudioMgr.SuccessListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void playover() {

                    }

                    @Override
                    public void getDuration(long duration, MediaPlayer mediaPlayer) {

                    }
                });
                break;

            // Each header toggles its body: GONE becomes VISIBLE with the up arrow, and any other
            // visibility, VISIBLE or INVISIBLE, becomes GONE with the down arrow; the matching
            // expanded flag follows.
            case R.id.meanTextTip:
                if(meanTextLayout.getVisibility() == View.GONE) {
                    meanTextLayout.setVisibility(View.VISIBLE);
                    meanTipIcon.setBackgroundResource(R.drawable.icon_up);
                    meanExpanded = true;
                } else {
                    meanTextLayout.setVisibility(View.GONE);
                    meanTipIcon.setBackgroundResource(R.drawable.icon_down);
                    meanExpanded = false;
                }
                break;

            // Related-words header, shown only in the single-character layout.
            case R.id.relativeWordsTip:
                if(relativeWordLayout.getVisibility() == View.GONE) {
                    relativeWordLayout.setVisibility(View.VISIBLE);
                    relativeTipIcon.setBackgroundResource(R.drawable.icon_up);
                    relativeExpanded = true;
                } else {
                    relativeWordLayout.setVisibility(View.GONE);
                    relativeTipIcon.setBackgroundResource(R.drawable.icon_down);
                    relativeExpanded = false;
                }
                break;

            case R.id.englishMeanTip:
                if(englishMeanTextLayout.getVisibility() == View.GONE) {
                    englishMeanTextLayout.setVisibility(View.VISIBLE);
                    englishTipIcon.setBackgroundResource(R.drawable.icon_up);
                    englishExpanded = true;
                } else {
                    englishMeanTextLayout.setVisibility(View.GONE);
                    englishTipIcon.setBackgroundResource(R.drawable.icon_down);
                    englishExpanded = false;
                }
                break;

            case R.id.baikeTip:
                if(baikeTextLayout.getVisibility() == View.GONE) {
                    baikeTextLayout.setVisibility(View.VISIBLE);
                    baikeTipIcon.setBackgroundResource(R.drawable.icon_up);
                    baikeExpanded = true;
                } else {
                    baikeTextLayout.setVisibility(View.GONE);
                    baikeTipIcon.setBackgroundResource(R.drawable.icon_down);
                    baikeExpanded = false;
                }
                break;

            case R.id.exampleTip:
                if(exampleTextLayout.getVisibility() == View.GONE) {
                    exampleTextLayout.setVisibility(View.VISIBLE);
                    exampleTipIcon.setBackgroundResource(R.drawable.icon_up);
                    exampleExpanded = true;
                } else {
                    exampleTextLayout.setVisibility(View.GONE);
                    exampleTipIcon.setBackgroundResource(R.drawable.icon_down);
                    exampleExpanded = false;
                }
                break;

            case R.id.storyTip:
                if(storyTextLayout.getVisibility() == View.GONE) {
                    storyTextLayout.setVisibility(View.VISIBLE);
                    storyTipIcon.setBackgroundResource(R.drawable.icon_up);
                    storyExpanded = true;
                } else {
                    storyTextLayout.setVisibility(View.GONE);
                    storyTipIcon.setBackgroundResource(R.drawable.icon_down);
                    storyExpanded = false;
                }
                break;
        }

    }

    /**
     * Link span that carries the text it was built for, so a tap knows which word to open.
     */
    private class ClickSpannable extends ClickableSpan implements View.OnClickListener{
        private Context context;
        private String word;

        //通过构造器获取 Context 和要跳转的字词
        public ClickSpannable(Context context,String word) {
            this.context = context;
            this.word=word;
        }

        @Override
        //设置点击事件
        public void onClick(View v) {
            // Passes the tapped word to ForwardHelper with this activity as the starting point;
            // the stored context is not used here.
            ForwardHelper.toKeyWordDetailActivity(KeyWordDetailActivity.this,word);
        }

        @Override
        //设置文字状态，此处设置前景色和下划线
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link styling with a fixed colour and forces the underline on.
            ds.setColor(Color.parseColor("#0080ff"));
            ds.setUnderlineText(true);
        }
    }

    @Override
    public Map<String, Object> getStatMap() {
        // Returns a new empty map on every call, so the statistics carry no extra fields.
        return new HashMap<>();
    }

    @Override
    public String getStatType() {
        // Fixed statistics type for this screen.
        return "ytata_keyword_detail";
    }

    @Override
    public String getStatValue() {
        // Statistics value is the keyword read from the intent, which stays empty if the extra was
        // not read.
        return keyWord;
    }
}
