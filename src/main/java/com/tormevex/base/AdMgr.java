/*
 * Keeps ad slot configurations for this app in preferences rather than in fields.
 * loadAdConfigsFromServer fetches the slot list when the network is up and saves it as one JSON
 * string. loadCacheSlot re-reads that string on every call and finds the slot whose name is a
 * position key plus product and version. The get methods are thin wrappers over loadCacheSlot for
 * fixed keys, so a save is seen by the next lookup. One shared instance comes from getAdMgr.
 */
package com.tormevex.base;

import android.text.TextUtils;

import com.tormevex.base.http.HttpJsonConvertSimple;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdMgr extends SuperDataMan {

	/**
	 * Position keys; getRealSlotId appends product and version to one of these to form the slot
	 * name looked up in the cache.
	 */
	public static final String RADIO_LIST_POSITION_KEY = "radiolist";
	public static final String TATA_INDEX_POSITION_KEY = "tataindex";
	public static final String DUOTING_INDEX_POSITION_KEY = "duotingindex";
	public static final String RADIO_INDEX_POSITION_KEY = "radioindex";
	public static final String YINGWEN_INDEX_POSITION_KEY = "yingwenindex";
	public static final String SHUANGYU_INDEX_POSITION_KEY = "shuangyuindex";
	public static final String SOURCE_POSITION_KEY = "source";
	public static final String STATKEY_POSITION_KEY = "statkey";

	public static final String LISTEN_FILE_POSITION_KEY = "listenfile";
	public static final String LISTENCATEGORY_FILE_POSITION_KEY = "listencategory";

	public static final String CATEGORY_POSITION_KEY = "category";
	public static final String SHELF_POSITION_KEY = "shelf";
	public static final String SEARCH_POSITION_KEY = "search";
	public static final String BANNER_POSITION_KEY = "banner";
	public static final String TATA_DISCOVERY_POSITION_KEY = "discovery"; // 发现
	public static final String SPLASH_POSITION_KEY = "splash"; // 开屏
	public static final String TATA_FAMILY_POSITION_KEY = "tatafamily";

	private static AdMgr adMgr;

	/**
	 * Lazily creates the single shared instance; synchronized so that two concurrent first calls
	 * do not each create one.
	 */
	public static synchronized AdMgr getAdMgr() {
		if (adMgr == null) {
			adMgr = new AdMgr();
		}
		return adMgr;
	}
	/**
	 * Each getter follows this pattern: find the cached slot for its key and return its toPos()
	 * list, or a new empty list when no cached slot matches.
	 */
	public List<Integer> getSourceKey(){
		Slot slot = loadCacheSlot(SOURCE_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	public List<Integer> getStatKey(){
		Slot slot = loadCacheSlot(STATKEY_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	public List<Integer> getCategory(){
		Slot slot = loadCacheSlot(CATEGORY_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	public List<Integer> getSearch(){
		Slot slot = loadCacheSlot(SEARCH_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	public List<Integer> getShelf(){
		Slot slot = loadCacheSlot(SHELF_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
		
	}
	public List<Integer> getBanner(){
		Slot slot = loadCacheSlot(BANNER_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	public List<Integer> getDiscovery(){
		Slot slot = loadCacheSlot(TATA_DISCOVERY_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	
	public List<Integer> getSplash(){
		Slot slot = loadCacheSlot(SPLASH_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	public List<Integer> getTataFamily(){
		Slot slot = loadCacheSlot(TATA_FAMILY_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	public List<Integer> getListenFile(){
		Slot slot = loadCacheSlot(LISTEN_FILE_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	public List<Integer> getListenCategory(){
		Slot slot = loadCacheSlot(LISTENCATEGORY_FILE_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	
	public List<Integer> getRadioListPos(){
		Slot slot = loadCacheSlot(RADIO_LIST_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	
	public List<Integer> getDuotingIndexPos(){
		Slot slot = loadCacheSlot(DUOTING_INDEX_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	
	public List<Integer> getRadioIndexPos(){
		Slot slot = loadCacheSlot(RADIO_INDEX_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	
	public List<Integer> getTataIndexPos(){
		Slot slot = loadCacheSlot(TATA_INDEX_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	
	public List<Integer> getYingWenIndexPos(){
		Slot slot = loadCacheSlot(YINGWEN_INDEX_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}
	
	public List<Integer> getShuangyuIndexPos(){
		Slot slot = loadCacheSlot(SHUANGYU_INDEX_POSITION_KEY);
		return slot == null ? new ArrayList<Integer>() : slot.toPos();
	}

	/**
	 * Joins position, product and version with dashes; for example "banner" with product P and
	 * version 12 gives "banner-P-12", so slots saved under another version no longer match.
	 */
	private String getRealSlotId(String positionName) {
		return positionName + "-" + UserConfig.product + "-"
				+ UserConfig.verCode;
	}

	/**
	 * Scans the freshly parsed cache; the comparison ignores case, so "Banner-P-12" matches a
	 * request for "banner". Returns the first match, or null when nothing matches or nothing is
	 * cached.
	 */
	public Slot loadCacheSlot(String positionId) {
		List<Slot> configs = loadCacheAdConfigs();
		for (Slot ac : configs) {
			if (ac.getName().equalsIgnoreCase(getRealSlotId(positionId))) {
				return ac;
			}
		}
		return null;
	}

	/**
	 * An absent or empty "tata_ad_configs" value yields an empty list. Otherwise Gson parses it
	 * into a raw list, which is put under the key "datas" before ReflectionUtil builds Slot
	 * objects from it. No parse failure is caught here, so it reaches the caller.
	 */
	private List<Slot> loadCacheAdConfigs() {
		List<Slot> adconfigs = null;
		String jsonAdconfigs = getPref("tata_ad_configs", "");
		if (TextUtils.isEmpty(jsonAdconfigs)) {
			adconfigs = new ArrayList<Slot>();
		} else {
			List datas = ETMan.getMananger().getGson()
					.fromJson(jsonAdconfigs, List.class);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("datas", datas);

			adconfigs = ReflectionUtil.fillMapByReflect(Slot.class, map);
		}
		return adconfigs;
	}

	/**
	 * Replaces the whole cached list with the Gson form of adconfigs; the next loadCacheSlot call
	 * reads this string.
	 */
	public void saveAdConfigs(List<Slot> adconfigs) {
		String jsonAdconfigs = ETMan.getMananger().getGson().toJson(adconfigs);
		savePref("tata_ad_configs", jsonAdconfigs);
	}

	/**
	 * Does nothing without a network connection, so in that case the listener is not invoked here.
	 */
	public void loadAdConfigsFromServer(HttpModuleHandleListener listener) {
		if (AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			String url = "http://appserver.example/serviceapi/api.s?h=QuerySlotConfigHandler&ver="
					+ UserConfig.verCode + "&pr=" + UserConfig.product;
			// The base converter, given Slot.class and "info", supplies the list; only a non-empty
			// result is saved, so an empty or missing list leaves the previous cache in place.
			handle(url, new Object(), listener, new HttpJsonConvertSimple(
					Slot.class, "info") {
				public Object convert(String jsonString) {
					Object infosObj = super.convert(jsonString);
					List<Slot> adConfigs = (List<Slot>) infosObj;
					if (adConfigs != null && adConfigs.size() > 0) {
						saveAdConfigs(adConfigs);
					}
					// Always returns null; the slots reach other code only through the saved
					// preference.
					return null;
				};
			});
		}
	}
}
