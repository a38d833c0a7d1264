package com.tormevex.base.http;

/**
 * Turns a response body into the result handed to HttpModuleHandleListener.onComplete.
 */
public interface IHttpJsonConvert {

	/**
	 * Runs on the worker thread; an exception it throws goes to onFail.
	 */
	Object convert(String json);
}
