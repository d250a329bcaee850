/*
 * Keeps one process-wide record of which list positions have been shown under each integer key,
 * and sends information events through GaController. Callers ask isShown, then markShown before
 * reporting, so each key and position pair is reported once until removeCache or clearCache drops
 * it. All state lives in the single instance returned by getInstance.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;

import com.quavolix.news.controller.NewsController;
import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

public class NewsSpecialCacheController extends NewsController {


    public final static int CODE_NONE = -1;
    public final static int CODE_11 = 11;
    public final static int CODE_16 = 16;// 专题widget的广告
    public final static int CODE_17 = 17;// 专题widget内的图文


    private static NewsSpecialCacheController instance;
    /**
     * The outer key groups positions; the inner map only ever holds true, so presence alone means
     * shown.
     */
    private HashMap<Integer, HashMap<Integer, Boolean>> shownMap = new HashMap<>();

    /**
     * 单例方法
     */
    public static NewsSpecialCacheController getInstance() {
        // Double-checked lazy creation; later calls return the same instance.
        if (instance == null) {
            synchronized (NewsSpecialCacheController.class) {
                if (instance == null) {
                    instance = new NewsSpecialCacheController();
                }
            }
        }
        return instance;
    }

    private NewsSpecialCacheController() {

    }

    /**
     * 清除item key所对应的value
     */
    public void removeCache(int key) {
        shownMap.remove(key);
    }

    /**
     * 清理整个map
     */
    public void clearCache() {
        if (shownMap != null) {
            shownMap.clear();
        }
    }

    /**
     * 标志已经展示过的item
     */
    public void markShown(int key, int position) {

        // The first mark for a key creates its inner map; repeated marks just overwrite true.
        HashMap<Integer, Boolean> record = shownMap.get(key);
        if (record != null) {
            record.put(position, true);
        } else {
            HashMap<Integer, Boolean> map = new HashMap<>();
            map.put(position, true);
            shownMap.put(key, map);
        }

    }

    /**
     * 查看这条item是否展示过
     */
    public boolean isShown(int key, int position) {

        HashMap<Integer, Boolean> record = shownMap.get(key);
        if (record == null) {
            return false;
        } else {
            // A position never marked, or under a removed key, reads as not shown.
            return record.get(position) != null;
        }
    }

    /**
     * @param index   点击时候的位置
     * @param action  是曝光还是点击
     */
    public void reportInformation(Context context, String link, int index, int action, int code) {

        try {
            HashMap<String, Object> map = new HashMap<>();

            map.put("redirect_url", link);
            // floor is omitted for zero or negative indexes; callers pass position + 1, so the
            // first row still sends floor 1.
            if (index > 0) {
                map.put("floor", index);
            }
            map.put("action", action);
            GaController.getInstance(context).reportEvent("/bi_information", map);

        } catch (Exception e) {
            // Reporting failures are printed and swallowed so the caller carries on.
            e.printStackTrace();
        }


    }

}
