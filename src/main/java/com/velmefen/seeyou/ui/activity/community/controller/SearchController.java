/*
 * Keeps a private SharedPreferences search history and runs the user-search request. The history
 * is one string whose entries are joined by HISTORY_SEPARATOR, newest first. saveSearchHistory
 * rewrites that string, getSearchHistory splits it back and caps the result, and
 * clearSearchHistory removes it. searchFriends fetches one page of results on a network task and
 * reports back through a SearchFriendResultEvent that carries the refresh flag.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.event.SearchFriendResultEvent;
import com.velmefen.seeyou.ui.activity.community.manager.SearchHttpManager;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchFriendModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：搜索功能的controller
 */

public class SearchController extends CommunityBaseController {

	/** 搜索社区功能参数 **/
	private static final String SHARED_PREFS_NAME = "search_community";
	private static final String HISTORY_KEY = "history";
	/**
	 * Applied only when reading. Saving does not trim the stored string, so it can hold more
	 * entries than are returned.
	 */
	private static final int MAX_HISTORY_SIZE = 10;
	private static final String HISTORY_SEPARATOR = "--imspider--";

	private volatile static SearchController instance;
	private SearchHttpManager httpManager;

	public static SearchController getInstance() {
		if (instance == null) {
			synchronized (SearchController.class) {
				if (instance == null) {
					instance = new SearchController();
				}
			}
		}
		return instance;
	}

	private SearchController() {
		httpManager = new SearchHttpManager(QuavolixFramework.getContext());
	}

	/**
	 * 获取最近10次搜索记录
	 */
	public String[] getSearchHistory(Context ctx) {
		try {
			// Returns null when nothing is stored, after a clear, or on any exception. For
			// example, "c--imspider--b--imspider--a" yields [c, b, a].
			String history = ctx.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(HISTORY_KEY, null);
			String historyArray[] = null;
			if (history != null) {
				historyArray = history.split(HISTORY_SEPARATOR);
			}
			if (historyArray != null) {
				String[] strArray;
				// Only the first MAX_HISTORY_SIZE entries, which are the newest, are copied.
				if (historyArray.length > MAX_HISTORY_SIZE) {
					strArray = new String[MAX_HISTORY_SIZE];
					for (int i = 0; i < MAX_HISTORY_SIZE; i++) {
						strArray[i] = historyArray[i];
					}
				} else {
					strArray = new String[historyArray.length];
					for (int i = 0; i < historyArray.length; i++) {
						strArray[i] = historyArray[i];
					}
				}
				return strArray;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void clearSearchHistory(Context ctx) {
		// commit writes synchronously before returning.
		ctx.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().remove(HISTORY_KEY).commit();
	}

	/**
	 * 保存搜索记录，将新的搜索记录插入到最前面
	 */
	public String saveSearchHistory(Context ctx, String searchKey) {
		String history = ctx.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(HISTORY_KEY, null);
		// Three cases: nothing stored, a single stored entry (no separator), or several entries.
		if (history != null && !history.equals("")) {
			if (history.contains(HISTORY_SEPARATOR)) {
				String historyArray[] = history.split(HISTORY_SEPARATOR);
				StringBuilder newHistory = new StringBuilder();
				List<String> list = new ArrayList<>(Arrays.asList(historyArray));
				// A repeated key is moved to the front rather than duplicated, so stored
				// "b--imspider--a" plus key "a" becomes "a--imspider--b".
				if (list.indexOf(searchKey) != -1) {
					list.remove(list.indexOf(searchKey));
				}
				list.add(0, searchKey);
				for (int i = 0; i < list.size(); i++) {
					if (i < list.size() - 1) {
						newHistory.append(list.get(i) + HISTORY_SEPARATOR);
					} else {
						newHistory.append(list.get(i));
					}
				}
				history = newHistory.toString();
			} else {
				// With a single stored entry, an equal key leaves just that key; any other key is
				// prepended.
				if (!searchKey.equals(history)) {
					history = searchKey + HISTORY_SEPARATOR + history;
				} else {
					history = searchKey;
				}
			}
		} else {
			history = searchKey;
		}
		ctx.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putString(HISTORY_KEY, history).commit();
		// Returns the joined string as written, not a split array.
		return history;
	}

	/**
	 * 搜索用户，解析服务端返回的结果并通过事件发送
	 */
	public void searchFriends(final Context ctx, final String keyWord, final int pageNo, final int pageSize, final boolean refresh) {
		submitNetworkTask("get-search-friend-result", new HttpRunnable() {
			@Override
			public void run() {
				List<SearchFriendModel> list = new ArrayList<>();
				try {
					if (NetWorkStatusUtils.isNetworkAvailable(ctx)) {
						// The page's raw result is turned back into text and parsed as a JSON
						// array, with one SearchFriendModel per element.
						HttpResult result = httpManager.searchByKeyword(getHttpHelper(), keyWord, pageNo, pageSize);
						if (result.isSuccess()) {
							String json = result.getResult().toString();
							if (!StringUtils.isEmpty(json)) {
								JSONArray array = new JSONArray(json);
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									SearchFriendModel model = new SearchFriendModel(object);
									list.add(model);
								}
							}
						}
					}
					// Posted even when offline or on failure, with an empty list. A parse
					// exception also posts an empty list.
					EventBus.getDefault().post(new SearchFriendResultEvent(list, refresh));
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().post(new SearchFriendResultEvent(new ArrayList<SearchFriendModel>(), refresh));
				}
			}
		});
	}
}
