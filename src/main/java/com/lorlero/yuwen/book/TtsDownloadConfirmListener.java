/*
 * Dialog OK handler that starts the TTS archive download asynchronously and tells the user it has
 * begun.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

class TtsDownloadConfirmListener implements SwDialog.DialogListener {
	final TtsDownloadClickListener downloadListener;

	TtsDownloadConfirmListener (TtsDownloadClickListener theDownloadListener)
	{
		downloadListener = theDownloadListener;
	}

	@Override
	public void handle() {
		// A fresh client is built for this one request.
		OkHttpClient client = new OkHttpClient();
		String ttsUrl = "http://downloads.example/so/baidu-tts.zip";
		Request request = new Request.Builder().url(ttsUrl).build();
		Call call = client.newCall(request);
		// enqueue returns at once and the callback runs later on an OkHttp thread, so the toast
		// shows before any result.
		call.enqueue(new TtsDownloadCallback(this));
		ToastUtils.show("插件正在下载");
	}

}
