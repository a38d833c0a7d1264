package com.lorlero.yuwen.book;

import android.view.View;

class FourthButtonClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	FourthButtonClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.dayNightText);
	}
}
