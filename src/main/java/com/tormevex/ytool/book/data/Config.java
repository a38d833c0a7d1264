/*
 * The reader's settings are held in one shared instance, built by createConfig from the
 * application context. Each getter supplies its own default when the key was never written. The
 * default font size is computed once, at construction, from the screen density. Writes use
 * apply(), so a later getter on the same preferences sees the new value at once, while the disk
 * write finishes in the background.
 */
package com.tormevex.ytool.book.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import com.lorlero.yuwen.util.ScreenUtil;

/**
 * The reader's settings. Every getter reads and every setter writes the "book_config"
 * preferences, so a value set once stays for later sessions.
 */
public class Config {

    /**
     * Set only by createConfig; getInstance returns null until createConfig has run once.
     */
    private static Config instance;

    private final SharedPreferences prefs;

    private final int defaultFontSize;

    private Config(Context context) {
        // Taking the application context keeps the singleton from holding on to the activity that
        // first created it.
        prefs = context.getApplicationContext().getSharedPreferences("book_config", Context.MODE_PRIVATE);
        // 18sp converted to pixels at the device's density. For example, at a scaled density of 2
        // this is 36; the result is truncated to int.
        defaultFontSize = (int) ScreenUtil.spToPx(context, 18);
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument. synchronized keeps two first calls from building two instances.
     */
    public static synchronized Config createConfig(Context context) {
        if (instance == null)
            instance = new Config(context);
        return instance;
    }

    public static Config getInstance() {
        return instance;
    }

    /** 0 is the paper background; 1 and up are the plain colours. */
    public int getBookBgType() {
        // The default of 0 gives the paper background until the user picks another.
        return prefs.getInt("bookBgType", 0);
    }

    public void setBookBgType(int bookBgType) {
        prefs.edit().putInt("bookBgType", bookBgType).apply();
    }

    /** Text size in pixels. */
    public int getFontSize() {
        // Falls back to the density-based default computed in the constructor, not a fixed pixel
        // count.
        return prefs.getInt("fontSize", defaultFontSize);
    }

    public void setFontSize(int fontSize) {
        prefs.edit().putInt("fontSize", fontSize).apply();
    }

    public int getPageMode() {
        return prefs.getInt("pageMode", 0);
    }

    public void setPageMode(int pageMode) {
        prefs.edit().putInt("pageMode", pageMode).apply();
    }

    public boolean isSystemLight() {
        // Defaults to true, so the system brightness applies until the user turns it off.
        return prefs.getBoolean("systemLight", true);
    }

    public void setSystemLight(boolean systemLight) {
        prefs.edit().putBoolean("systemLight", systemLight).apply();
    }

    /** Screen brightness 0-255, used when isSystemLight() is false. */
    public float getLight() {
        // The default of 128 is about the middle of the 0-255 range.
        return prefs.getFloat("light", 128);
    }

    public void setLight(float light) {
        prefs.edit().putFloat("light", light).apply();
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_* value. */
    public int getFlagOrientation() {
        // Stored as the raw ActivityInfo constant; a new install reads portrait.
        return prefs.getInt("flagOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setFlagOrientation(int flagOrientation) {
        prefs.edit().putInt("flagOrientation", flagOrientation).apply();
    }

    public boolean getIsFirstUse() {
        // Reads true until setIsFirstUse(false) is stored.
        return prefs.getBoolean("isFirstUse", true);
    }

    public void setIsFirstUse(boolean isFirstUse) {
        prefs.edit().putBoolean("isFirstUse", isFirstUse).apply();
    }

    public boolean getIsTtsDownloaded() {
        // The two download flags are separate keys, so both can read true at once if both are
        // written.
        return prefs.getBoolean("isTtsDownloaded", false);
    }

    public void setIsTtsDownloaded(boolean isTtsDownloaded) {
        prefs.edit().putBoolean("isTtsDownloaded", isTtsDownloaded).apply();
    }

    public boolean getIsTtsDownloading() {
        return prefs.getBoolean("isTtsDownloading", false);
    }

    public void setIsTtsDownloading(boolean isTtsDownloading) {
        prefs.edit().putBoolean("isTtsDownloading", isTtsDownloading).apply();
    }

    /** The TTS speaker number. */
    public int getVoice() {
        return prefs.getInt("voice", 0);
    }

    public void setVoice(int voice) {
        prefs.edit().putInt("voice", voice).apply();
    }

    /** The speed bar's progress, 0-100. */
    public int getVoiceSpeed() {
        // The default of 50 is the middle of the 0-100 bar.
        return prefs.getInt("voiceSpeed", 50);
    }

    public void setVoiceSpeed(int voiceSpeed) {
        prefs.edit().putInt("voiceSpeed", voiceSpeed).apply();
    }
}
