/*
 * Builds the CSS that lays reading text out as WebKit columns of a given pixel size.
 */
package com.lorlero.yuwen.book;

import android.app.Activity;

public class ReaderCssBuilder {

	public static String buildReaderCss(int width, int height, int padding, Activity c) {

		// Each column is width minus padding wide and height minus twice the padding tall. For
		// example, width 720, height 1280 and padding 20 give columns 700px wide and 1240px high
		// with 20px gaps.
		String scss = " html {  padding: " + "" + padding + "px 0px " + padding + "px "
				+ padding + "px; " + "height: " + (height - (padding * 2)) + "px;"
				+ "  -webkit-column-gap: " + padding + "px;" + "  -webkit-column-width: "
				+ (width - padding) + "px;" + " width : " + (width - padding)
				+ "px;" + "} img { display: block; margin-left: auto; margin-right: auto; " 
				+ "max-height: 100% !important; max-width: 100% !important; height : auto !important;"
				+ "}";
		return scss;

	}
}
