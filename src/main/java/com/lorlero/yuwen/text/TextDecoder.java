package com.lorlero.yuwen.text;

/**
 * Chapter text as the content server sends it. The scheme the original decoder undid is not in
 * this code and is not to be worked out, so nothing is decoded here: the server sends chapter
 * text plainly, and decode hands it on unchanged.
 */
public class TextDecoder {

	/**
	 * Returns the text as given, null included.
	 */
	public static String decode(String text) {
		return text;
	}
}
