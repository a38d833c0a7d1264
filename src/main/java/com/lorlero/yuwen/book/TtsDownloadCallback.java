/*
 * OkHttp callback for the TTS archive download. It writes the response body to a zip in BASE_DIR,
 * unzips it there and copies four native libraries into the activity's libs directory. It then
 * reports success or failure to the activity, by handler message when a TTS handler exists and by
 * broadcast otherwise. Every path clears the downloading flag, so a later tap can try again.
 */
package com.lorlero.yuwen.book;

import android.content.Intent;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class TtsDownloadCallback implements Callback {
	final TtsDownloadConfirmListener confirmListener;

	TtsDownloadCallback (TtsDownloadConfirmListener theConfirmListener)
	{
		confirmListener = theConfirmListener;
	}
	@Override
	public void onResponse(Call call, Response response) {
		// The body is read here, on OkHttp's callback thread, not on the UI thread.
		InputStream ttsStream = response.body().byteStream();
		File ttsZipFile = new File(TxtBookBrowserActivity.BASE_DIR + "baidu-tts.zip");
		// The stream is saved to the zip first; if that fails, unzipping and copying are skipped
		// and control falls to the failure report.
		if (confirmListener.downloadListener.activity.copyStreamToFile(ttsStream, ttsZipFile.getAbsolutePath())){
			String dstDir = confirmListener.downloadListener.activity.libsDir.getAbsolutePath();
			// The && chain stops at the first step that fails, so later libraries are not copied
			// and the failure report below runs.
			if (confirmListener.downloadListener.activity.unzipFile(ttsZipFile.getAbsolutePath(), TxtBookBrowserActivity.BASE_DIR)
					    && confirmListener.downloadListener.activity.copyFile(TxtBookBrowserActivity.BASE_DIR + "libgnustl_shared.so", dstDir
					                                         + File.separator + "libgnustl_shared.so")
					    && confirmListener.downloadListener.activity.copyFile(TxtBookBrowserActivity.BASE_DIR + "libBDSpeechDecoder_V1.so", dstDir
					                                              + File.separator + "libBDSpeechDecoder_V1.so")
					    && confirmListener.downloadListener.activity.copyFile(TxtBookBrowserActivity.BASE_DIR + "libbd_etts.so", dstDir
					                                              + File.separator + "libbd_etts.so")
					    && confirmListener.downloadListener.activity.copyFile(TxtBookBrowserActivity.BASE_DIR + "libbdtts.so", dstDir + File.separator
					                                          + "libbdtts.so")) {
				// The downloaded flag is set only after unzipping and all four copies succeed.
				confirmListener.downloadListener.activity.appConfig.setIsTtsDownloaded(true);
				// A live handler gets a message; without one, a broadcast carries the result
				// instead.
				if (confirmListener.downloadListener.activity.ttsHandler != null) {
					Message downloadSuccessMsg = Message.obtain();
					downloadSuccessMsg.what = TxtBookBrowserActivity.MSG_TTS_DOWNLOADED;
					confirmListener.downloadListener.activity.ttsHandler.sendMessage(downloadSuccessMsg);
				} else {
					confirmListener.downloadListener.activity.sendBroadcast(new Intent(TxtBookBrowserActivity.ACTION_TTS_DOWNLOAD_SUCCESS));
				}
				confirmListener.downloadListener.activity.appConfig.setIsTtsDownloading(false);
				// Returning here keeps the failure report below from also running.
				return;
			}
		}
		// Reached when saving, unzipping or any copy fails.
		if (confirmListener.downloadListener.activity.ttsHandler != null) {
			Message downloadFailedMsg = Message.obtain();
			downloadFailedMsg.what = TxtBookBrowserActivity.MSG_TTS_DOWNLOAD_FAILED;
			confirmListener.downloadListener.activity.ttsHandler.sendMessage(downloadFailedMsg);
		} else {
			confirmListener.downloadListener.activity.sendBroadcast(new Intent(TxtBookBrowserActivity.ACTION_TTS_DOWNLOAD_FAILED));
		}
		confirmListener.downloadListener.activity.appConfig.setIsTtsDownloading(false);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// A network-level failure is reported the same way as a failed save or unzip.
		if (confirmListener.downloadListener.activity.ttsHandler != null) {
			Message downloadFailedMsg = Message.obtain();
			downloadFailedMsg.what = TxtBookBrowserActivity.MSG_TTS_DOWNLOAD_FAILED;
			confirmListener.downloadListener.activity.ttsHandler.sendMessage(downloadFailedMsg);
		} else {
			confirmListener.downloadListener.activity.sendBroadcast(new Intent(TxtBookBrowserActivity.ACTION_TTS_DOWNLOAD_FAILED));
		}
		confirmListener.downloadListener.activity.appConfig.setIsTtsDownloading(false);
	}
}
