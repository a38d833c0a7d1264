package com.lorlero.yuwen.book;

import android.os.Message;

// Listener for progress updates during reading
class ReadingProgressMessageSender implements TxtBookController.ProgressListener {
    final TxtBookBrowserActivity activity;

    ReadingProgressMessageSender(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(float percent) {
        // Progress is sent to the activity's handler as a message with what 1 and a Float in obj,
        // so it is handled on the handler's thread and not on the caller's.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = percent;
        activity.mainHandler.sendMessage(msg);
    }
}
