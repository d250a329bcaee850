package com.quavolix.adsdk.inmobi;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Shared constants plus helpers that turn a string map into JSON through one reused Gson instance
 * and read the clock.
 */
public class InternalUtils {
	public static final int IM_CACHE_WINDOW = 3 * 60 * 60;// 3 hours
	public static final int IM_MAX_WEBVIEW = 3;
	public static final String IM_TAG = "IMTAG";
	private static final Gson GSON = new Gson();
	public static String toJSON(Map<String, String> map) {
		String jsonString = GSON.toJson(map);
		return jsonString;
	}

	/**
	 * Milliseconds since the epoch.
	 */
	public static long currentTs() {
		return System.currentTimeMillis();
	}

}
