package com.tormevex.base;

import com.lorlero.yuwen.book.EToolNoCloseActivity;

import java.util.Map;

/**
 * Base activity of the app. The loading overlay, close animation, page stats and loginBack come
 * from EToolNoCloseActivity. The three stat getters are there for the pages that override them;
 * nothing reads them.
 */
public class ETActivity extends EToolNoCloseActivity {

	/**
	 * Each of these returns null unless a page overrides it.
	 */
	public Map<String, Object> getStatMap() {
		return null;
	}

	public String getStatType() {
		return null;
	}

	public String getStatValue() {
		return null;
	}
}
