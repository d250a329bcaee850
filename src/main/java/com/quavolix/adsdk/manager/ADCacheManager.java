/*
 * Keeps the SDK's ad caches in separate groups: ads delivered per position, the ids last delivered
 * per page (read back as a pipe-joined string), tracking URLs of liebao ads, and the stock (kucun)
 * position list, which is also saved to and reloaded from the file key ad_list_for_static_new.
 * markADPage copies one page's stock positions into a marked list that isExistInMarkCache queries
 * and removeMarkADPage consumes entry by entry or ordinal by ordinal. The add methods never
 * overwrite an existing position, so cacheAD and refreshADCache clear first. The second-wake
 * interval and limit live in SharedPreferences.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ADCacheManager {
    private Context mContext;
    /**
     * Positions that have been cached; a position stays here even when it was added with a null
     * list and has no map entry.
     */
    private List<Integer> listADPositionCache = new CopyOnWriteArrayList<Integer>();
    /**
     * Position to the list of ADModel objects delivered for it; written only when the position has
     * no entry yet.
     */
    private ConcurrentHashMap<Integer, List<ADModel>> hashMap = new ConcurrentHashMap<Integer, List<ADModel>>();

    /**
     * Click and impression tracking URLs of liebao ads; duplicates and empty URLs are never added.
     */
    private List<String> listLiebaoCache = new CopyOnWriteArrayList<String>();

    /**
     * Page ids whose last delivered ads are recorded, paired with hashMapForIds; getLastIds needs
     * an id in both.
     */
    private List<Integer> listADPositionCacheForIds = new CopyOnWriteArrayList<Integer>();
    private ConcurrentHashMap<Integer, List<ADModel>> hashMapForIds = new ConcurrentHashMap<Integer, List<ADModel>>();

    /**
     * Replaced by the file contents when empty; saveADListForStatics refills this same list object
     * in place.
     */
    private List<ADPositionModel> mListKucunCache = new ArrayList<>();// 保存的存库广告位列表
    /**
     * Its entries are new ADPositionModel objects made by isInKucunCache, not the objects held in
     * mListKucunCache.
     */
    private List<ADPositionModel> mListKucunCurrentCache = new ArrayList<>(); // 存放当前页面中标记过的存库的广告

    public ADCacheManager(Context context) {
        mContext = context;
        // Loads the saved stock position list from file, since mListKucunCache starts empty.
        getADListForStatics();
    }

    public void clearADCache(int key) {
        try {
            // Integer.valueOf selects remove(Object), which drops the value key; remove(int) would
            // treat key as an index.
            listADPositionCache.remove(Integer.valueOf(key));
            hashMap.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInADPisitionCache(int id) {
        for (Integer integer : listADPositionCache) {
            // Integer compared with int is unboxed, so this compares values, not references.
            if (integer == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把广告列表添加到缓存中
     *
     * @param position
     * @param list
     */
    public void addADListToCache(int position, List<ADModel> list) {
        // The position is recorded even when list is null, so isInADPisitionCache can be true
        // without a map entry.
        if (!listADPositionCache.contains(position)) {
            listADPositionCache.add(Integer.valueOf(position));
        }

        // An existing entry is kept and a second add for the same position is ignored, so
        // replacement needs clearADCache first, as cacheAD does. Each model is wrapped in a new
        // ADModel built from it.
        if (!isInHashmap(position, hashMap) && list != null) {
            List<ADModel> adList = new ArrayList<>();
            for (ADModel adModel : list) {
                adList.add(new ADModel(adModel));
            }
            hashMap.put(position, adList);
        }
    }

    /**
     * 在广告列表中查找与广告ID（adId）相同的ID
     *
     * @param adId
     * @return
     */
    public boolean isInADListCache(String adId) {
        if (hashMap != null && adId != null) {
            for (Map.Entry<Integer, List<ADModel>> entry : hashMap.entrySet()) {
                for (ADModel adModel : entry.getValue()) {
                    // id is turned into text by concatenation before comparing, so a null id
                    // becomes the text null.
                    if (adId.equals(adModel.id + "")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 从广告列表缓存中移除指定ID的广告
     *
     * @param adId
     */
    public void removeAdFromCache(String adId) {
        // Matching ads are removed from every position's list; the position keys stay even when
        // their lists become empty.
        for (Map.Entry<Integer, List<ADModel>> entry : hashMap.entrySet()) {
            for (Iterator<ADModel> iterator = entry.getValue().iterator(); iterator.hasNext(); ) {
                ADModel adModel = iterator.next();
                if (adModel.id.equals(adId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 判断传入的position对应的广告对集中是否存在，存在直接返回true
     *
     * @param position
     * @param concurrentHashMap
     * @return
     */
    private boolean isInHashmap(int position, ConcurrentHashMap<Integer, List<ADModel>> concurrentHashMap) {
        if (concurrentHashMap != null) {
            for (Map.Entry<Integer, List<ADModel>> entry : concurrentHashMap.entrySet()) {

                // The key is unboxed for the comparison; the scan gives the same answer as
                // containsKey.
                if (entry.getKey() == position) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 把广告列表添加到缓存中
     *
     * @param position
     * @param list
     */
    public void addADListToCacheIds(int position, List<ADModel> list) {
        if (!listADPositionCacheForIds.contains(position)) {
            listADPositionCacheForIds.add(Integer.valueOf(position));
        }

        if (!isInHashmap(position, hashMapForIds) && list != null) {
            List<ADModel> adList = new ArrayList<>();
            for (ADModel adModel : list) {
                adList.add(new ADModel(adModel));
            }
            hashMapForIds.put(position, adList);
        }
    }

    public void clearADCacheIds(int key) {
        try {
            listADPositionCacheForIds.remove(Integer.valueOf(key));
            hashMapForIds.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据位置获取上一次缓存的广告id，以|分隔
     *
     * @param position
     * @return
     */
    public String getLastIds(int position) {
        String ids = "";
        // Returns an empty string when the page has no record, when its list is null, or when the
        // list is empty.
        if (!listADPositionCacheForIds.contains(position)) {
            return ids;
        }
        List<ADModel> listADModels = hashMapForIds.get(position);
        if (listADModels != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < listADModels.size(); i++) {
                ADModel adModel = listADModels.get(i);
                // Example: ids 11, 12, 13 give 11|12|13, with no trailing pipe.
                if (i == listADModels.size() - 1) {
                    stringBuilder.append(adModel.id);
                } else {
                    stringBuilder.append(adModel.id + "|");
                }
            }
            ids = stringBuilder.toString();
        }
        return ids;
    }

    /**
     * 判断对应的url 是否在liebaoCache缓存中
     *
     * @param url
     * @return
     */
    public boolean isLiebaoInCache(String url) {
        // A URL that StringUtils.isEmpty rejects is never reported as cached.
        return !StringUtils.isEmpty(url) && listLiebaoCache.contains(url);
    }

    /**
     * 把不在liebaoCache缓存中的url 添加到liebaoCache中
     *
     * @param url
     */
    public void addToLiebaoCache(String url) {
        try {
            if (!StringUtils.isEmpty(url) && !isLiebaoInCache(url)) {
                listLiebaoCache.add(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除liebaoCache缓存中相对应的Url
     *
     * @param url
     */
    public void removeFromLiebaoCache(String url) {
        try {
            if (!StringUtils.isEmpty(url) && isLiebaoInCache(url)) {
                listLiebaoCache.remove(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把猎豹广告的点击和展示统计url添加到liebaoCache中
     *
     * @param list
     */
    public void addToLiebaoCache(List<ADModel> list) {
        try {
            if (list == null || list.size() == 0) return;
            for (ADModel item : list) {
                // A model with a null source is not a liebao ad and is skipped.
                if ("liebao".equals(item.source)) {
                    addToLiebaoCache(item.click_tracking_url);
                    addToLiebaoCache(item.impr_tracking_url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存广告二次唤醒的间隔时间和次数限制
     *
     * @param context
     * @param time       间隔时间
     * @param limitCount 次数限制
     */
    public void saveADSecondDuration(Context context, int time, int limitCount) {
        // Two separate edits to the same preferences file; commit writes each one synchronously,
        // blocking the calling thread.
        context.getSharedPreferences("ad_second_duration", Context.MODE_PRIVATE).edit().putInt("duration", time).commit();
        context.getSharedPreferences("ad_second_duration", Context.MODE_PRIVATE).edit().putInt("limit", limitCount).commit();
    }

    /**
     * 获取广告二次唤醒的间隔时间
     *
     * @param context
     * @return
     */
    public int getADSecondDuration(Context context) {
        // Falls back to 1800 when nothing has been saved.
        return context.getSharedPreferences("ad_second_duration",
                Context.MODE_PRIVATE).getInt("duration", 1800);
    }

    /**
     * 获取广告二次唤醒的次数限制
     *
     * @param context
     * @return
     */
    public int getADSecondLimit(Context context) {
        // Falls back to 5 when nothing has been saved.
        return context.getSharedPreferences("ad_second_duration",
                Context.MODE_PRIVATE).getInt("limit", 5);
    }


    /**
     * 保存ADPositionModel列表到内存缓存和文件
     * @param listADPositionModel
     */
    public boolean saveADListForStatics(List<ADPositionModel> listADPositionModel) {
        try {
            if (listADPositionModel == null) {
                // A null list is saved as an empty one.
                listADPositionModel = new ArrayList<>();
            }
            listADPositionModel = new ArrayList<>(listADPositionModel);
            // Cleared and refilled in place, so code holding the list returned by
            // getADListForStatics sees the new contents.
            mListKucunCache.clear();
            mListKucunCache.addAll(listADPositionModel);
            // If saving to file throws, false is returned, but the memory list has already been
            // replaced.
            FileUtils.saveObject(mContext, mListKucunCache,"ad_list_for_static_new");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取缓存的ADPositionModel列表，内存中没有时从文件读取
     * @return
     */
    public List<ADPositionModel> getADListForStatics() {
        try {
            // An empty memory list, including one that was saved empty, triggers a file read on
            // every call.
            if (mListKucunCache == null || mListKucunCache.size() == 0) {
                mListKucunCache = (List<ADPositionModel>) FileUtils.readObject(mContext, "ad_list_for_static_new");
            }
            if (mListKucunCache == null) {
                mListKucunCache = new ArrayList<>();
            }
            return mListKucunCache;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only when reading or casting the file contents failed.
        return null;
    }

    /**
     * 标记页面，把该页面的存库广告位加入当前标记缓存
     * @param pageId
     */
    public void markADPage(int pageId) {
        try {
            // Dropping the page's earlier marks first keeps repeated calls for the same page from
            // duplicating entries.
            removeMarkADPageIfExist(pageId);
            List<ADPositionModel> listPositionModel = isInKucunCache(pageId);
            mListKucunCurrentCache.addAll(listPositionModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取页面对应的ADPositionModel副本列表
     * @param pageId 页面 id
     * @return
     */
    public List<ADPositionModel> isInKucunCache(int pageId) {
        List<ADPositionModel> listPositionModel = new ArrayList<>();
        try {
            for (ADPositionModel item : mListKucunCache) {
                // Each match gets a new ADPositionModel filled by copy, so the returned entries
                // are not the objects in mListKucunCache.
                if (pageId == item.getPage_id()) {
                    ADPositionModel dest = new ADPositionModel();
                    dest.copy(item);
                    listPositionModel.add(dest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listPositionModel;
    }

    /**
     * 判断当前标记存库缓存中，是否已经存在本广告位
     * @param positionModel
     */
    public boolean isExistInMarkCache(ADPositionModel positionModel) {
        for (ADPositionModel item : mListKucunCurrentCache) {
            // A match needs equal page_id and pos_id. If the query has an ordinal, the entry must
            // also contain it or the search continues; a query without an ordinal matches on the
            // ids alone.
            if (item.getPage_id() == positionModel.getPage_id() && item.getPos_id() == positionModel.getPos_id()) {
                if (!TextUtils.isEmpty(positionModel.getOrdinal()) && !item.containsOrdinal(positionModel.getOrdinal())) {
                    continue;
                }
                try {
                    LogUtils.log("isExistInMarkCache 当前ordinal:" + item.getOrdinal() + " 移除ordinal：" + positionModel.getOrdinal());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 移除页面的ADPositionModel
     *
     * @param pageId
     */
    public boolean removeMarkADPageIfExist(int pageId) {
        Iterator<ADPositionModel> iterator = mListKucunCurrentCache.iterator();
        while (iterator.hasNext()) {
            // Returns true whether or not anything was removed.
            if (pageId == iterator.next().getPage_id()) {
                iterator.remove();
            }
        }
        return true;
    }

    /**
     * 从标记缓存中移除指定的ADPositionModel，有ordinal时只移除对应的ordinal
     *
     * @param positionModel
     */
    public boolean removeMarkADPage(ADPositionModel positionModel) {
        try {
            Iterator<ADPositionModel> it = mListKucunCurrentCache.iterator();
            while (it.hasNext()) {
                ADPositionModel item = it.next();
                // Only the first entry with the same page_id and pos_id is handled; the method
                // returns right after it.
                if (item.getPage_id() == positionModel.getPage_id() && positionModel.getPos_id() == item.getPos_id()) {

                    // An entry with ordinals loses one ordinal per call and stays in the list even
                    // after its last ordinal is gone; an entry without ordinals is removed whole.
                    // Example: ordinal list [1, 2, 1] with query ordinal 1 leaves [2, 1].
                    if (!TextUtils.isEmpty(item.getOrdinal())) {
                        LogUtils.log("--->移除之前,ordinal是:" + item.getOrdinal() + "--> source is:" + positionModel.getOrdinal());
                        item.setListToOrdinal(removeList(item.getOrdinalToList(), positionModel.getOrdinal()));
                        LogUtils.log("--->移除之后,ordinal是:" + item.getOrdinal());
                    } else {
                        it.remove();
                    }
                    return true;
                }
            }
            // Reached only when no entry matched; the method then returns false.
            LogUtils.warn("page_id:" + positionModel.getPage_id() + " pos_id:" + positionModel.getPos_id() + " 不在标记缓存内");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在list移除第一个匹配的指定字符串
     *
     * @param list
     * @param removeStr
     * @return
     */
    private List removeList(List<String> list, String removeStr) {
        try {
            for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
                // Only the first equal element is removed; the passed list itself is changed and
                // returned.
                if (StringUtils.isEqual(it.next(), removeStr)) {
                    it.remove();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 以一次请求的结果刷新该页面的“上次下发的广告 id”缓存
     *
     * @param adId 请求的页面 id
     * @param list 服务端下发的广告
     */
    public void refreshADCache(int adId, ArrayList<ADModel> list) {
        // Clearing first is required because addADListToCacheIds keeps an existing entry; without
        // it the old ids would remain.
        clearADCacheIds(adId);
        addADListToCacheIds(adId, list);
    }

    /**
     * 缓存请求到的广告（按广告位），同一广告位以这次的结果为准
     */
    public void cacheAD(HashMap<Integer, List<ADModel>> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<Integer, List<ADModel>> entry : map.entrySet()) {
            // Null keys are skipped because unboxing them for clearADCache would throw.
            if (entry.getKey() == null) {
                continue;
            }
            // Clearing and then adding makes this response replace whatever was cached for the
            // position.
            clearADCache(entry.getKey());
            addADListToCache(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 库存广告位上报成功后，从标记缓存中移除它（有 ordinal 时只移除该 ordinal）
     */
    public boolean removeMarkADPageCache(int pageId, int posId, String ordinal) {
        // Builds a query model for removeMarkADPage, which matches on page_id and pos_id and then
        // on the given ordinal.
        ADPositionModel model = new ADPositionModel();
        model.setPage_id(pageId);
        model.setPos_id(posId);
        model.setOrdinal(ordinal);
        return removeMarkADPage(model);
    }
}
