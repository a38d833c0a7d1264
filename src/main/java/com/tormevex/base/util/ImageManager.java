package com.tormevex.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageManager {

	/**
	 * Main looper, so the bitmap is set on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Downloads the image on a worker thread and sets it on the view on the main thread; a failed
	 * download leaves the view as it is.
	 */
	public static void bindImage(final ImageView imageView, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A bad URL, a network error or a decode failure all end in the empty catch.
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					// decodeStream gives null for data that isn't an image, and then nothing is
					// posted.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					if (bitmap != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
