/*
 * Lazily creates one shared instance, which uses SuperDataMan.handle to request the update
 * endpoint and turns the reply's "data" object into an AppUpdate with the Expose-only Gson.
 */
package com.tormevex.appupdate;

import org.json.JSONObject;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

/** Asks the update server for the newest version of the app. */
public class AppUpdateDataMan extends SuperDataMan {

	private static AppUpdateDataMan appUpdateDataMan;

	public static synchronized AppUpdateDataMan getAppUpdateDataMan() {
		if (appUpdateDataMan == null) {
			appUpdateDataMan = new AppUpdateDataMan();
		}
		return appUpdateDataMan;
	}

	public void listAppUpdate(HttpModuleHandleListener l) {
		String url = "http://api.example/yuwenapi/api.s?h=appupdate";
		// Empty-string data is not a List, so handle sends a plain GET.
		handle(url, "", l, new IHttpJsonConvert() {
			@Override
			public Object convert(String ret) {
				try {
					return ETMan.getMananger().getGson().fromJson(
							new JSONObject(ret).getJSONObject("data").toString(), AppUpdate.class);
				} catch (Exception ex) {
					// A body with no "data" object, or one that fails to parse, yields null, and
					// that null reaches onComplete rather than onFail.
					return null;
				}
			}
		});
	}
}
