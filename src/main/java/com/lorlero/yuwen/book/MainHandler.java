package com.lorlero.yuwen.book;

import android.os.Handler;
import android.os.Message;

// Takes the reading progress sent by ReadingProgressMessageSender (what = 1, obj = Float) to the seek bar
class MainHandler extends Handler {
    final TxtBookBrowserActivity activity;

    MainHandler(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The cast relies on the sender putting a Float in obj with what 1.
            activity.setProgressValue((Float) msg.obj);
        }
    }
}
