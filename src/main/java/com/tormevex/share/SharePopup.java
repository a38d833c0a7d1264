/*
 * show() ignores its anchor, gravity and offsets. It builds a plain-text send intent from the
 * stored fields and opens the system chooser over the activity.
 */
package com.tormevex.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Shares a title, text and link through the system's share chooser. */
public class SharePopup {
	private final Activity activity;
	private final String title;
	private final String content;
	private final String url;

	public SharePopup(Activity activity, String title, String content, String url) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public void show(View anchor, int gravity, int x, int y) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Title, content and link are joined with spaces, so a receiver that drops the subject
		// still gets the title.
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + content + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
