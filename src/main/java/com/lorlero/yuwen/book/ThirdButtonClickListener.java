package com.lorlero.yuwen.book;

import android.view.View;

class ThirdButtonClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	ThirdButtonClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}
	@Override
	public void onClick(View view) {
		activity.onClick(activity.directoryText);
	}
}
