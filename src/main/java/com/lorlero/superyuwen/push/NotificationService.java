package com.lorlero.superyuwen.push;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lorlero.superyuwen.R;

/**
 * Service started and stopped by push messages (YouDaoSwIntentService). It shows the app's
 * notification while it runs and removes it when stopped.
 */
public class NotificationService extends Service {
    /**
     * startForeground rejects an id of 0.
     */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .build();
        // A foreground service is less likely to be killed, and its notification stays shown for
        // as long as it runs.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }
}
