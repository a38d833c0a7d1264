package com.baidu.asr;

import android.os.Handler;

import com.baidu.asr.recognization.CommonRecogParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu speech recognition SDK sample's MyRecognizer, which can't be had here
 * (the microphone and the cloud recognizer are a device and a service). It recognizes only the
 * text handed to hear(): in long speech each text is one final result as soon as it is heard; in
 * short speech everything heard is one final result when listening stops. A stop with nothing
 * heard reports error 8. With the params' save flag it records, for each heard text, silent
 * 16 kHz 16-bit mono PCM sized to the text into the params' file.
 */
public class MyRecognizer {
    /** 0.3 s of 16 kHz 16-bit mono audio for each heard character. */
    static final int BYTES_PER_CHAR = 16000 * 2 * 3 / 10;

    private static final List<String> heard = new ArrayList<String>();
    private static MyRecognizer listening;

    private final Handler handler;
    private CommonRecogParams params;
    private boolean anyHeard;

    public MyRecognizer(Handler handler) {
        this.handler = handler;
    }

    static synchronized void hear(String text) {
        heard.add(text);
        if (listening != null && listening.params.isLongSpeech()) {
            listening.deliver();
        }
    }

    public void start(CommonRecogParams params) {
        synchronized (MyRecognizer.class) {
            this.params = params;
            anyHeard = false;
            listening = this;
            File out = params.getOutFile();
            if (out != null) {
                out.getParentFile().mkdirs();
                record(out, new byte[0], false);
            }
            handler.obtainMessage(1).sendToTarget();
            if (params.isLongSpeech()) {
                deliver();
            }
        }
    }

    public void stop() {
        synchronized (MyRecognizer.class) {
            if (listening != this) {
                return;
            }
            if (!params.isLongSpeech()) {
                deliver();
            }
            listening = null;
            if (anyHeard) {
                handler.obtainMessage(6).sendToTarget();
            } else {
                handler.obtainMessage(8, "没有听到声音").sendToTarget();
            }
        }
    }

    public void release() {
        stop();
    }

    private void deliver() {
        if (heard.isEmpty()) {
            return;
        }
        List<String> texts = new ArrayList<String>(heard);
        heard.clear();
        if (!params.isLongSpeech()) {
            StringBuilder all = new StringBuilder();
            for (String text : texts) {
                all.append(text);
            }
            texts.clear();
            texts.add(all.toString());
        }
        for (String text : texts) {
            anyHeard = true;
            handler.obtainMessage(5, 0, 1, text).sendToTarget();
            File out = params.getOutFile();
            if (out != null) {
                record(out, new byte[text.length() * BYTES_PER_CHAR], true);
            }
        }
    }

    private void record(File out, byte[] pcm, boolean append) {
        try {
            FileOutputStream stream = new FileOutputStream(out, append);
            stream.write(pcm);
            stream.close();
        } catch (IOException e) {
            handler.obtainMessage(8, e.toString()).sendToTarget();
        }
    }
}
