/*
 * Holds the service and file-server base addresses; DUOTING_API_URL already ends with "?" so
 * callers append query parameters directly.
 */
package com.tormevex.content.data;

public class ApiUrls {

	public static final String DUOTING_HOST = "http://media.example/";
	public static final String API_PATH = "serviceapi";
	public static final String DUOTING_API_URL = DUOTING_HOST + API_PATH + "/api.s?";

	public static final String FILESYSTEM_HOST = "http://files.example/";
	public static final String FILE_SERVER_URL = FILESYSTEM_HOST + "filesystem/file.s";

}
