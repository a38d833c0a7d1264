package com.lorlero.yuwen.util;

import android.text.Html;

/**
 * Text helpers for article content.
 */
public class TextUtil {

	/**
	 * The article's HTML as plain text with all white space (line breaks, full-width spaces)
	 * removed, so only the sentences and their punctuation are left.
	 */
	public static String parseContent(String html) {
		// The class lists U+3000 next to \s so full-width spaces go too.
		return Html.fromHtml(html).toString().replaceAll("[\\s\u3000]", "");
	}
}
