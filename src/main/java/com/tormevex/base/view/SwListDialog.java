/*
 * Wraps an AlertDialog item list built from a list of strings. Each show() builds a new dialog,
 * and a tap passes the tapped position and its string to the listener set beforehand.
 */
package com.tormevex.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A dialog listing choices; a tap closes it and reports the index and text.
 */
public class SwListDialog {

	public interface ItemListener {
		void click(int index, String text);
	}

	private final Context context;
	private final List<String> items;
	private ItemListener itemListener;

	public SwListDialog(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public void show() {
		new AlertDialog.Builder(context)
				.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With no listener set, a tap still closes the dialog but reports nothing.
						if (itemListener != null) {
							// which is the position in the array copied from items, so it indexes
							// the same list directly.
							itemListener.click(which, items.get(which));
						}
					}
				})
				.show();
	}
}
