package com.tormevex.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

	/**
	 * Shows a title and message with an OK and a cancel button; only OK calls okListener, with a
	 * null view.
	 */
	public static void showConfirmNormalDia(String title, String message, String okText, String cancelText,
			Context context, final View.OnClickListener okListener) {
		// Cancel has no listener and only dismisses; okListener must not be null once OK is
		// tapped.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener gets null as its view, so it must not read it.
						okListener.onClick(null);
					}
				})
				.setNegativeButton(cancelText, null)
				.show();
	}
}
