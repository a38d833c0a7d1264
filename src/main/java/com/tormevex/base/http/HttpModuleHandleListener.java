package com.tormevex.base.http;

/**
 * Hears the end of a request made through SuperDataMan.handle, on the main thread.
 */
public interface HttpModuleHandleListener {

	/**
	 * request is the data given to handle, not the URL.
	 */
	void onComplete(Object request, Object result);

	void onFail(Object request, String error);
}
