package com.lorlero.yuwen.book;

import android.view.View;

import com.lorlero.superyuwen.R;

/**
 * A long press on the 30-minute sleep-timer button undoes its choice, but only while that button
 * is checked. It clears the group's check, cancels and nulls the sleep timer, and resets the
 * button's text from its string resource. It returns true only then, to mark the long press as
 * handled.
 */
class TimerOff30MinLongClickListener implements View.OnLongClickListener {
    final TxtBookBrowserActivity activity;

    TimerOff30MinLongClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean mRet = false;

        // Deselect 30 min button if selected
        if (activity.rbtnTimeOff30.isChecked()) {
            activity.timeOffGroup.clearCheck();
            // The timer is cancelled only when it exists, because it may already have been
            // dropped.
            if (activity.sleepTimer != null) {
                activity.sleepTimer.cancel();
                activity.sleepTimer = null;
            }
            activity.rbtnTimeOff30.setText(activity
                    .getString(R.string.tts_time_off_30_min));
            mRet = true;
        }

        return mRet;
    }
}
