package com.lorlero.yuwen.book;

import android.view.View;

class FifthButtonClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	FifthButtonClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.pageModeText);
	}
}
