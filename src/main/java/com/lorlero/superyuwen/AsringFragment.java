/*
 * Runs the live reading screen. A clock counts seconds, a hint button reveals the rest of the
 * current clause, and showAsrText lines up each piece of recognized text with the expected
 * sentences. The reading position lives in sentenceIndex and charIndex, which both the hint button
 * and showAsrText read. showAsrText builds the displayed text in asrBuilder, copying punctuation
 * as-is and colouring mismatched characters red. After the last sentence is passed, finished is
 * set and the listener receives the seconds, the marked text, the hints used, the error count and
 * a score.
 */
package com.lorlero.superyuwen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.http.EToolLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AsringFragment extends Fragment{

    private TextView titleText;
    private TextView authorText;
    private TextView asrText;
    TextView timeText;
    TextView tipsText;
    private ImageView pauseButton;
    private ImageView tipsButton;
    private String pendingText;
    private Timer timer;
    private OnAsrFinishListner listener;
    /**
     * Index into sentences of the sentence now being matched.
     */
    int sentenceIndex = 0;
    /**
     * Position inside the current sentence where matching resumes; the hint also starts reading
     * from here.
     */
    int charIndex = 0;
    /**
     * Set once the last sentence has been passed; after that showAsrText does nothing and the hint
     * button can only hide the hint.
     */
    private boolean finished = false;
    /**
     * Raised once per second by the timer task on the timer's thread and shown on the UI thread.
     */
    int seconds = 0;
    int tipsUsed = 0;
    /**
     * Number of recognized characters that differed from the expected character at the same place.
     */
    private int errorCount = 0;
    /**
     * Sum of the lengths of every string passed to showAsrText; the score divides the errors by
     * it.
     */
    private int totalChars = 0;

    List<String> sentences;
    private String title;
    private String author;

    /**
     * Maps each sentence's index to its length; it is filled in the constructor.
     */
    private Map<Integer,Integer> sentenceLengths;
    /**
     * The text built so far, with red spans on errors; this same builder is handed to the
     * listener.
     */
    private SpannableStringBuilder asrBuilder;

    public static Fragment newInstance(List<String> sentences, String title, String author, OnAsrFinishListner listener){
        return new AsringFragment(sentences, title, author, listener);
    }

    /**
     * Used by the framework when it recreates the screen; ArticleAsrActivity then puts a new one
     * in its place.
     */
    public AsringFragment() {
    }

    /**
     * sentences must not be null here, because its size and each element's length are read right
     * away.
     */
    public AsringFragment(List<String> sentences, String title, String author, OnAsrFinishListner listener){
        this.sentences = sentences;

        this.title = title;
        this.author = author;

        sentenceLengths = new HashMap<Integer,Integer>(this.sentences.size());
        for(int i=0;i<this.sentences.size();i++) {
            sentenceLengths.put(i, this.sentences.get(i).length());
        }
        asrBuilder = new SpannableStringBuilder();
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_asr_ing_layout,container,false);

        bindViews(v);
        // A fresh Timer for each view; onResume schedules the ticking task on it.
        timer = new Timer();


        return v;
    }

    protected void bindViews(View v){
        titleText = (TextView)v.findViewById(R.id.title_text);
        titleText.setText(title);
        authorText = (TextView)v.findViewById(R.id.author_text);
        authorText.setText(author);
        asrText = (TextView) v.findViewById(R.id.asr_text);

        timeText = (TextView)v.findViewById(R.id.times_text);
        tipsText = (TextView)v.findViewById(R.id.tips_text);
        pauseButton = (ImageView)v.findViewById(R.id.pause_or_resume);
        tipsButton = (ImageView)v.findViewById(R.id.btn_tips);
        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each time the hint is opened, tipsUsed goes up by one. Closing it does not
                // count. The hint stops at a clause mark or at the end of the current sentence.
                if(!finished && tipsText.getVisibility() == View.GONE) {
                    tipsText.setVisibility(View.VISIBLE);
                    String tips = "";
                    // temp walks forward from charIndex without changing it, so opening the hint
                    // does not move the matching position. With "床前明月光，疑是地上霜。" and charIndex 2,
                    // the hint becomes "明月光".
                    int temp = charIndex;
                    String sentence = sentences.get(sentenceIndex);
                    char c = sentence.charAt(temp);
                    // Show the rest of the current clause as a hint
                    while (c != '，' && c != '。' && c != '！' && c != '？') {
                        tips += c;
                        temp++;
                        // Ends the hint at the sentence's end when the clause has no closing mark,
                        // so charAt never reads past the last character.
                        if(temp == sentence.length()){
                            break;
                        }
                        c = sentence.charAt(temp);
                    }
                    tipsText.setText(tips);
                    tipsUsed++;
                }else{
                    tipsText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs with no delay and a 1000 ms period, so the first tick comes at once and seconds
        // reaches 1 as soon as the screen resumes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                seconds ++;
                // Views can only be changed on the UI thread, so the label update is posted there
                // from the timer thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeText.setText(TimeUtil.formatTime(seconds * 1000));
                    }
                });
            }
        },0,1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ticking stops while paused; onResume schedules it again on a fresh timer.
        timer.cancel();
        timer = new Timer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so that no ticks run after the fragment is gone.
        timer.cancel();
        timer = null;
    };

    /**
     * Called once from showAsrText, when the last sentence has been passed.
     */
    public interface OnAsrFinishListner {
        public void onFinish(int timeCount, SpannableStringBuilder content, int tipsCount, int falseCount, int score);
    }

    /**
     * Each non-punctuation character of the expected text is appended and compared with the next
     * character of asrString; punctuation is appended without using up any input. For example,
     * with "床前明月光，" at charIndex 0 and input "明日", hmm, take input "床前明日光": 床, 前 and 明 match, 月 is
     * coloured red because 日 differs, and 光 matches. The comma then ends the sentence, and
     * matching moves on to the next one.
     */
    public void showAsrText(String asrString,boolean isFinish) {
        if(!finished) {
            EToolLog.d("tmk :" + asrString);
            totalChars += asrString.length();

            int asrIndex = 0;
            String sentence = sentences.get(sentenceIndex);
            for (int index = charIndex; index < sentence.length(); index++) {
                char c = sentence.charAt(index);
                // charIndex is set before any break, so when the input runs out it points at the
                // first character not yet matched.
                charIndex = index;
                // Punctuation is copied as-is; at a sentence's end move on to the next sentence
                if (c == '　' || c == '，' || c == '。' || c == '？' || c == '！' || c == '；' || c == '：' || c == '“' || c == '”' || c == '‘' || c == '’' || c == ' ') {
                    asrBuilder.append("" + c);
                    // When the mark is the sentence's last character, matching moves on to the
                    // next sentence, or sets finished after the last one.
                    if(index == sentence.length() - 1){
                        sentenceIndex++;
                        if(sentenceIndex == sentences.size()){
                            finished = true;
                            break;
                        }
                        sentence = sentences.get(sentenceIndex);
                        // Puts a blank line between sentences in the displayed text.
                        asrBuilder.append("\n \n");
                        // Set to -1 so that the loop's index++ restarts at 0 in the new sentence.
                        index = -1;
                    }
                    continue;
                }
                // The input is used up, so matching stops and waits for the next call, and
                // charIndex stays at this character.
                if (asrIndex == asrString.length()) {
                    break;
                }
                asrBuilder.append("" + c);
                if (asrString.charAt(asrIndex) != c) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FC4442"));
                    // The span covers only the character just appended.
                    asrBuilder.setSpan(colorSpan, asrBuilder.length() - 1, asrBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    errorCount++;
                }
                asrIndex++;

            }
            asrText.setText(asrBuilder);
            if(finished){
                // The score is 100 minus the error share in whole percent, using integer division.
                // For example, 3 errors over 40 characters gives 100 - 300/40 = 100 - 7 = 93.
                listener.onFinish(seconds,asrBuilder,tipsUsed,errorCount,100-(errorCount * 100 / totalChars));
            }
        }
    }
}
