/*
 * TTS button handler with three branches. If the plugin is already downloaded, it loads the
 * libraries behind a loading dialog. If a download is running, it shows a toast. Otherwise it
 * asks, in a dialog, whether to download.
 */
package com.lorlero.yuwen.book;

import android.view.View;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;

class TtsDownloadClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	TtsDownloadClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}
	@Override
	public void onClick(View view) {
		if (activity.appConfig.getIsTtsDownloaded()) {
			activity.loadingDialog.show();
			activity.loadTtsLibraries();
		}
		else if (activity.appConfig.getIsTtsDownloading()) {
			ToastUtils.show("正在下载请勿反复点击");
		} else {
			// The flag is set before the dialog shows, so a second tap while the prompt is open
			// only shows the toast; the cancel handler clears it.
			activity.appConfig.setIsTtsDownloading(true);
			SwDialog dialog = new SwDialog(activity, "提示", "该功能需要下载听书插件（7M），是否立即下载？");
			dialog.setOkListener(new TtsDownloadConfirmListener(this));
			dialog.setCancelListener(new TtsDownloadCancelListener(this));
			dialog.show();
		}
	}
}
