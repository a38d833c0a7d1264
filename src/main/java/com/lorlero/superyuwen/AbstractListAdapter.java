package com.lorlero.superyuwen;

import android.content.Context;

import com.lorlero.yuwen.book.BaseListAdapter;

import java.util.List;

/**
 * The list adapter of this package: BaseListAdapter under the name its adapters use.
 */
public abstract class AbstractListAdapter<T> extends BaseListAdapter<T> {

	public AbstractListAdapter(Context context, List<T> items) {
		super(context, items);
	}
}
