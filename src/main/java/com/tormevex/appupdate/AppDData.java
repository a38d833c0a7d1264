package com.tormevex.appupdate;

/** A download of a new app version: where from, under which name, and whether it is running. */
public class AppDData {
	private final String url;
	private final String name;
	/**
	 * volatile because the download thread clears it and other threads read it.
	 */
	private volatile boolean downloading;

	public AppDData(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public boolean isDownloading() {
		return downloading;
	}

	/**
	 * Package-private, so only code in this package can change it.
	 */
	void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}
}
