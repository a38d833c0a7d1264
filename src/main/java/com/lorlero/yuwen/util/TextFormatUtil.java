package com.lorlero.yuwen.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Formats HTML text from the API for a TextView.
 */
public class TextFormatUtil {

	public static Spanned format(String html) {
		return Html.fromHtml(html);
	}
}
