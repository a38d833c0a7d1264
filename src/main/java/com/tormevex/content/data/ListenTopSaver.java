/*
 * A background task that stores the raw listen-top JSON under "etata_article_listentop", the key
 * that getListenTop parses. ContentMan.fetchListenTopAndSave schedules it.
 */
package com.tormevex.content.data;

import com.tormevex.base.http.ThreadHelper;

class ListenTopSaver implements ThreadHelper.BackThreadListener {
	final ContentMan owner;
	private final String json;

	ListenTopSaver(ContentMan owner, String data) {
		this.owner = owner;
		this.json = data;
	}

	@Override
	public void background() {
		ContentMan.savePref("etata_article_listentop", json);
	}
}
