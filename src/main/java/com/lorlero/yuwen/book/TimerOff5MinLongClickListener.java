package com.lorlero.yuwen.book;

import android.view.View;

import com.lorlero.superyuwen.R;

/**
 * A long press on the 5-minute sleep-timer button undoes its choice, but only while that button is
 * checked. It clears the group's check, cancels and nulls the sleep timer, and restores the
 * button's label from the string resource. It returns true only then; when the button is unchecked
 * it returns false and nothing changes.
 */
class TimerOff5MinLongClickListener implements View.OnLongClickListener {
    final TxtBookBrowserActivity activity;

    TimerOff5MinLongClickListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean mRet = false;

        // Deselect 5 min button if selected
        if (activity.rbtnTimeOff5.isChecked()) {
            activity.timeOffGroup.clearCheck();
            // Nulling the field after cancel lets other code tell that no timer is running.
            if (activity.sleepTimer != null) {
                activity.sleepTimer.cancel();
                activity.sleepTimer = null;
            }
            activity.rbtnTimeOff5.setText(activity
                    .getString(R.string.tts_time_off_5_min));
            mRet = true;
        }

        return mRet;
    }
}
