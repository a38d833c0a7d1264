package com.tormevex.base.http;

import android.os.Handler;

/**
 * Runs work on a worker thread.
 */
public class ThreadHelper {

	public interface BackThreadListener {
		void background();
	}

	public interface ThreadListener {
		/** Runs on the worker; its return value is handed to onResult. */
		Object getInput();

		/** Runs on the handler's thread. */
		void onResult(Object result);
	}

	/**
	 * background runs on a new thread; nothing is reported back.
	 */
	public static void run(final BackThreadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.background();
			}
		}).start();
	}

	/**
	 * getInput runs on a new thread and onResult on the handler's thread; a null result is still
	 * posted.
	 */
	public static void run(final ThreadListener listener, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If getInput throws, the thread ends and onResult is never called.
				final Object result = listener.getInput();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(result);
					}
				});
			}
		}).start();
	}
}
