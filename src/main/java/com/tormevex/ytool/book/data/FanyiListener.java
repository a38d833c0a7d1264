/*
 * Callback for a translation request. It receives the input that was sent together with the parsed
 * result, or a request id and an error.
 */
package com.tormevex.ytool.book.data;

public interface FanyiListener {
    public void onFail(String requestId, String error);
    public void onComplete(FanyiInput fanyiInput, FanyiResult fanyiResult);
}
