/*
 * Keeps the title, the message and the optional listeners, and builds a new AlertDialog on each
 * show call, so a listener set after one show takes effect on the next.
 */
package com.tormevex.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog with a title, a message, an OK and a cancel button.
 */
public class SwDialog {

	public interface DialogListener {
		void handle();
	}

	private final Context context;
	private final String title;
	private final String message;
	private DialogListener okListener;
	private DialogListener cancelListener;

	public SwDialog(Context context, String title, String message) {
		this.context = context;
		this.title = title;
		this.message = message;
	}

	public void setOkListener(DialogListener okListener) {
		this.okListener = okListener;
	}

	public void setCancelListener(DialogListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/** The cancel listener hears the cancel button and the back key alike. */
	public void show() {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both listeners are optional; when one is null, the dialog simply closes.
						if (okListener != null) {
							okListener.handle();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses cancel rather than dismiss, so the cancel button goes through the
						// same OnCancelListener as the back key.
						dialog.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Runs for the cancel button and for the back key; nothing runs if no
						// cancel listener is set.
						if (cancelListener != null) {
							cancelListener.handle();
						}
					}
				})
				.show();
	}
}
