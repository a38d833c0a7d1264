package com.lorlero.superyuwen;

import com.tormevex.base.ETApplication;

/**
 * The application class named in the manifest.
 */
public class YTataApplication extends ETApplication {

	public static YTataApplication getInstance() {
		// The cast holds only while the manifest names this class as the application.
		return (YTataApplication) ETApplication.getInstance();
	}
}
