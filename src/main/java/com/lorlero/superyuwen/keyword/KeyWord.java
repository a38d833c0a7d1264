/*
 * A serializable record for one dictionary entry, with every value held as a string: the phrase,
 * its synonyms, antonyms, meanings, English meanings, spelling, source, example, story and several
 * character fields. Gson fills these records from the dictionary API through KeyWordList and
 * KeyWordData, and KeyWordDataMan writes lists of them to preferences as search history. Each
 * field except time carries @Expose, so a Gson instance set to require that annotation reads and
 * writes every field but time.
 */
package com.lorlero.superyuwen.keyword;

import com.google.gson.annotations.Expose;
import com.lorlero.superyuwen.CollectInterface;

import java.io.Serializable;

public class KeyWord implements Serializable, CollectInterface{
	/**
	 * Held as a string; the search history never compares ids and tells entries apart by phrase
	 * alone.
	 */
	@Expose
	private String id;
	@Expose
	private String phrase;   //关键词
	@Expose
	private String synonyms;  //同义词
	@Expose
	private String baike; //百科
	@Expose
	private String source;  //来源
	@Expose
	private String demo;  //示例
	@Expose
	private String story; //故事
	@Expose
	private String means; //意思
	@Expose
	private String antonyms; //反义词
	@Expose
	private String  enMeans; //英语意思
	@Expose
	private String  spell; //拼写
	/**
	 * wuxing, wubi, radical and stroke are stored as received, with no parsing or checking here.
	 */
	@Expose
	private String wuxing;
	@Expose
	private String wubi;
	@Expose
	private String radical;
	@Expose
	private String stroke;
	/** When it was collected; local only. */
	private String time;
	
	
	public String getWuxing() {
		return wuxing;
	}
	public void setWuxing(String wuxing) {
		this.wuxing = wuxing;
	}
	public String getWubi() {
		return wubi;
	}
	public void setWubi(String wubi) {
		this.wubi = wubi;
	}
	public String getRadical() {
		return radical;
	}
	public void setRadical(String radical) {
		this.radical = radical;
	}
	public String getStroke() {
		return stroke;
	}
	public void setStroke(String stroke) {
		this.stroke = stroke;
	}
	public String getAntonyms() {
		return antonyms;
	}
	public void setAntonyms(String antonyms) {
		this.antonyms = antonyms;
	}
	public String getBaike() {
		return baike;
	}
	public void setBaike(String baike) {
		this.baike = baike;
	}
	public String getDemo() {
		return demo;
	}
	public void setDemo(String demo) {
		this.demo = demo;
	}
	public String getEnMeans() {
		return enMeans;
	}
	public void setEnMeans(String enMeans) {
		this.enMeans = enMeans;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMeans() {
		return means;
	}
	public void setMeans(String means) {
		this.means = means;
	}
	public String getPhrase() {
		return phrase;
	}
	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSpell() {
		return spell;
	}
	public void setSpell(String spell) {
		this.spell = spell;
	}
	public String getStory() {
		return story;
	}
	public void setStory(String story) {
		this.story = story;
	}
	public String getSynonyms() {
		return synonyms;
	}
	public void setSynonyms(String synonyms) {
		this.synonyms = synonyms;
	}
	
	
	
	

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
