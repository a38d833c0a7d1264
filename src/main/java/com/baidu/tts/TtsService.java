/*
 * Runs a foreground service whose notification shows the current book's name and author, with
 * pause, resume and stop buttons. Each button fires a broadcast carrying one of the reader's TTS
 * actions. The service also listens for the resume and pause actions itself, swaps which of the
 * two buttons is visible, and re-posts the notification. The views and notification are built in
 * onStartCommand, so the receiver can only update them after that has run.
 */
package com.baidu.tts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.lorlero.superyuwen.R;
import com.lorlero.yuwen.book.TxtBookBrowserActivity;

public class TtsService extends Service {
    Notification notification;
    NotificationManager manager;
    RemoteViews remoteViews;
    /**
     * Changes the shared remoteViews in place and re-posts the same Notification object, so the
     * new button visibility shows without rebuilding the notification.
     */
    private BroadcastReceiver changWidgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(TxtBookBrowserActivity.ACTION_TTS_RESUME)) {
                remoteViews.setViewVisibility(R.id.resume,View.VISIBLE);
                remoteViews.setViewVisibility(R.id.pause,View.GONE);
                // Id 1 matches the id given to startForeground, so this replaces the foreground
                // notification instead of adding a second one.
                manager.notify(1,notification);
            } else if (intent.getAction().equals(TxtBookBrowserActivity.ACTION_TTS_PAUSE)) {
                remoteViews.setViewVisibility(R.id.resume,View.GONE);
                remoteViews.setViewVisibility(R.id.pause,View.VISIBLE);
                manager.notify(1,notification);
            }
        }
    };

    public TtsService() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The starting intent must carry extras, because getExtras() is read without a check. The
        // "book_name" and "author" extras fill the two text views.
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.tts_notification_layout);
        remoteViews.setTextViewText(R.id.book_name,intent.getExtras().getString("book_name"));
        remoteViews.setTextViewText(R.id.author,intent.getExtras().getString("author"));
        // The view with id resume sends the pause action, and the view with id pause sends resume.
        // Combined with the receiver above, after each broadcast the visible button sends the
        // opposite of the action just received.
        PendingIntent pauseIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(TxtBookBrowserActivity.ACTION_TTS_PAUSE), 0);
        remoteViews.setOnClickPendingIntent(R.id.resume, pauseIntent);
        PendingIntent resumeIntent = PendingIntent.getBroadcast(this, 1,
                new Intent(TxtBookBrowserActivity.ACTION_TTS_RESUME), 0);
        remoteViews.setOnClickPendingIntent(R.id.pause, resumeIntent);
        PendingIntent stopIntent = PendingIntent.getBroadcast(this, 2,
                new Intent(TxtBookBrowserActivity.ACTION_TTS_STOP), 0);
        remoteViews.setOnClickPendingIntent(R.id.stop, stopIntent);
        IntentFilter filter = new IntentFilter();
        filter.addAction(TxtBookBrowserActivity.ACTION_TTS_RESUME);
        filter.addAction(TxtBookBrowserActivity.ACTION_TTS_PAUSE);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(changWidgetReceiver, filter);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 3,
                new Intent(this, TxtBookBrowserActivity.class), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContent(remoteViews).setContentIntent(contentIntent);


        //设置状态栏的小图标
        builder.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo);
        notification=builder.build();
        startForeground(1, notification);
        // Not sticky: listening lives in the reader, so a killed process is not restarted with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(changWidgetReceiver);

    }
}
