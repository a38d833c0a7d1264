package com.lorlero.yuwen.book;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	FirstButtonClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}
	@Override
	public void onClick(View view) {
		activity.onClick(activity.preText);
	}
}
