package com.lorlero.yuwen.book;

import android.view.View;

class TtsToggleClickListener2 implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	TtsToggleClickListener2 (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.readController.toggleBookmark();
		activity.refreshBookMarks();
	}
}
