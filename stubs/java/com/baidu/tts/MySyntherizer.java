package com.baidu.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the Baidu speech synthesis SDK sample's MySyntherizer, which can't be had here
 * (the engine is a device-like service). It makes no sound: on init it sends INIT_SUCCESS to the
 * given handler, and for each speak it tells the listener, on the main thread, that the
 * utterance started and then, after SPEAK_MILLIS_PER_CHAR per character, that it finished.
 * A finish that falls due while paused is held until resume; stop and release drop it.
 */
public class MySyntherizer implements MainHandlerConstant {
    static final long SPEAK_MILLIS_PER_CHAR = 200;

    protected InitConfig initConfig;
    private final Handler speechHandler = new Handler(Looper.getMainLooper());
    private boolean paused = false;
    private boolean released = false;
    private Runnable heldFinish;
    private int utteranceCount = 0;

    public MySyntherizer(Context context, InitConfig initConfig, Handler mainHandler) {
        this.initConfig = initConfig;
        mainHandler.sendEmptyMessage(INIT_SUCCESS);
    }

    public void speak(String text) {
        if (released) {
            return;
        }
        final String utteranceId = String.valueOf(utteranceCount++);
        speechHandler.post(new Runnable() {
            @Override
            public void run() {
                initConfig.listener.onSpeechStart(utteranceId);
            }
        });
        speechHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    heldFinish = this;
                } else {
                    initConfig.listener.onSpeechFinish(utteranceId);
                }
            }
        }, text.length() * SPEAK_MILLIS_PER_CHAR);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (heldFinish != null) {
            speechHandler.post(heldFinish);
            heldFinish = null;
        }
    }

    public void stop() {
        speechHandler.removeCallbacksAndMessages(null);
        heldFinish = null;
        paused = false;
    }

    public void release() {
        stop();
        released = true;
    }

    public void loadModel(String voiceModel) {
    }

    public void setParams(Map<String, String> params) {
    }
}
