/*
 * Shows the result screen after a reading. It displays the title, the author, the recognized text
 * with its marks, the score and the error, hint and time counts, plus a praise line picked from
 * the score and a button that plays back the recorded audio. Values travel through the argument
 * Bundle into fields in onCreate, and bindViews then shows them. onCreateView calls bindViews
 * before preparePlayback, so playButton exists before the handler can touch it. The playing flag
 * is shared by the click listener and the handler, and both run on the main thread.
 */
package com.lorlero.superyuwen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.superyuwen.asr.AsrConfig;
import com.lorlero.superyuwen.asr.AsrFileUtils;
import com.lorlero.superyuwen.asr.AsrRecorder;

import java.io.File;

public class AsrFinishedFragment extends Fragment{

    private TextView titleText;
    private TextView authorText;
    private TextView asrText;
    private TextView gradeText;
    private TextView falseCountText;
    private TextView tipsCountText;
    private TextView timeCountText;
    private TextView praiseText;
    private TextView spareText;
    private String title;
    private String author;
    private SpannableStringBuilder content;
    private int timeSpent;
    private int falseCount;
    private int tipsCount;
    private int grade;
    /**
     * Receives recorder state messages on the main thread, because it is created with that
     * thread's looper inside onCreateView.
     */
    private Handler asrHandler;
    /**
     * Created in preparePlayback and released in onDestroy; it reports its state back through
     * asrHandler.
     */
    AsrRecorder asrEngine;
    ImageView playButton;

    /**
     * True while playback runs; a button tap toggles it, and an idle state from the recorder
     * resets it to false.
     */
    boolean playing = false;

    /**
     * Factory for callers; it only forwards to the constructor that fills the arguments.
     */
    public static Fragment newInstance(String title, String author, SpannableStringBuilder content, int timeSpent, int falseCount, int tipsCount, int grade){
        return new AsrFinishedFragment(title, author, content, timeSpent, falseCount, tipsCount, grade);
    }

    /** Used by the framework when it recreates the screen; onCreate reads the values back. */
    public AsrFinishedFragment() {
    }

    /**
     * The values go into the arguments, which outlive a recreation. onCreate reads them into the
     * fields, and the view code reads those in bindViews.
     */
    public AsrFinishedFragment(String title, String author, SpannableStringBuilder content, int timeSpent, int falseCount, int tipsCount, int grade){
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("author", author);
        args.putCharSequence("content", content);
        args.putInt("timeSpent", timeSpent);
        args.putInt("falseCount", falseCount);
        args.putInt("tipsCount", tipsCount);
        args.putInt("grade", grade);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.title = args.getString("title");
        this.author = args.getString("author");
        // Wraps the stored CharSequence in a fresh builder so the field has the
        // SpannableStringBuilder type that bindViews passes to setText.
        this.content = new SpannableStringBuilder(args.getCharSequence("content"));
        this.timeSpent = args.getInt("timeSpent");
        this.falseCount = args.getInt("falseCount");
        this.tipsCount = args.getInt("tipsCount");
        this.grade = args.getInt("grade");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the framework attaches the returned view to container
        // itself.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_asr_finished_layout,container,false);
        bindViews(v);
        // Must run after bindViews, because the handler created here sets playButton's background
        // and bindViews is what assigns playButton.
        preparePlayback();
        return v;
    }

    private void preparePlayback(){
        asrHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AsrRecorder.MSG_STATE:
                        // The recorder puts the state in msg.obj as an Integer, and the cast
                        // unboxes it for the inner switch.
                        final int state = (Integer) msg.obj;
                        switch (state) {
                            // Played to the end: the next tap plays again.
                            case AsrRecorder.STATE_IDLE:
                                playing = false;
                                playButton.setBackgroundResource(R.drawable.icon_asr_file);
                                break;
                        }
                        break;
                    default:
                        break;
                }

            };

        };

        // The handler is passed in so the recorder can send its state changes back to this screen.
        asrEngine = new AsrRecorder(asrHandler);

        AsrConfig asrConfig = AsrFileUtils.createConfig();
        asrEngine.setConfig(asrConfig);

        // The recording is looked up by title; for example, title T gives the path mSamplePath +
        // "/T.pcm".
        File file = new File(ArticleAsrActivity.mSamplePath + "/" + title + ".pcm");

        byte[] fs = AsrFileUtils.readFile(file);

        asrEngine.setAudioData(fs);

        // The recorder is started here, once per view creation, with the loaded audio; the play
        // button later calls play and stopPlay on this same instance.
        asrEngine.start();
    }

    private void bindViews(View v) {
        titleText = (TextView) v.findViewById(R.id.title_text);
        titleText.setText(title);
        authorText = (TextView) v.findViewById(R.id.author_text);
        authorText.setText(author);
        asrText = (TextView) v.findViewById(R.id.asr_text);
        asrText.setText(content);
        gradeText = (TextView) v.findViewById(R.id.grade_text);
        // The score is shown with the character 分 (points) after it, so a grade of 85 becomes
        // "85分".
        gradeText.setText("" + grade + "分");
        falseCountText = (TextView) v.findViewById(R.id.false_count);
        falseCountText.setText("" + falseCount);
        tipsCountText = (TextView) v.findViewById(R.id.tips_count);
        tipsCountText.setText("" + tipsCount);
        timeCountText = (TextView) v.findViewById(R.id.time_count);
        // The seconds are shown as a bare number here, while the reading screen formats its clock
        // with TimeUtil.
        timeCountText.setText("" + timeSpent);
        playButton = (ImageView) v.findViewById(R.id.btn_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while playing stops playback, and any other tap starts it; the icon
                // switches between the file icon and the hover icon to match.
                if(playing){
                    asrEngine.stopPlay();
                    playing = false;
                    playButton.setBackgroundResource(R.drawable.icon_asr_file);
                }else{
                    asrEngine.play();

                    playing = true;
                    playButton.setBackgroundResource(R.drawable.detail_player_hover);
                }
            }
        });

        praiseText = (TextView) v.findViewById(R.id.praise_text);

        // Picks a praise line by score band: exactly 100, then 80 to 99, then 60 to 79, and
        // anything lower. A score of 85, for example, takes the second branch.
        if(grade == 100){
            praiseText.setText("真厉害，满分！");
        }else if(grade >= 80){
            praiseText.setText("可惜，差点就满分，再接再厉！");
        }else if(grade >= 60){
            praiseText.setText("继续加油，一定会更好！");
        }else{
            praiseText.setText("加油，需要加强！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the recorder that was created in preparePlayback.
        asrEngine.release();
    }
}
