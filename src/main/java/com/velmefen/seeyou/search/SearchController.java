/*
 * Keeps the community search history as one string in a private SharedPreferences file, reads it
 * back as an array and checks whether the user may search. addHistory reads the stored string,
 * moves the new term to the front while dropping an earlier equal entry, and writes it back with
 * commit. getHistory splits that string on the separator and returns at most the first ten
 * entries, which are the most recent. clearHistory removes the key. checkCanSearch shows a toast
 * and dispatches to login or nickname setup when a check fails. Each getInstance call builds a new
 * controller around the given Activity.
 */
package com.velmefen.seeyou.search;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.seeyou.ui.activity.community.search.event.SearchEventDispatcher;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * @description：搜索业务类
 */
public class SearchController {

    private static final String SEARCH_PREFS_NAME = "search_community"; //配置文件文件名称
    private static final String HISTORY_KEY = "history";
    private static final String HOME_FILE_NAME = "community_home_file";
    /**
     * Entries are joined and split on this text, so a search term containing it comes back from
     * getHistory as more than one entry.
     */
    private static final String HISTORY_SEPARATOR = "--imspider--";
    private Activity activity;
    private static SearchController instance;
    private static final int MAX_HISTORY_SIZE = 10;

    /**
     * Each call returns a controller bound to the Activity passed in; no Activity is kept in a
     * static field.
     */
    public static SearchController getInstance(Activity activity) {
        return new SearchController(activity);
    }

    public SearchController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when nothing has been saved or when reading fails, so callers must handle null.
     * Otherwise only the first ten pieces are copied: with twelve stored entries, indexes 0–9 come
     * back and the two oldest are left out. A stored empty string splits to one empty entry.
     */
    public String[] getHistory() {
        String[] history = null;
        try {
            SharedPreferences file = activity.getSharedPreferences(SEARCH_PREFS_NAME, Context.MODE_PRIVATE);
            String saveHistory = file.getString(HISTORY_KEY, null);
            String[] saves = null;
            if (saveHistory != null) {
                saves = saveHistory.split(HISTORY_SEPARATOR);
            }
            if (saves != null) {
                if (saves.length > MAX_HISTORY_SIZE) {
                    history = new String[MAX_HISTORY_SIZE];
                    for (int i = 0; i < MAX_HISTORY_SIZE; i++)
                        history[i] = saves[i];
                } else {
                    history = new String[saves.length];
                    for (int i = 0; i < saves.length; i++)
                        history[i] = saves[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }

    void clearHistory() {
        // commit writes synchronously on the calling thread and returns only after the key is
        // gone.
        activity.getSharedPreferences(SEARCH_PREFS_NAME, Context.MODE_PRIVATE).edit().remove(HISTORY_KEY).commit();
    }

    /**
     * 添加一条历史记录；每条历史以‘--imspider--’分割开
     *
     * @param search 需要写入sp的搜索记录
     * @return 写入后的全部历史记录
     */
    String addHistory(String search) {
        // Example: with "a--imspider--b" stored, adding "b" builds the list [a, b], removes b,
        // puts it at index 0 and saves "b--imspider--a". The string grows without a limit here;
        // only getHistory caps what is read.
        String saveHistory = activity.getSharedPreferences(SEARCH_PREFS_NAME, Context.MODE_PRIVATE).getString(HISTORY_KEY, null);
        StringBuilder historyStr = new StringBuilder();
        String[] twoHistory;
        // A missing or empty value starts the history with the single term, with no separator.
        if (saveHistory == null || saveHistory.equals("")) {
            historyStr.append(search);
        } else {
            if (saveHistory.indexOf(HISTORY_SEPARATOR) != -1) {
                twoHistory = saveHistory.split(HISTORY_SEPARATOR);
                StringBuilder nhistory = new StringBuilder();
                List<String> array = new LinkedList<>(Arrays.asList(twoHistory));
                // indexOf compares with equals and only the first match is removed, so a repeated
                // term moves to the front instead of being stored twice.
                if (array.indexOf(search) != -1) {
                    array.remove(array.indexOf(search));
                }
                array.add(0, search); // 把最新的搜索词放在最前面
                // Every element except the last is followed by the separator, so the saved string
                // never ends with one.
                for (int i = 0; i < array.size(); i++) {
                    if (i < array.size() - 1)
                        nhistory.append(array.get(i) + HISTORY_SEPARATOR);
                    else
                        nhistory.append(array.get(i));
                }
                historyStr.append(nhistory);
            } else {
                // 判断 搜索词是否在缓存中存在，不存在再添加到缓存中
                if (!search.equals(saveHistory)) {
                    historyStr.append(search).append(HISTORY_SEPARATOR).append(saveHistory);
                } else
                    historyStr.append(saveHistory);
            }
        }
        // The value is written back even when it did not change, and the same string is returned
        // to the caller.
        activity.getSharedPreferences(SEARCH_PREFS_NAME, Context.MODE_PRIVATE).edit().putString(HISTORY_KEY, historyStr.toString()).commit();
        return historyStr.toString();
    }

    /**
     * 检查是否可以查询，如果当前未登录或未设置昵称则不可以;
     *
     * @param context
     * @param tipMessage 未登录时的提示信息
     * @return Boolean true 可以进行搜索操作； false 无权操作
     */
    public boolean checkCanSearch(Context context, String tipMessage, String bmoc_tag) {
        boolean canSearch = false;
        Context appContext = context.getApplicationContext();
        // A user id of zero or less counts as not logged in. The toast goes through the
        // application context, but the login jump receives the caller's context.
        if (BeanManager.getUtilSaver().getUserId(context) <= 0) {
            ToastUtils.show(appContext, tipMessage);
            SearchEventDispatcher.getInstance().dispatchJumpToLogin(context, true);
        } else if (StringUtils.isNull(BeanManager.getUtilSaver().getUserCircleNickName(appContext))) {
            ToastUtils.show(appContext, "请先设置你的昵称哦~");
            SearchEventDispatcher.getInstance().dispatchJumpToNickName(context);
        } else {
            canSearch = true;
        }
        return canSearch;
    }

}
