package com.lorlero.yuwen.book;

import android.view.View;

class SixthButtonClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	SixthButtonClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.settingText);
	}
}
