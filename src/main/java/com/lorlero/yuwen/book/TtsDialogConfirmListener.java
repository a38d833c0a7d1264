package com.lorlero.yuwen.book;

import com.tormevex.base.view.SwDialog;

class TtsDialogConfirmListener implements SwDialog.DialogListener {
	final TtsHandler holder;
	private final TxtBookBrowserActivity activity;

	TtsDialogConfirmListener (TtsHandler holderParam, TxtBookBrowserActivity outer)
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
