package com.lorlero.superyuwen;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stubserver.ContentServer;

/** Starts the content server the JVM's proxy points at, and waits for the main thread's work. */
public class TestSupport {

	public static void startServer() {
		// The port comes from the stub.port system property, 18080 when it is unset. Tests call
		// this before each run, so it can be reached with the server already up.
		ContentServer.ensureStarted(Integer.getInteger("stub.port", 18080));
	}

	/** Runs the main looper until the condition holds (worker threads post their results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Deadline of 20 seconds of wall time. The looper is idled before each check, so results
		// posted during the sleep run on the next pass.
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

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The first view under v that shows exactly this text. */
	public static View withText(View v, String text) {
		// Depth-first, in child order, so the first match in layout order wins. Returns null when
		// nothing matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
