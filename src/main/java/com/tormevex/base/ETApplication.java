package com.tormevex.base;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Base application: keeps the running instance so data classes can reach a Context.
 */
public class ETApplication extends Application {

	private static ETApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set in onCreate, so getInstance is null before the application is created.
		instance = this;
	}

	public static ETApplication getInstance() {
		return instance;
	}

	/** The app ships no font of its own, so callers keep the default. */
	public static Typeface getTypeFace() {
		return null;
	}
}
