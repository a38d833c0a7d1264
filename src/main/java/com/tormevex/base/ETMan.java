package com.tormevex.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Holds the one Gson of the app. It maps only fields marked with {@code @Expose}, so local UI
 * state in the models stays out of the JSON.
 */
public class ETMan {

	private static ETMan manager;

	private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	/**
	 * Synchronized, so the first calls from two threads share one instance.
	 */
	public static synchronized ETMan getMananger() {
		if (manager == null) {
			manager = new ETMan();
		}
		return manager;
	}

	public Gson getGson() {
		return gson;
	}
}
