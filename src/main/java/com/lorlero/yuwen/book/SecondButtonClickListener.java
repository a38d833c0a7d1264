package com.lorlero.yuwen.book;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	SecondButtonClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.nextText);
	}
}
