/*
 * A singleton built on SuperDataMan that sends dictionary queries and keeps a search history. Each
 * pull method builds a URL and optional parameters, then passes handle() a converter that parses
 * the response JSON into a KeyWordList or KeyWordData with the shared Gson and returns null if
 * parsing throws. The search history is a static list loaded from the "searchHistory" preference
 * when getKeyWordDataMan first creates the instance. Every save or clear writes the whole list
 * back as JSON, so the list should be loaded before history is changed, or the stored entries are
 * overwritten.
 */
package com.lorlero.superyuwen.keyword;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tormevex.token.TokenMaker;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KeyWordDataMan extends SuperDataMan {

	private static KeyWordDataMan keyWordDataMan;
	/**
	 * Starts empty and is replaced by the stored list on first access; Gson returns null for a
	 * stored JSON null, which is why saveSearchHistory checks for it.
	 */
	private static List<KeyWord> searchHistoryList = new ArrayList<KeyWord>();

	public static synchronized KeyWordDataMan getKeyWordDataMan() {
		if (keyWordDataMan == null) {
			keyWordDataMan = new KeyWordDataMan();
			// The default "[]" makes a first run parse to an empty list instead of null.
			String historyListString = SuperDataMan.getPref("searchHistory", "[]");
			searchHistoryList = ETMan.getMananger().getGson().fromJson(historyListString,
					new TypeToken<List<KeyWord>>() {}.getType());
		}
		return keyWordDataMan;
	}

	public void pullSearchKeyWord(HttpModuleHandleListener handleListener,
			String word){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			// UTF-8 is always supported in Java, so the catch is not reached in practice; if it
			// were, "k" would be left out of the request.
			params.add(new BasicNameValuePair("k", URLEncoder.encode(word,"utf-8")));
		} catch (UnsupportedEncodingException e) {
			
		}
		
		String url = "http://dictapi.example/dictapi/api.s?h=YuWenQueryKeywordHandler";
		handle(url, params, handleListener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				KeyWordList kwl = null;
				try {
					kwl = ETMan.getMananger().getGson().fromJson(json, KeyWordList.class);
				} catch (Exception e) {

				}
				return kwl;
			}
		});
	}
	
	public void pullKeyWordDetail(HttpModuleHandleListener handleListener, 
			final String word){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("phrase",URLEncoder.encode(word,"utf-8")));
		} catch (UnsupportedEncodingException e) {
			
		}
		
		// The same millisecond salt goes into the token and the query string, so the two always
		// match; the token is built from the raw word, not the encoded parameter.
		String salt = String.valueOf(System.currentTimeMillis());
		String token = TokenMaker.makeToken(
				ETApplication.getInstance(),
				"",
				""+word,
				salt);
		String url = "http://dictapi.example/dictapi/api.s?h=YuwenDetailPhraseHandler";
		url += "&salt=" + salt;
		url += "&token=" + token;
		handle(url, params, handleListener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				KeyWordData kwd = null;
				try {
					// Logs the raw response under tag "sp" before parsing, so malformed JSON still
					// appears in the log.
					Log.d("sp", json);
					kwd = ETMan.getMananger().getGson().fromJson(json, KeyWordData.class);
				} catch (Exception e) {

				}
				return kwd;
			}
		});
	}
	
	public void pullRecommendArtical(HttpModuleHandleListener handleListener) {
		String url = "http://dictapi.example/dictapi/api.s?h=YuWenQueryTodayHandler";
		// Sends an empty string in place of a parameter list.
		handle(url, "", handleListener, new IHttpJsonConvert() {
			@SuppressLint("NewApi")
			@Override
			public Object convert(String json) {
				KeyWordList articalList = null;
				try {
					// A blank response skips caching, so the earlier "recommend_artical" copy is
					// kept; the save comes before parsing, so invalid but non-empty JSON is still
					// cached.
					if(!TextUtils.isEmpty(json))
						savePref("recommend_artical", json);
					articalList = ETMan.getMananger().getGson().fromJson(json, KeyWordList.class);
				} catch (Exception e) {

				}
				return articalList;
			}
		});
	}

	public void pullHistoryArtical(HttpModuleHandleListener handleListener) {
		String url = "http://dictapi.example/dictapi/api.s?h=YuWenQueryHistoryHandler";
		handle(url, "", handleListener, new IHttpJsonConvert() {
			@SuppressLint("NewApi")
			@Override
			public Object convert(String json) {
				KeyWordList articalList = null;
				try {
					// Saved with no emptiness check, unlike the recommended list, so a blank
					// response replaces the cached copy.
					savePref("history_articles", json);
					articalList = ETMan.getMananger().getGson().fromJson(json, KeyWordList.class);
				} catch (Exception e) {

				}
				return articalList;
			}
		});
	}
	
	/**
	 * Text is appended without URL encoding: "你好" gives "...audio=你好&type=2&le=chn"; null gives ""
	 * instead of a URL.
	 */
	public String getSpeakURL(String text){
		if(text==null)
			return "";
		return "http://dict.youdao.com/dictvoice?audio=" + text +"&type=2&le=chn";
	}
	
	/**
	 * A keyword whose phrase is already present is neither moved nor replaced, and new ones go at
	 * the end; the preference is rewritten even when nothing changed.
	 */
	public void saveSearchHistory(KeyWord keyword){
		if(searchHistoryList!=null){
			boolean isExist = false;   
			for (KeyWord key:searchHistoryList) {
				if(key.getPhrase().equals(keyword.getPhrase())){
					isExist = true;
					break;
				}
			}
			
			if(isExist == false){
				searchHistoryList.add(keyword);
			}
		}else{
			searchHistoryList = new ArrayList<KeyWord>();
			searchHistoryList.add(keyword);
		}
		SuperDataMan.savePref("searchHistory", ETMan.getMananger().getGson().toJson(searchHistoryList));
	}
	
	/**
	 * Reads the stored JSON string rather than the in-memory list, and maps an empty value to
	 * null.
	 */
	public String getSearchHistory(){
		String searchHistory = SuperDataMan.getPref("searchHistory", "");
		Log.d("sp", "getSearchHistory:"+searchHistory);
		if(searchHistory.length()==0||searchHistory==null)
			return null;
		
		return searchHistory;
	}
	
	public void clearSearchHistory(){
		searchHistoryList.clear();
		// Clearing stores "[]", which the loader parses back to an empty list.
		SuperDataMan.savePref("searchHistory", ETMan.getMananger().getGson().toJson(searchHistoryList));
	}

}
