/*
 * Click handler that forwards any click to the activity's shared onClick as though the TTS exit
 * button was tapped.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class TtsExitClickListener implements View.OnClickListener {
	final TxtBookBrowserActivity activity;

	TtsExitClickListener (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onClick(activity.ttsExitButton);
	}
}
