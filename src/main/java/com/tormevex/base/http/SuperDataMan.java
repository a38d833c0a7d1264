/*
 * Each handle call runs on a new thread. request opens the connection, optionally writes a
 * URL-encoded form body, checks the status and reads the body as UTF-8 text. The converter then
 * turns that text into the result, and the main-looper Handler delivers onComplete or onFail,
 * passing the original data as the request argument. An exception from the network or from the
 * converter becomes the error string. The getPref and savePref overloads use the running
 * ETApplication's default SharedPreferences, so they need its onCreate to have run.
 */
package com.tormevex.base.http;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tormevex.base.ETApplication;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Base of the data managers: HTTP requests on a worker thread with the answer on the main
 * thread, and the application's preferences.
 */
public class SuperDataMan {

	/**
	 * Bound to the main looper explicitly, so posting to it works from any worker thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A List of NameValuePair is POSTed as a form; any other data means a plain GET. The
	 * converter's result goes to onComplete, a failure to onFail.
	 */
	public void handle(final String url, final Object data, final HttpModuleHandleListener listener,
			final IHttpJsonConvert converter) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				String error = null;
				try {
					// The converter runs on the worker thread, which keeps parsing off the main
					// thread.
					result = converter.convert(request(url, data));
				} catch (Exception e) {
					error = e.toString();
				}
				final Object finalResult = result;
				final String finalError = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null error selects onComplete, even when the converted result is null.
						if (finalError != null) {
							listener.onFail(data, finalError);
						} else {
							listener.onComplete(data, finalResult);
						}
					}
				});
			}
		}).start();
	}

	private static String request(String url, Object data) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (data instanceof List) {
				StringBuilder form = new StringBuilder();
				for (Object o : (List) data) {
					NameValuePair pair = (NameValuePair) o;
					if (form.length() > 0) {
						form.append('&');
					}
					// Name and value are each percent-encoded as UTF-8, and a null value is sent
					// as empty; for example, pairs a=1 and b=null give "a=1&b=".
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
				byte[] body = form.toString().getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			// A status outside 200 to 299, such as 404, fails before the body is read, so the
			// converter never sees that body.
			if (code < 200 || code >= 300) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on the success path and on the exception path alike.
			conn.disconnect();
		}
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(ETApplication.getInstance());
	}

	public static String getPref(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static int getPref(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static long getPref(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void savePref(String key, String value) {
		// apply writes to disk in the background, but a getPref right after it already sees the
		// new value in memory.
		prefs().edit().putString(key, value).apply();
	}

	public static void savePref(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static void savePref(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}
}
