/*
 * Fetches content lists from one HTTP API and keeps some of them in preferences. Each fetch method
 * appends a handler name, plus an optional code, id or type, to the shared base URL. It passes the
 * URL, the caller's listener and a converter to the inherited handle method. The converter turns
 * the JSON reply into model objects, and some converters write a cache back through this class.
 * The get methods read those caches with the app's Gson and rebuild model objects through
 * ReflectionUtil. Each list getter returns an empty list when nothing is stored.
 */
package com.tormevex.content.data;

import android.text.TextUtils;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.model.CollectionItem;
import com.tormevex.model.MediaItem;
import com.tormevex.model.TipItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容数据的获取与本地缓存
 */
public class ContentMan extends SuperDataMan {

	/**
	 * Every request URL starts with this prefix. Methods append "h=<handler>" and, where needed,
	 * "&code=", "&id=" or "&type=", concatenating the caller's value exactly as given.
	 */
	private static final String BASE_HOST_API_URL = "http://api.example/api/api.s?";

	/**
	 * Lazily created by getInstance and shared by every caller, since the constructor is private.
	 */
	private static ContentMan instance;

	private ContentMan() {
	}

	/**
	 * Synchronized, so two threads making the first call at the same time still end up with one
	 * instance.
	 */
	public static synchronized ContentMan getInstance() {
		if (null == instance) {
			instance = new ContentMan();
		}
		return instance;
	}

	public void fetchDailyIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryETingNovelDailyIndexHandler";
		// The request body is always an empty map, because all parameters travel in the URL.
		// ArticleListConverter returns the parsed list and caches nothing.
		handle(url, new HashMap(), listener, new ArticleListConverter(this));
	}

	public void fetchDuokanMeiwenList(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryDuokanMeiwenListHandler";
		handle(url, new HashMap(), listener, new PlainListConverter(this));
	}

	public void fetchDuokanMeiwenTipList(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryDuokanMeiwenTipListHandler";
		handle(url, new HashMap(), listener, new DuokanMeiwenTipListConverter(this));
	}

	public void fetchKouyuByCategory(final String code, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryKouyuByCategoryHandler&code=" + code;
		// The code goes both into the query string and into the converter.
		handle(url, new HashMap(), listener, new KouyuByCategoryConverter(this, code));
	}

	public void fetchXgnyyByCategory(final String code, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryXgnyyByCategoryHandler&code=" + code;
		handle(url, new HashMap(), listener, new XgnyyByCategoryConverter(this, code));
	}

	public void fetchTataNewHistoryCategoryIndex(final String code, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTataNewHistoryCategoryIndexHandler&code=" + code;
		handle(url, new HashMap(), listener, new TataNewHistoryCategoryConverter(this));
	}

	public void fetchVideoHistoryCategoryIndex(String code, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryVideoHistoryCategoryIndexHandler&code=" + code;
		handle(url, new HashMap(), listener, new VideoHistoryCategoryConverter(this));
	}

	/**
	 * Reads the tips JSON stored under "tata_discovery_tips" and returns an empty list when the
	 * value is empty. Unlike the list caches further down, the stored value is parsed as a JSON
	 * object and passed straight to fillMapByReflect without wrapping.
	 */
	public List<TipItem> getDiscoveryTips() {
		String site = getPref("tata_discovery_tips", "");
		List<TipItem> sites = new ArrayList<TipItem>();
		if (!TextUtils.isEmpty(site)) {
			sites = ReflectionUtil.fillMapByReflect(TipItem.class, ETMan.getMananger().getGson().fromJson(site, HashMap.class));
		}
		return sites;
	}

	public void fetchTataTip(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTataTipHandler";
		handle(url, new HashMap(), listener, new DiscoveryTipsConverter(this));
	}

	public void fetchCommentDailyLine(final String code, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryCommentDailyLineHandler&code=" + code;
		handle(url, new HashMap(), listener, new CommentDailyLineConverter(this, code));
	}

	/** 分类听书 */
	public void fetchTingShuByCategoryIndex(final String cate, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTingShuByCategoryIndexHandler&code=" + cate;
		handle(url, new HashMap(), listener, new TingShuIndexConverter(this));
	}

	/** 听书 */
	public void fetchTingShuIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTingShuIndexHandler";
		handle(url, new HashMap(), listener, new TopIndexConverter(this));
	}

	/**
	 * Rebuilds the hots and tops lists from the raw listen-top JSON written by ListenTopSaver.
	 * Both puts come after all parsing, so the map is empty when nothing is cached or when any
	 * step throws.
	 */
	public Map<String, Object> getListenTop() {
		Map<String, Object> map = null;
		String set = getPref("etata_article_listentop", "");
		if (TextUtils.isEmpty(set)) {
			map = new HashMap<String, Object>();
		} else {
			map = new HashMap<String, Object>();
			try {
				List<MediaItem> hots = new ArrayList<MediaItem>();

				Map<String, Object> datas = ETMan.getMananger().getGson().fromJson(set, new HashMap<String, Object>().getClass());
				// The hots list must be built before the next line replaces the original "datas"
				// entry in the same map.
				hots = ReflectionUtil.fillMapByReflect(MediaItem.class, datas);

				// Copying the "tops" array into "datas" makes the following fillMapByReflect call
				// build the tops list from the same parsed map.
				datas.put("datas", datas.get("tops"));
				ReflectionUtil.fillMapByReflect(MediaItem.class, datas);
				List<MediaItem> tops = ReflectionUtil.fillMapByReflect(MediaItem.class, datas);

				map.put("hots", hots);
				map.put("tops", tops);
			} catch (Exception e) {

			}
		}
		return map;
	}

	/**
	 * Runs ListenTopSaver through ThreadHelper, so the preference write is done in that task's
	 * background() and not inline here.
	 */
	public void fetchListenTopAndSave(final String data) {
		ThreadHelper.run(new ListenTopSaver(this, data));
	}

	/** 听书排行榜 */
	public void fetchTopListen(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTopListenHandler";
		// TopListenConverter returns a map with "hots" and "tops" lists and, after a successful
		// parse, also stores the raw reply for getListenTop.
		handle(url, new HashMap(), listener, new TopListenConverter(this));
	}

	/** 小学排行榜 */
	public void fetchXiaoxueTop(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryXiaoxueTopHandler";
		// TopicConverter produces the same hots/tops map and writes to the same listen-top cache
		// key as fetchTopListen.
		handle(url, new HashMap(), listener, new TopicConverter(this));
	}

	public void fetchTataDailyArticle(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTataDailyActicleHandler";
		// DailyArticleConverter stores the parsed list through saveDailyArticles, where
		// getDailyArticles reads it back.
		handle(url, new HashMap(), listener, new DailyArticleConverter(this));
	}

	/**
	 * The call is skipped entirely when no network is connected. StatListener ignores both success
	 * and failure, so the caller gets no result. Unlike the fetch methods, it passes an empty
	 * ArrayList as params.
	 */
	public void sendStat(String id, String tag) {
		if (AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			String url = BASE_HOST_API_URL + "h=StatHandler&type=" + tag + "&id=" + id;
			ArrayList params = new ArrayList();
			handle(url, params, new StatListener(this), new StatConverter(this));
		}
	}

	/** 获取各分类下的文章列表 */
	public void fetchTataArticleByCategory(final String cate, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTataActicleByCategoryHandler&code=" + cate;
		// The category is sent as the code parameter and is also handed to the converter.
		handle(url, new HashMap(), listener, new KeyedListConverter(this, cate));
	}

	/** 菜单文章列表 */
	public void fetchTataMenuById(final String id, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTataMenuByIdHandler&id=" + id;
		handle(url, new HashMap(), listener, new KeyedListRetryConverter(this, id));
	}

	/**
	 * Serialises the menu list to a JSON array under a key built from the id. getArticleMenu with
	 * the same id reads it back.
	 */
	public void saveArticleMenu(String id, List<MediaItem> menus) {
		String json = ETMan.getMananger().getGson().toJson(menus);
		savePref("tata_article_menu_" + id, json);
	}

	/** 菜单数据 */
	public List<MediaItem> getArticleMenu(String id) {
		String menu = getPref("tata_article_menu_" + id, "");
		List<MediaItem> menus = null;
		if (TextUtils.isEmpty(menu)) {
			menus = new ArrayList<MediaItem>();
		} else {
			// Gson with raw List.class yields a list of generic maps, not MediaItem objects. The
			// list is therefore wrapped under "datas", the same map shape the converters pass, and
			// rebuilt into MediaItems by fillMapByReflect.
			menus = ETMan.getMananger().getGson().fromJson(menu, List.class);
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("datas", menus);
			menus = ReflectionUtil.fillMapByReflect(MediaItem.class, datas);
		}
		return menus;
	}

	public void fetchTataNewIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTataNewIndexHandler";
		handle(url, new HashMap(), listener, new NotifyListConverter(this));
	}

	public void fetchXgnyyIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryXgnyyIndexHandler";
		handle(url, new HashMap(), listener, new NotifyListRetryConverter(this));
	}

	/** 视频精选列表 */
	public void fetchVideoJingXuanIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryVideoJingXuanIndexHandler";
		handle(url, new HashMap(), listener, new NotifyListFallbackConverter(this));
	}

	/** 排行榜列表 */
	public void fetchTopIndex(HttpModuleHandleListener listener) {
		// Same request as fetchTingShuNewIndex with the code "topindex". The converter also
		// receives that code.
		String type = "topindex";

		fetchTingShuNewIndex(type, listener);
	}

	/** 听书新内容列表 */
	public void fetchTingShuNewIndex(final String type, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTingShuNewIndexHandler&code=" + type;
		// The type is both the URL code and the key given to KeyedItemListConverter.
		handle(url, new HashMap(), listener, new KeyedItemListConverter(this, type));
	}

	/** 口语课程列表 */
	public void fetchKouyuCourseIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryKouyuCourseIndexHandler";
		handle(url, new HashMap(), listener, new ListSinkConverter(this));
	}

	/** 新概念课程列表 */
	public void fetchXgnyyCourseIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryXgnyyCourseIndexHandler";
		handle(url, new HashMap(), listener, new ItemListConverter(this));
	}

	public void fetchTataIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryTataIndexHandler";
		handle(url, new HashMap(), listener, new TataIndexConverter(this));
	}

	/** 四级首页文章列表 */
	public void fetchCetIndex(HttpModuleHandleListener listener) {
		String type = "cet4";
		String url = BASE_HOST_API_URL + "h=QueryCetIndexHandler&type=" + type;
		handle(url, new HashMap(), listener, new CetIndexConverter(this));
	}

	/** 高考首页文章列表 */
	public void fetchGaokaoIndex(HttpModuleHandleListener listener) {
		String type = "gaokao";
		String url = BASE_HOST_API_URL + "h=QueryGaokaoIndexHandler&type=" + type;
		handle(url, new HashMap(), listener, new GaokaoIndexConverter(this));
	}

	public void fetchDuShuHistoryCategoryIndex(final String cate, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryDuShuHistoryCategoryIndexHandler&code=" + cate;
		handle(url, new HashMap(), listener, new DuShuHistoryCategoryConverter(this));
	}

	public void fetchDuotingNewHistoryCategoryIndex(final String code, HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryDuotingNewHistoryCategoryIndexHandler&code=" + code;
		handle(url, new HashMap(), listener, new DuotingNewHistoryCategoryConverter(this));
	}

	public void fetchPeiyinList(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryPeiyinListHandler";
		handle(url, new HashMap(), listener, new PeiyinListConverter(this));
	}

	public void fetchDailyLine(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryDailyLineHandler";
		handle(url, new HashMap(), listener, new DailyLineConverter(this));
	}

	public void fetchDuotingNewIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryDuotingNewIndexHandler";
		handle(url, new HashMap(), listener, new DuotingNewIndexConverter(this));
	}

	public void fetchDuShuIndex(HttpModuleHandleListener listener) {
		String url = BASE_HOST_API_URL + "h=QueryDuShuIndexHandler";
		handle(url, new HashMap(), listener, new DuShuIndexConverter(this));
	}

	/**
	 * Stored as a JSON array under "etata_article_dailyline", which getDailyLine parses back.
	 */
	public void saveDailyLine(List<MediaItem> items) {
		String json = ETMan.getMananger().getGson().toJson(items);
		savePref("etata_article_dailyline", json);
	}

	/**
	 * Uses the same rebuild path as getArticleMenu and returns an empty list when nothing is
	 * saved.
	 */
	public List<MediaItem> getDailyLine() {
		String article = getPref("etata_article_dailyline", "");
		List<MediaItem> itbs = null;
		if (TextUtils.isEmpty(article)) {
			itbs = new ArrayList<MediaItem>();
		} else {
			itbs = ETMan.getMananger().getGson().fromJson(article, List.class);
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("datas", itbs);
			itbs = ReflectionUtil.fillMapByReflect(MediaItem.class, datas);
		}
		return itbs;
	}

	/**
	 * Paired with getXgnyyCourseIndex through the key "etata_article_xgnyy_course_index". The
	 * items are CollectionItems, not MediaItems.
	 */
	public void saveXgnyyCourseIndex(List<CollectionItem> items) {
		String json = ETMan.getMananger().getGson().toJson(items);
		savePref("etata_article_xgnyy_course_index", json);
	}

	public List<CollectionItem> getXgnyyCourseIndex() {
		String article = getPref("etata_article_xgnyy_course_index", "");
		List<CollectionItem> itbs = null;
		if (TextUtils.isEmpty(article)) {
			itbs = new ArrayList<CollectionItem>();
		} else {
			itbs = ETMan.getMananger().getGson().fromJson(article, List.class);
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("datas", itbs);
			itbs = ReflectionUtil.fillMapByReflect(CollectionItem.class, datas);
		}
		return itbs;
	}

	/**
	 * Paired with getKouyuCourseIndex through the key "etata_article_kouyu_course_index".
	 */
	public void saveKouyuCourseIndex(List<CollectionItem> items) {
		String json = ETMan.getMananger().getGson().toJson(items);
		savePref("etata_article_kouyu_course_index", json);
	}

	public List<CollectionItem> getKouyuCourseIndex() {
		String article = getPref("etata_article_kouyu_course_index", "");
		List<CollectionItem> itbs = null;
		if (TextUtils.isEmpty(article)) {
			itbs = new ArrayList<CollectionItem>();
		} else {
			itbs = ETMan.getMananger().getGson().fromJson(article, List.class);
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("datas", itbs);
			itbs = ReflectionUtil.fillMapByReflect(CollectionItem.class, datas);
		}
		return itbs;
	}

	/**
	 * Reads the cache for one code, for example "etata_article_newdaily_abc" for code "abc". A
	 * code that was never stored gives an empty list.
	 */
	public List<CollectionItem> getNewDailyArticles(final String code) {
		String article = getPref("etata_article_newdaily_" + code, "");
		List<CollectionItem> itbs = null;
		if (TextUtils.isEmpty(article)) {
			itbs = new ArrayList<CollectionItem>();
		} else {
			itbs = ETMan.getMananger().getGson().fromJson(article, List.class);
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("datas", itbs);
			itbs = ReflectionUtil.fillMapByReflect(CollectionItem.class, datas);
		}
		return itbs;
	}

	/**
	 * The write is handed to SaveNewDailyKeyTask, run through ThreadHelper, together with the list
	 * and the code. It is not done on this thread.
	 */
	public void saveNewDailyArticlesAsync(final String code, final List<CollectionItem> mis) {
		ThreadHelper.run(new SaveNewDailyKeyTask(this, mis, code));
	}

	/**
	 * Reads the cache that has no code suffix, which is separate from the per-code caches read by
	 * getNewDailyArticles.
	 */
	public List<CollectionItem> getNewDaily() {
		String article = getPref("etata_article_newdaily", "");
		List<CollectionItem> itbs = null;
		if (TextUtils.isEmpty(article)) {
			itbs = new ArrayList<CollectionItem>();
		} else {
			itbs = ETMan.getMananger().getGson().fromJson(article, List.class);
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("datas", itbs);
			itbs = ReflectionUtil.fillMapByReflect(CollectionItem.class, datas);
		}
		return itbs;
	}

	/**
	 * Like saveNewDailyArticlesAsync, this delegates the write to a task run by ThreadHelper.
	 */
	public void saveNewDailyAsync(final List<CollectionItem> mis) {
		ThreadHelper.run(new SaveNewDailyTask(this, mis));
	}

	/**
	 * The key "etata_article_daily" is written by saveDailyArticles. DailyArticleConverter,
	 * TingShuIndexConverter and TopIndexConverter all call saveDailyArticles, so this returns
	 * whichever of their replies was saved last.
	 */
	public List<MediaItem> getDailyArticles() {
		String article = getPref("etata_article_daily", "");
		List<MediaItem> itbs = null;
		if (TextUtils.isEmpty(article)) {
			itbs = new ArrayList<MediaItem>();
		} else {
			itbs = ETMan.getMananger().getGson().fromJson(article, List.class);
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("datas", itbs);
			itbs = ReflectionUtil.fillMapByReflect(MediaItem.class, datas);
		}
		return itbs;
	}

	public void saveDailyArticles(List<MediaItem> mis) {
		String json = ETMan.getMananger().getGson().toJson(mis);
		savePref("etata_article_daily", json);
	}

	/**
	 * Each category gets its own key, for example "etata_article_daily_news" for cate "news". This
	 * keeps it apart from the shared daily cache.
	 */
	public void saveDailyArticlesFor(String cate, List<MediaItem> mis) {
		String json = ETMan.getMananger().getGson().toJson(mis);
		savePref("etata_article_daily_" + cate, json);
	}

	public List<MediaItem> getDailyArticlesFor(String cate) {
		String article = getPref("etata_article_daily_" + cate, "");
		List<MediaItem> itbs = null;
		if (TextUtils.isEmpty(article)) {
			itbs = new ArrayList<MediaItem>();
		} else {
			itbs = ETMan.getMananger().getGson().fromJson(article, List.class);
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("datas", itbs);
			itbs = ReflectionUtil.fillMapByReflect(MediaItem.class, datas);
		}
		return itbs;
	}

	public boolean isGoldCoinTipShown() {
		// The default is "true", so this returns true until hideGoldCoinTip stores "false". Any
		// stored value other than "true" reads as false.
		return "true".equals(getPref("config_goldcoinstip_v1.3.4", "true"));
	}

	public void hideGoldCoinTip() {
		savePref("config_goldcoinstip_v1.3.4", "false");
	}

	public boolean isSilverCoinTipShown() {
		// Same rule as the gold-coin tip, using its own key.
		return "true".equals(getPref("config_silvercoinstip_v1.3.4", "true"));
	}

	public void hideSilverCoinTip() {
		savePref("config_silvercoinstip_v1.3.4", "false");
	}
}
