/*
 * Listener used by ContentMan.sendStat. Both callbacks are empty, so success and failure of a
 * statistics request are ignored alike.
 */
package com.tormevex.content.data;

import com.tormevex.base.http.HttpModuleHandleListener;

class StatListener implements HttpModuleHandleListener {
	final ContentMan owner;

	StatListener(ContentMan owner) {
		this.owner = owner;
	}

	@Override
	public void onFail(Object data, String message) {
	}

	@Override
	public void onComplete(Object data, Object result) {
	}

}
