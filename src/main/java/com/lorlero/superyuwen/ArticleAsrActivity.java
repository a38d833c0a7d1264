/*
 * Runs a recitation screen that uses long online speech recognition over the passed sentences,
 * title and author. onCreate shows an AsringFragment in the container and starts recognition, and
 * handleMsg passes recognized text on to that fragment. When the fragment reports that it is
 * finished, its listener swaps in an AsrFinishedFragment with the results, stops the recognizer
 * and drops pending handler messages. The again button relaunches the activity with the same
 * extras.
 */
package com.lorlero.superyuwen;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.baidu.asr.FragmentActivityRecog;
import com.baidu.asr.recognization.CommonRecogParams;
import com.baidu.asr.recognization.online.OnlineLongRecogParams;
import com.tormevex.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleAsrActivity extends FragmentActivityRecog {
    private ImageView againButton;
    FragmentManager fragmentManager;
    List<String> contents;
    String title;
    String author;
    /**
     * Folder under external storage, shared with ArticleSelectAsrAct, which looks here for
     * <title>.pcm to replay a recording.
     */
    public static String mSamplePath = Environment
            .getExternalStorageDirectory() + "/tatatimes/yuwen/asr";
    private Fragment asringFragment;
    Fragment asrFinishedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contents = getIntent().getStringArrayListExtra("contents");
        title = getIntent().getStringExtra("title");
        author = getIntent().getStringExtra("author");
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // After a recreation the restored fragment is found here. A restored result screen is kept;
        // an unfinished recitation starts over in a new fragment, as the restored one has lost its
        // sentences and listener.
        asringFragment = fragmentManager.findFragmentById(R.id.fragment_container);

        if (!(asringFragment instanceof AsrFinishedFragment)) {
            // The listener runs once the recitation ends. Stopping the recognizer and clearing the
            // handler's queued messages come right after the switch to the results screen, so
            // queued recognition text is not handled after it.
            asringFragment = AsringFragment.newInstance(contents, title, author, new AsringFragment.OnAsrFinishListner() {
                @Override
                public void onFinish(int timeCount, SpannableStringBuilder content, int tipsCount, int falseCount, int score) {
                    asrFinishedFragment = AsrFinishedFragment.newInstance(title, author, content, timeCount, falseCount, tipsCount, score);
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, asrFinishedFragment).commit();
                    myRecognizer.stop();
                    handler.removeCallbacksAndMessages(null);
                }
            });
            fragmentManager.beginTransaction().replace(R.id.fragment_container, asringFragment).commit();
        }

        // Recognition runs only for a recitation: restarted, it would overwrite the recording that
        // the result screen replays.
        if (asringFragment instanceof AsringFragment) {
            start();
        }
        // Restarting replaces this instance: it finishes, releases the recognizer and opens a new
        // one with the same extras. The ArrayList cast holds because contents came from
        // getStringArrayListExtra.
        againButton = (ImageView) findViewById(R.id.btn_again);
        againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleAsrActivity.this.finish();
                myRecognizer.release();
                ForwardHelper.toArticleAsrActivity(ArticleAsrActivity.this, (ArrayList<String>) contents, title, author);
            }
        });
    }

    @Override
    protected CommonRecogParams getApiParams() {
        // Passes the sample folder and the title, the same pair that ArticleSelectAsrAct joins
        // into <folder>/<title>.pcm when it looks for a recording.
        return new OnlineLongRecogParams(this, false, true, mSamplePath, title);
    }

    @Override
    protected void handleMsg(Message msg) {
        // Cases 4 and 5 forward text only when arg2 is 1. The cast to AsringFragment holds because
        // recognition is started only when asringFragment is one. Case 8 shows obj as a toast, and
        // all other codes are ignored.
        switch (msg.what) {
            case 1:
                ToastUtils.show("开始背诵吧");
                break;
            case 4:
            case 5:
                if (msg.arg2 == 1) {
                    ((AsringFragment) asringFragment).showAsrText(msg.obj.toString(), true);
                }
                break;
            case 8:
                ToastUtils.show(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_article_asr_layout;
    }
}
