/*
 * Builds requests to the yuwen API for keyword search, article detail, author detail, an author's
 * articles and today's recommendations, and hands each one to the inherited handle with a Gson
 * converter that turns the response text into the result object, or null if parsing fails. Each
 * request except the recommendation URL-encodes its single parameter and adds the current time as
 * salt plus a token made from that time and the raw parameter. The class also keeps a search
 * history list in memory and mirrors it as JSON in the preference searchArticleHistory; that
 * preference is read into the list only when getArticleDataMan first creates the instance.
 */
package com.lorlero.superyuwen.article;

import android.util.Log;

import com.lorlero.superyuwen.keyword.KeyWordList;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tormevex.token.TokenMaker;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ytool.book.data.Author;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ArticleDataMan extends SuperDataMan {

	/**
	 * Shared instance, created lazily by getArticleDataMan.
	 */
	private static ArticleDataMan articalDataMan;
	/**
	 * In-memory search history; replaced by the parsed preference on first getArticleDataMan, and
	 * may then be null, which saveSearchHistory allows for.
	 */
	private static List<Article> searchHistoryList = new ArrayList<Article>();

	/**
	 * Synchronized so two threads cannot both create the instance and load the history twice.
	 */
	public static synchronized ArticleDataMan getArticleDataMan() {
		if (articalDataMan == null) {
			articalDataMan = new ArticleDataMan();
			// The "[]" default makes a first run parse to an empty list.
			String history = getPref("searchArticleHistory", "[]");
			searchHistoryList = ETMan
					.getMananger()
					.getGson()
					.fromJson(
							history,
							new TypeToken<List<Article>>() {
							}.getType());
		}
		return articalDataMan;
	}

	/**
	 * 搜索
	 * 
	 * @param l
	 * @param searchText
	 */
	public void pullSearchArticle(HttpModuleHandleListener l, String searchText) {
		List<NameValuePair> nps = new ArrayList<NameValuePair>();
		try {
			// The value is percent-encoded as UTF-8 here, before handle sends it, so a Chinese
			// keyword reaches the server as escaped bytes.
			nps.add(new BasicNameValuePair("k", URLEncoder.encode(searchText,
					"utf-8")));
		} catch (UnsupportedEncodingException e) {
		}
		// One millisecond value feeds both the token and the salt parameter, so both must come
		// from this variable.
		String time = String.valueOf(System.currentTimeMillis());
		String token = TokenMaker.makeToken(ETApplication.getInstance(), "",
				"" + searchText, time);

		String url = "http://api.studyapp.example/yuwenapi/api.s?h=YuWenQueryActicleKeywordHandler";
		url += "&salt=" + time;
		url += "&token=" + token;
		// The converter receives the raw response; any exception, including malformed JSON, makes
		// it return null, so the listener must handle a null result.
		handle(url, nps, l, new IHttpJsonConvert() {
			@Override
			public Object convert(String ret) {
				try {
					Log.d("sp", "pullSearchArticle:" + ret);
					return ETMan.getMananger().getGson()
							.fromJson(ret, ArticleList.class);
				} catch (Exception ex) {
					return null;
				}
			}
		});

	}

	/**
	 * 根据标题获取文章的内容
	 * 
	 * @param l
	 * @param title
	 */
	public void pullArticleDetail(HttpModuleHandleListener l, String title) {
		List<NameValuePair> nps = new ArrayList<NameValuePair>();
		try {
			nps.add(new BasicNameValuePair("title", URLEncoder.encode(title,
					"utf-8")));
		} catch (UnsupportedEncodingException e) {
		}
		String time = String.valueOf(System.currentTimeMillis());
		String token = TokenMaker.makeToken(ETApplication.getInstance(), "", title, time);

		String url = "http://api.studyapp.example/yuwenapi/api.s?h=YuwenDetailActicleHandler";
		url += "&salt=" + time;
		url += "&token=" + token;
		// Unlike search, the detail response is read as an ArticleData wrapper, so the article is
		// under its data field.
		handle(url, nps, l, new IHttpJsonConvert() {
			@Override
			public Object convert(String ret) {
				try {
					Log.d("sp","pullArticleDetail:"+ret);
					return ETMan.getMananger().getGson()
							.fromJson(ret, ArticleData.class);
				} catch (Exception ex) {
					return null;
				}
			}
		});

	}

	/**
	 * 根据作者名获取作者的介绍
	 * 
	 * @param l
	 * @param name
	 */
	public void pullAuthorDetail(HttpModuleHandleListener l, String name) {
		List<NameValuePair> nps = new ArrayList<NameValuePair>();
		try {
			nps.add(new BasicNameValuePair("name", URLEncoder.encode(name,
					"utf-8")));
		} catch (UnsupportedEncodingException e) {
		}
		String time = String.valueOf(System.currentTimeMillis());
		String token = TokenMaker.makeToken(ETApplication.getInstance(), "", name, time);

		String url = "http://api.studyapp.example/yuwenapi/api.s?h=YuwenDetailAuthorHandler";
		url += "&salt=" + time;
		url += "&token=" + token;
		// The author sits under "data"; the listener gets the Author itself.
		handle(url, nps, l, new IHttpJsonConvert() {
			@Override
			public Object convert(String ret) {
				try {
					JsonObject json = ETMan.getMananger().getGson()
							.fromJson(ret, JsonObject.class);
					return ETMan.getMananger().getGson()
							.fromJson(json.get("data"), Author.class);
				} catch (Exception ex) {
					return null;
				}
			}
		});

	}

	/**
	 * 获取作者的作品列表
	 * 
	 * @param l
	 * @param name
	 */
	public void pullArticleByAuthor(HttpModuleHandleListener l, String name) {
		List<NameValuePair> nps = new ArrayList<NameValuePair>();
		try {
			nps.add(new BasicNameValuePair("author", URLEncoder.encode(name,
					"utf-8")));
		} catch (UnsupportedEncodingException e) {
		}
		String time = String.valueOf(System.currentTimeMillis());
		String token = TokenMaker.makeToken(ETApplication.getInstance(), "", name, time);

		String url = "http://api.studyapp.example/yuwenapi/api.s?h=YuWenQueryActicleByAuthorHandler";
		url += "&salt=" + time;
		url += "&token=" + token;
		handle(url, nps, l, new IHttpJsonConvert() {
			@Override
			public Object convert(String ret) {
				try {
					// Same response shape as pullSearchArticle, parsed into an ArticleList.
					return ETMan.getMananger().getGson()
							.fromJson(ret, ArticleList.class);
				} catch (Exception ex) {
					return null;
				}
			}
		});

	}

	/**
	 * 获取推荐的文章，主要是推荐的关注词
	 * 
	 * @param l
	 */
	public void pullRecommendArtical(HttpModuleHandleListener l) {
		// This request carries no parameters, salt or token, and passes an empty string as its
		// parameter body.
		String str = "http://api.studyapp.example/yuwenapi/api.s?h=YuWenQueryTodayHandler";
		handle(str, "", l, new IHttpJsonConvert() {
			@SuppressLint("NewApi")
			@Override
			public Object convert(String ret) {
				try {
					// The non-empty response is cached under recommend_artical before parsing, so
					// even a body that then fails to parse is still stored.
					if (!ret.isEmpty()) {
						savePref("recommend_artical", ret);
					}
					return ETMan.getMananger().getGson()
							.fromJson(ret, KeyWordList.class);
				} catch (Exception ex) {
					return null;
				}
			}
		});

	}

	/**
	 * 获取朗读语音的地址
	 */
	public String getSpeakURL(String text) {
		// The text is inserted into the query as given, without encoding here; type and le stay
		// fixed.
		return "http://dict.youdao.com/dictvoice?audio=" + text
				+ "&type=2&le=chn";
	}

	/**
	 * Titles act as the key: with "静夜思" already stored, saving another article titled "静夜思" leaves
	 * the list unchanged. Entries keep insertion order with no size limit, and the whole list is
	 * written back even when nothing was added.
	 */
	public void saveSearchHistory(Article article) {
		if (searchHistoryList != null) {
			boolean repeat = false;
			for (int i = 0; i < searchHistoryList.size(); i++) {
				Article tempArticle = searchHistoryList.get(i);
				if (tempArticle.getTitle().equals(article.getTitle())) {
					repeat = true;
					break;
				}
			}
			if (!repeat) {
				searchHistoryList.add(article);
			}
		} else {
			searchHistoryList = new ArrayList<Article>();
			searchHistoryList.add(article);
		}
		String historyString = ETMan.getMananger().getGson()
				.toJson(searchHistoryList);
		savePref("searchArticleHistory", historyString);
	}

	/**
	 * Reads the stored JSON text, not the in-memory list, and returns null only when nothing was
	 * ever stored; after clearSearchHistory it returns "[]".
	 */
	public String getSearchHistory() {
		String historyString = getPref("searchArticleHistory", "");
		Log.d("sp", "getSearchArticleHistory:" + historyString);
		if (historyString.length() != 0 && historyString != null) {
			return historyString;
		}
		return null;
	}

	/**
	 * Empties the list and persists "[]" so the next getArticleDataMan load also starts empty.
	 */
	public void clearSearchHistory() {
		searchHistoryList.clear();
		String historyString = ETMan.getMananger().getGson()
				.toJson(searchHistoryList);
		savePref("searchArticleHistory", historyString);
	}

}
