package com.tormevex.ytool.dict;

/**
 * Base addresses for the dictionary API and the image and file services. DICT_API_URL is
 * SERVER_URL plus API_PATH plus "/api.s?", and callers append query parameters to it.
 */
public class DictApiUrls {
	public static final String SERVER_URL = "http://api.example/";
	public static final String API_PATH = "dushuapi";
	public static final String IMAGE_URL = "http://img.example/is/image.s?imageId=";
	public static final String DICT_API_URL = "http://api.example/dushuapi/api.s?";
	public static final String FILE_SERVER_URL = "http://files.example/";
	public static final String FILE_URL = "http://files.example/filesystem/file.s";
}
