package com.lorlero.yuwen.book;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;

class TtsDownloadConfirmListener implements SwDialog.DialogListener {
	final TtsDownloadClickListener downloadListener;

	TtsDownloadConfirmListener (TtsDownloadClickListener theDownloadListener)
	{
		downloadListener = theDownloadListener;
	}

	@Override
	public void handle() {
		a.al client = new a.al();
		String ttsUrl = "http://downloads.example/so/baidu-tts.zip";
		a.ap request = new a.ap.a().a(ttsUrl).d();
		a.j call = client.a(request);
		call.a(new TtsDownloadCallback(this));
		ToastUtils.show("插件正在下载");
	}

}
