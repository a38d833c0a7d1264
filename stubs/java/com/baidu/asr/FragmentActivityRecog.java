package com.baidu.asr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.baidu.asr.recognization.CommonRecogParams;

/**
 * Stand-in for the Baidu speech recognition SDK sample's FragmentActivityRecog, which can't be had
 * here (the microphone and the cloud recognizer are a device and a service). The same as
 * ActivityRecog on a support FragmentActivity: it lays out the screen from getLayout() and hands
 * the recognizer's messages (1, 5, 6, 8; see ActivityRecog) to handleMsg. Text to be "heard" is
 * given through ActivityRecog.hear(String).
 */
public abstract class FragmentActivityRecog extends FragmentActivity {
    protected MyRecognizer myRecognizer;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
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

    protected abstract int getLayout();

    protected abstract CommonRecogParams getApiParams();

    protected abstract void handleMsg(Message msg);
}
