/*
 * Plain holder pairing an Integer number with a text string, both null until their setters run.
 */
package com.tormevex.content.data;

public class NumberTextPair {
	private Integer number;

	private String text;

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
