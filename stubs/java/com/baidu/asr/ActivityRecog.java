package com.baidu.asr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.asr.recognization.CommonRecogParams;

/**
 * Stand-in for the Baidu speech recognition SDK sample's ActivityRecog, which can't be had here
 * (the microphone and the cloud recognizer are a device and a service). It lays out the screen
 * from getLayout(), calls initView(), and hands the recognizer's messages to handleMsg on the
 * main thread: 1 when listening starts, 5 with arg2 == 1 and the text in obj for a final result,
 * 6 when recognition has finished, 8 with a message in obj when nothing was heard.
 * What it "hears" is only the text given to {@link #hear(String)}, by a test or a run; that one
 * method serves both this base and FragmentActivityRecog.
 */
public abstract class ActivityRecog extends Activity {
    protected MyRecognizer myRecognizer;
    protected Handler handler;
    protected int status;

    /** Speaks text into the stand-in's microphone, for whichever recognizer listens now or next. */
    public static void hear(String text) {
        MyRecognizer.hear(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        myRecognizer = new MyRecognizer(handler);
    }

    @Override
    protected void onDestroy() {
        myRecognizer.release();
        super.onDestroy();
    }

    protected void start() {
        myRecognizer.start(getApiParams());
    }

    protected void stop() {
        myRecognizer.stop();
    }

    protected void initView() {
    }

    protected abstract int getLayout();

    protected abstract CommonRecogParams getApiParams();

    protected abstract void handleMsg(Message msg);
}
