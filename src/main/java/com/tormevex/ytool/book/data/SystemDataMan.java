package com.tormevex.ytool.book.data;

import com.tormevex.base.http.SuperDataMan;

/**
 * The reader's day/night mode (0 day, 1 night), kept in preferences.
 */
public class SystemDataMan extends SuperDataMan {

    /**
     * Read and reset by QueryBookActivity.onResume; nothing sets it.
     */
    public static boolean isReadChange = false;

    /**
     * Created on first use by getSystemDataMan, which is synchronized so only one instance is
     * made.
     */
    private static SystemDataMan systemDataMan;

    private SystemDataMan() {
    }

    public static synchronized SystemDataMan getSystemDataMan() {
        if (systemDataMan == null)
            systemDataMan = new SystemDataMan();
        return systemDataMan;
    }

    public int getDayNight() {
        // 0 (day) when nothing has been saved.
        return getPref("config_day_night", 0);
    }

    public void saveDayNight(int dayNight) {
        savePref("config_day_night", dayNight);
    }
}
