package com.tormevex.appupdate;

import com.google.gson.annotations.Expose;

/** The newest version of the app that the update server offers. */
public class AppUpdate {
	@Expose
	private int verCode;
	@Expose
	private String ver;
	@Expose
	private String title;
	@Expose
	private String remark;
	@Expose
	private String url;

	public int getVerCode() {
		return verCode;
	}

	public String getVer() {
		return ver;
	}

	public String getTitle() {
		return title;
	}

	public String getRemark() {
		return remark;
	}

	public String getUrl() {
		return url;
	}
}
