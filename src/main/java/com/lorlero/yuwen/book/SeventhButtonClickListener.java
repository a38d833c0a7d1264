package com.lorlero.yuwen.book;

import android.view.View;

class SeventhButtonClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	SeventhButtonClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.ttsExitButton);
	}
}
