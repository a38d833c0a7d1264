package com.lorlero.superyuwen;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;

import stubserver.ContentServer;

/** Starts the content server the JVM's proxy points at, and waits for the main thread's work. */
public class TestSupport {

	public static void startServer() {
		ContentServer.ensureStarted(Integer.getInteger("stub.port", 18080));
	}

	/** Runs the main looper until the condition holds (worker threads post their results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
