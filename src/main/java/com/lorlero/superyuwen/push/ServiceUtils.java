package com.lorlero.superyuwen.push;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {

    // Asks the system whether a service of this app with the given class name is running.
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // MAX_VALUE asks for every running service. className must be fully qualified, since
        // getClassName returns the full name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
