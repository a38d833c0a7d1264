package com.tormevex.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** Milliseconds as "mm:ss". */
	public static String formatTime(long millis) {
		// Minutes are not capped at 60: 3725000 ms gives "62:05". The remainder below one second
		// is dropped.
		long seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** Milliseconds left as "hh:mm:ss". */
	public static String getLeftTime(int millis) {
		int seconds = millis / 1000;
		// Hours are not capped at 24: 3725000 ms gives "01:02:05".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The day of a millisecond time, "yyyy-MM-dd". */
	public static String getDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
	}
}
