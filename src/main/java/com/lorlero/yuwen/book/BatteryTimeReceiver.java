/*
 * Passes two system broadcasts to the reading activity's controller: battery changes set the
 * footer's level, and the minute tick refreshes its time.
 */
package com.lorlero.yuwen.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Battery level and time for the page footer
class BatteryTimeReceiver extends BroadcastReceiver {
    final TxtBookBrowserActivity activity;

    BatteryTimeReceiver(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // A missing level extra reads as 0.
            activity.readController.setBatteryLevel(intent.getIntExtra("level", 0));
        } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            activity.readController.updateTime();
        }
    }
}
