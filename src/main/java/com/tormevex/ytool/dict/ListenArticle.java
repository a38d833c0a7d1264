package com.tormevex.ytool.dict;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable record of one dictionary entry: a word with its pronunciation, explanation, example
 * sentence and translation, plus source, category, author, image id and update time, all as
 * strings. ListenArticleConverter and ListenArticleListConverter fill these public fields from
 * parsed JSON maps through ReflectionUtil, and PhraseAdapter shows the word and explanation.
 * Gson's Expose marks only take effect when the Gson instance is built to exclude fields without
 * the annotation.
 */
public class ListenArticle implements Serializable {

	@Expose
	public String word;
	@Expose
	public String pronunciation;
	@Expose
	public String explanation;
	@Expose
	public String sentence;
	@Expose
	public String translation;
	@Expose
	public String source;
	@Expose
	public String category;
	@Expose
	public String author;
	@Expose
	public String imageId;
	@Expose
	public String updateTime;
	/**
	 * The accessors read and write the public fields directly with no checks, so code may use
	 * either the fields or these methods.
	 */
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getPronunciation() {
		return pronunciation;
	}
	public void setPronunciation(String pronunciation) {
		this.pronunciation = pronunciation;
	}
	public String getExplanation() {
		return explanation;
	}
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}
	public String getSentence() {
		return sentence;
	}
	public void setSentence(String sentence) {
		this.sentence = sentence;
	}
	public String getTranslation() {
		return translation;
	}
	public void setTranslation(String translation) {
		this.translation = translation;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
