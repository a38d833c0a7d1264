/*
 * Base array adapter that reads its rows from a list the caller supplies rather than from
 * ArrayAdapter's own storage, and that checks response maps against a 200 code.
 */
package com.lorlero.yuwen.book;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tormevex.base.util.ToastUtils;

import java.util.List;
import java.util.Map;

public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {

	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		super(context, 0);
		this.items = items;
	}

	/**
	 * Returns false and shows the "msg" entry in a toast only when a "code" entry exists and is
	 * not 200. A map with no "code" counts as success, and a code that is not an Integer makes the
	 * cast throw.
	 */
	public boolean checkResponse(Map<String, Object> resultMap) {
		Object codeObj = resultMap.get("code");
		if (codeObj != null) {
			int code = (Integer) codeObj;
			String msg = (String) resultMap.get("msg");
			if (code != 200) {
				ToastUtils.show(getContext(), msg);
				return false;
			}
		}

		return true;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// Positions out of range, such as -1 or the list size, give null instead of throwing.
		return position >= 0 && position < getCount() ? items.get(position)
				: null;
	}

}
