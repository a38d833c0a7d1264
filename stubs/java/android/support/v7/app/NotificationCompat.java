package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for appcompat-v7's NotificationCompat, which can't be had here (appcompat-v7 is not
 * served). It hands on to support-v4's NotificationCompat and its Builder.
 */
public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
