/*
 * Plays remote audio through one shared static MediaPlayer and reports its position and buffering,
 * and can seek within it. play() accepts only http or https URLs, sets the data source and
 * prepares asynchronously, passing the prepared event to the caller's listener. Because a
 * MediaPlayer takes a data source only while idle, stop() must come between two play() calls.
 * stop() releases the player and replaces it. A listener attached in the static block and again
 * after each replacement keeps cachePercent up to date.
 */
package com.tormevex.ytool.book.data;

import android.content.Context;
import android.media.MediaPlayer;

import com.tormevex.base.util.ToastUtils;

public class ListenMgr {
	public static MediaPlayer mp = new MediaPlayer();
	public static int cachePercent = 0;
	private static final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer player, int percent) {
			cachePercent = percent;
		}
	};

	static {
		mp.setOnBufferingUpdateListener(bufferingListener);
	}

	public static void play(String url, MediaPlayer.OnPreparedListener listener) {
		if (mp == null) {
			mp = new MediaPlayer();
		}
		MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
			}
		};
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				mp.setDataSource(url);
				mp.setOnCompletionListener(completionListener);
				mp.setOnPreparedListener(listener);
				mp.prepareAsync();
			} else {
				ToastUtils.show("http url error-");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!mp.isPlaying()) {
				try {
					mp.start();
				} catch (IllegalStateException e1) {
				}

			}
		}
	}

	public static int getPlayPosition() {
		return mp == null ? 0 : mp.getCurrentPosition();
	}

	public static int getPlayCacheProgress(int duration) {

		// Integer division runs before the multiplication. For example, a duration of 12345 at 50
		// percent gives 123*50 = 6150.
		return duration / 100 * cachePercent;
	}

	public static boolean isPlaying() {
		return mp == null ? false : mp.isPlaying();
	}

	/**
	 * Releasing the player and replacing it leaves a fresh idle player, with the buffering
	 * listener, for the next play() call. A player that never played can't stop, so that is
	 * ignored.
	 */
	public static void stop() {
		if (mp != null) {
			try {
				mp.stop();
			} catch (IllegalStateException e) {
			}
			mp.release();
			mp = new MediaPlayer();
			mp.setOnBufferingUpdateListener(bufferingListener);
		}
	}

	public static void playToSeconds(Context context, int position) {
		mp.seekTo(position);
	}

	public static void playTo(Context context, int progress) {
		// progress is on a 0 to 400 scale, so a progress of 100 on a 200000 ms track seeks to
		// 50000 ms.
		int time = (int) (((double) progress / 400) * mp.getDuration());
		mp.seekTo(time);
	}

}
