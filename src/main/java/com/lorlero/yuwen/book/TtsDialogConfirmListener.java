/*
 * Dialog OK handler that shows the activity's loading dialog and then starts loading the TTS
 * libraries.
 */
package com.lorlero.yuwen.book;

import com.tormevex.base.view.SwDialog;

class TtsDialogConfirmListener implements SwDialog.DialogListener {
	final TxtBookBrowserActivity.TtsHandler holder;
	private final TxtBookBrowserActivity activity;

	TtsDialogConfirmListener (TxtBookBrowserActivity.TtsHandler holderParam, TxtBookBrowserActivity outer)
	{
		holder = holderParam;
		activity = outer;
	}

	@Override
	public void handle() {
		activity.loadingDialog.show();
		activity.loadTtsLibraries();
	}
}
