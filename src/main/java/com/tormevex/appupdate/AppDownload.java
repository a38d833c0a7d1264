/*
 * Marks the AppDData as downloading, then on a new thread streams its URL into "<name>.apk" in the
 * activity's external cache directory. It clears the flag and, back on the activity's UI thread,
 * either opens the file with the package-archive MIME type or shows a failure toast. The flag is
 * volatile because the worker thread clears it while other threads read it.
 */
package com.tormevex.appupdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.base.util.ToastUtils;

/** Downloads a new app version, then hands the file to the system's installer. */
public class AppDownload {
	private final Activity activity;
	private final AppDData data;

	public AppDownload(Activity activity, AppDData data) {
		this.activity = activity;
		this.data = data;
	}

	public void startDownload() {
		// Set before the thread starts, so an isDownloading check made right after this call
		// already sees true.
		data.setDownloading(true);
		ToastUtils.show(activity, "开始下载" + data.getName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(activity.getExternalCacheDir(), data.getName() + ".apk");
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(data.getUrl()).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					ok = true;
				} catch (Exception e) {
					// Any failure in connecting, reading or writing deletes the partial file, so
					// no truncated package is left behind; ok stays false.
					file.delete();
				}
				// Cleared on success and failure alike, and before the result is posted to the UI
				// thread.
				data.setDownloading(false);
				// Copied into a final local because the anonymous Runnable below can only capture
				// final values.
				final boolean done = ok;
				// Starting the installer activity and showing the toast both happen on the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (done) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						} else {
							ToastUtils.show(activity, "下载失败");
						}
					}
				});
			}
		}).start();
	}
}
