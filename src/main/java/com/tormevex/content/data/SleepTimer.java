/*
 * Keeps a sleep countdown as an absolute deadline in epoch milliseconds in preferences, with the
 * chosen setting value under a separate key. setTimer records the setting, then startTimer stores
 * now plus the duration. isTimerDue and getLeftTimeText compare that deadline with the current
 * clock on each call. cancelTimer moves the deadline into the past and resets the setting to 0.
 */
package com.tormevex.content.data;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.TimeUtil;

/**
 * 休眠计时器
 */
public class SleepTimer extends SuperDataMan {

	private static SleepTimer instance;

	private SleepTimer() {
	}

	public static synchronized SleepTimer getInstance() {
		if (null == instance) {
			instance = new SleepTimer();
		}
		return instance;
	}

	public void startTimer(long time) {
		// Here time is a duration in milliseconds. For example, now=1,000,000 and time=600,000
		// store the deadline 1,600,000.
		long countdown_time_point = System.currentTimeMillis() + time;
		savePref("timer_setting_time_point", countdown_time_point);
	}

	public boolean isTimerDue() {
		long qnow = System.currentTimeMillis();
		// The default when no deadline is stored is ahead of now, so an unset timer gives a
		// positive timeleft and is not due.
		long timeleft = getPref("timer_setting_time_point", qnow + 1471228928L) - qnow;

		// The timer counts as due only while timeleft is between -10000 and 0. With the deadline
		// 1,600,000, a check at 1,605,000 gives -5,000 and is due. A check at 1,620,000 gives
		// -20,000 and is not.
		return (timeleft <= 0 && timeleft >= -10000);
	}

	public void cancelTimer() {
		long qnow = System.currentTimeMillis();
		// The stored deadline ends up more than 10,000 ms in the past, so isTimerDue returns false
		// and getLeftTimeText returns null.
		savePref("timer_setting_time_point", qnow - 1184567296L);
		savePref("timer_setting_time", 0);
	}

	public String getLeftTimeText() {
		long qnow = System.currentTimeMillis();
		long timeleft = getPref("timer_setting_time_point", qnow - 1233789952L) - qnow;

		String left_text = null;
		// Text is produced only when timeleft is between 0 and 86,400,000 ms (one day), otherwise
		// null. This includes the default, which lies in the past. The upper bound also keeps the
		// int cast in range.
		if (timeleft <= 1 * 24 * 3600 * 1000 && timeleft >= 0) {
			left_text = TimeUtil.getLeftTime((int) timeleft);
			left_text += "后关闭";
		}
		return left_text;
	}

	public int getTimerSetting() {
		return getPref("timer_setting_time", 0);
	}

	public void setTimer(int setting_time, long time) {
		// The setting is stored as given for getTimerSetting, while time is the countdown length
		// passed to startTimer.
		savePref("timer_setting_time", setting_time);
		startTimer(time);
	}
}
