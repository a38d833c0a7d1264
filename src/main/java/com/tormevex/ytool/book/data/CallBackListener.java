/*
 * Callback for a request that finishes either with a response string or with an error string.
 */
package com.tormevex.ytool.book.data;

public interface CallBackListener {
	public abstract void onSuccess(String response);

	public abstract void onFail(String error);

}
