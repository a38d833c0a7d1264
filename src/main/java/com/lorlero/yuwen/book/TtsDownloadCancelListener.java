/*
 * Dialog cancel handler that clears the TTS downloading flag set when the prompt opened, so the
 * next tap offers the download again.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.view.SwDialog;

class TtsDownloadCancelListener implements SwDialog.DialogListener {
	final TtsDownloadClickListener downloadListener;

	TtsDownloadCancelListener (TtsDownloadClickListener theDownloadListener)
	{
		downloadListener = theDownloadListener;
	}
	@Override
	public void handle() {
		downloadListener.activity.appConfig.setIsTtsDownloading(false);
	}
}
