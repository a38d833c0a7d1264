/*
 * Sleep-timer countdown. Each tick writes the time left into the activity's rbtnTimeOff30 button,
 * and when the count ends TTS mode is exited.
 */
package com.lorlero.yuwen.book;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimerOff30MinCountDown extends CountDownTimer {
	final TxtBookBrowserActivity activity;

	TimerOff30MinCountDown (TxtBookBrowserActivity theActivity, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		activity = theActivity;

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The remaining millis are formatted as a Date in the default time zone; the pattern holds
		// only minutes and seconds, so hours are not shown.
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		Date dt = new Date(millisUntilFinished);
		String currentTime = formatter.format(dt);
		activity.rbtnTimeOff30.setText(currentTime);
	}

	@Override
	public void onFinish() {
		activity.exitTtsMode();
	}
}
