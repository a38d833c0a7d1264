/*
 * Shows a short toast when the reader broadcasts that the listening plugin download succeeded or
 * failed. Any other action is ignored and produces no toast.
 */
package com.baidu.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlero.yuwen.book.TxtBookBrowserActivity;
import com.tormevex.base.util.ToastUtils;

public class TtsDownloadedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(TxtBookBrowserActivity.ACTION_TTS_DOWNLOAD_SUCCESS)) {
            ToastUtils.show("听书插件下载完成");
        } else if (intent.getAction().equals(TxtBookBrowserActivity.ACTION_TTS_DOWNLOAD_FAILED)) {
            ToastUtils.show("听书插件下载失败");
        }
    }
}
