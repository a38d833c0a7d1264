package com.lorlero.yuwen.book;

import android.view.View;

import com.lorlero.superyuwen.R;

/**
 * A long press on the 60-minute sleep-timer button undoes its choice, but only while that button
 * is checked. It clears the group's check, cancels and nulls the sleep timer, and restores the
 * button's label from the string resource. It returns true only then; otherwise it returns false
 * and leaves everything as it was.
 */
class TimerOff60MinLongClickListener implements View.OnLongClickListener {
    final TxtBookBrowserActivity activity;

    TimerOff60MinLongClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean mRet = false;

        // Deselect 60 min button if selected
        if (activity.rbtnTimeOff60.isChecked()) {
            activity.timeOffGroup.clearCheck();
            if (activity.sleepTimer != null) {
                activity.sleepTimer.cancel();
                activity.sleepTimer = null;
            }
            // The label is restored from resources, so whatever text the button showed before is
            // replaced.
            activity.rbtnTimeOff60.setText(activity
                    .getString(R.string.tts_time_off_60_min));
            mRet = true;
        }

        return mRet;
    }
}
