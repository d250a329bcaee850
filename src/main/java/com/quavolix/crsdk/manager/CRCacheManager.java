/*
 * Keeps ad-delivery state in memory, with some of it saved through FastPersistenceDAO. Two stores
 * map page ids to copied CRModel lists: one serves display, the other builds a pipe-joined id
 * string. It also holds a config and a validation rule, which load on first use and fall back to
 * empty objects, the inventory position list, a record of exposed positions per source key, and a
 * first-in-first-out queue of positions waiting to be sent. The constructor preloads inventory,
 * config and rule through initCache. markADPage expands configured positions with isInKucunCache
 * and files them under a source key, where isExistInMarkCache and removeMarkADPage later read and
 * consume them. Only the page-id stores use concurrent collections; the inventory, exposure and
 * wait-send collections are plain ArrayList and HashMap.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRValidateLog;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CRCacheManager {
    private static final String TAG = "CRCacheManager";
    public static final int KEY_KUCUN_CURRENT_CACHE_WELCOME = 1000;//专区库存曝光缓存 开屏
    public static final int KEY_KUCUN_CURRENT_CACHE_COMMUNITY_HOME = 1200;//专区库存曝光缓存 社区
    public static final int KEY_KUCUN_CURRENT_CACHE_INSERT = 2100;//插屏的库存即时曝光缓存
    /**
     * Page ids registered through addADListToCache, kept apart from hashMap so a page counts as
     * cached even when it was registered with a null list and has no map entry.
     */
    private List<Integer> listADPositionCache;
    private ConcurrentHashMap<Integer, List<CRModel>> hashMap;
    /**
     * Page-id registry for the id store read by getLastIds; it behaves like listADPositionCache.
     */
    private List<Integer> listADPositionCacheForIds;
    private ConcurrentHashMap<Integer, List<CRModel>> hashMapForIds;
    private Context mContext;
    private CRConfigModel mCRConfigModel;
    private CRRule mCRRule;//前端控制
    private List<CRPositionModel> mListKucunCache;
    /**
     * Values are lists built by isInKucunCache, so entries can be edited and removed in place.
     */
    private HashMap<Integer, List<CRPositionModel>> mListKucunCurrentCache;//库存当前页面即时曝光缓存[key value];//注意：有些页面移除也无妨，但有些页面依赖的数据生命周期与该对象一样（如WelecomAD）不能清除
    /**
     * Used as a queue: entries are appended only when no isEqual match exists, and they are read
     * and removed from index 0.
     */
    private List<CRPositionModel> mWaitSendCache;//待发送缓存
    private boolean mCanShowHomeInsertAD;//能否触发首页插屏，是否有资源
    private boolean mCanShowCommunityInsertAD;//能否触发社区首页插屏，是否有资源
    private String mIP;//ip
    private String mCityID;//cityid

    /**
     * Collections are created before initCache because getADListForStatics reads mListKucunCache;
     * since that list starts empty, construction always loads the inventory from persistence.
     */
    public CRCacheManager(Context mContext) {
        listADPositionCache = new CopyOnWriteArrayList<>();
        hashMap = new ConcurrentHashMap<>();
        listADPositionCacheForIds = new CopyOnWriteArrayList<>();
        hashMapForIds = new ConcurrentHashMap<>();
        mListKucunCache = new ArrayList<>();
        mListKucunCurrentCache = new HashMap<>();
        mWaitSendCache = new ArrayList<>();
        this.mContext = mContext;
        initCache();
    }

    /**
     * Each getter catches its own exceptions, so a failure in one loader does not stop the others.
     */
    private void initCache() {
        try {
            getADListForStatics();//库存预缓存
            getADConfig();
            getCRRule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param page_id 清除对应page_id缓存
     */
    public void clearADCache(int page_id) {
        try {
            // Integer.valueOf forces List.remove(Object); remove(int) would remove by index
            // instead of by value.
            listADPositionCache.remove(Integer.valueOf(page_id));
            hashMap.remove(Integer.valueOf(page_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param page_id 是否存在于缓存中
     * @return
     */
    public boolean isInADPisitionCache(int page_id) {
        // Comparing the Integer with an int unboxes it, so this is a value comparison, the same as
        // contains(page_id).
        boolean isExist = false;
        for (Integer integer : listADPositionCache) {
            if (integer == page_id) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * @param page_id 缓存广告位对应的广告
     */
    public void addADListToCache(int page_id, List<CRModel> pmts) {
        if (!listADPositionCache.contains(page_id)) {
            listADPositionCache.add(page_id);
        }
        // The first list stored for a page wins; to replace it, call clearADCache first. The
        // stored list holds new CRModel objects from the copy constructor, so later changes to the
        // caller's list do not reach the cache.
        if (!isInHashmap(page_id, hashMap) && pmts != null) {
            List<CRModel> pmtsResClone = new ArrayList<>();
            for (CRModel adMode : pmts) {
                CRModel copy = new CRModel(adMode);
                pmtsResClone.add(copy);
            }
            hashMap.put(page_id, pmtsResClone);
        }
    }

    /**
     * 判断对应id是否已经缓存
     *
     * @param adId
     * @return
     */
    public boolean isInADListCache(String adId) {
        // Searches every page's list and stops at the first model whose id, turned into a string,
        // equals adId.
        if (hashMap == null || adId == null) return false;
        boolean isIn = false;
        for (Map.Entry<Integer, List<CRModel>> entry : hashMap.entrySet()) {
            for (CRModel adMode : entry.getValue()) {
                if (adId.equals(adMode.id + "")) {
                    isIn = true;
                    break;
                }
            }
            if (isIn) break;
        }
        return isIn;
    }

    /**
     * 移除缓存中对应id的广告
     *
     * @param adId
     */
    public void removeAdFromCache(String adId) {
        // Removes every matching model on every page, not only the first one. A page whose list
        // becomes empty keeps its key, so addADListToCache will not refill it until clearADCache
        // runs.
        for (Map.Entry<Integer, List<CRModel>> listEntry : hashMap.entrySet()) {
            Iterator<CRModel> iterator = listEntry.getValue().iterator();
            while (iterator.hasNext()) {
                CRModel adMode = iterator.next();
                if (adMode.id.equals(adId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Linear scan over the keys; getKey() is unboxed before the comparison.
     */
    private boolean isInHashmap(int page_id, ConcurrentHashMap<Integer, List<CRModel>> hashMap) {
        boolean isIn = false;
        if (hashMap != null) {
            for (Map.Entry<Integer, List<CRModel>> listEntry : hashMap.entrySet()) {
                if (listEntry.getKey() == page_id) {
                    isIn = true;
                    break;
                }
            }
        }
        return isIn;
    }

    /**
     * Same rules as addADListToCache, applied to the id store: first write wins and models are
     * copied.
     */
    public void addADListToCacheIds(int page_id, List<CRModel> pmts) {
        if (!listADPositionCacheForIds.contains(page_id)) {
            listADPositionCacheForIds.add(page_id);
        }
        if (!isInHashmap(page_id, hashMapForIds) && pmts != null) {
            List<CRModel> pmtsResClone = new ArrayList<>();
            for (CRModel adMode : pmts) {
                CRModel copy = new CRModel(adMode);
                pmtsResClone.add(copy);
            }
            hashMapForIds.put(page_id, pmtsResClone);
        }
    }

    public void clearADCacheIds(int page_id) {
        try {
            listADPositionCacheForIds.remove(Integer.valueOf(page_id));
            hashMapForIds.remove(Integer.valueOf(page_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a page holding ids 3, 7 and 9 gives "3|7|9". An unregistered page, a page
     * registered with a null list, or an empty list all give "".
     */
    public String getLastIds(int page_id) {
        if (!listADPositionCacheForIds.contains(page_id)) {
            return "";
        }
        List<CRModel> list = hashMapForIds.get(page_id);
        if (list != null) {
            StringBuilder stringBuilder = new StringBuilder();//id1|id2|id3
            for (int i = 0; i < list.size(); i++) {
                CRModel adMode = list.get(i);
                if (i == list.size() - 1) {
                    stringBuilder.append(adMode.id);
                } else {
                    stringBuilder.append(adMode.id).append("|");
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * 保存配置
     *
     * @param context
     * @param mCRConfigModel
     */
    public void saveADConfig(Context context, CRConfigModel mCRConfigModel) {
        try {
            // The in-memory config is replaced before the write, so it stays in effect even if
            // saving throws.
            this.mCRConfigModel = mCRConfigModel;
            if(mCRConfigModel!=null){
                // An inventory_cache_limit of 1 turns the new stock report off; any other value
                // turns it on.
                ReportManager.setUseNewStockReport(mCRConfigModel.getInventory_cache_limit() == 1 ? false : true);
            }
            FastPersistenceDAO.save(context, mCRConfigModel, "ad_config");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null. When nothing is saved, an empty CRConfigModel is kept in memory but not
     * written, so persistence is not read again.
     */
    public CRConfigModel getADConfig() {
        try {
            if (mCRConfigModel == null) {
                mCRConfigModel = FastPersistenceDAO.get(mContext, "ad_config", CRConfigModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCRConfigModel == null) mCRConfigModel = new CRConfigModel();
        return mCRConfigModel;
    }

    /**
     * 缓存未订正规则
     *
     * @param rule
     */
    public boolean saveADRule(CRRule rule) {
        boolean success = false;
        try {
            // The field is set before the write, so a failed save still replaces the in-memory
            // rule. Passing null makes the next getCRRule reload from persistence.
            this.mCRRule = rule;
            success = FastPersistenceDAO.save(mContext, rule, "ad_rule");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This returns true only when the rule was written.
        return success;
    }

    /**
     * 获取未订正规则
     *
     * @return
     */
    public CRRule getCRRule() {
        // Same lazy pattern as getADConfig: read persistence once, then fall back to an empty
        // CRRule.
        try {
            if (mCRRule == null) {
                mCRRule = FastPersistenceDAO.get(mContext, "ad_rule", CRRule.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCRRule == null) mCRRule = new CRRule();
        return mCRRule;
    }

    /**
     * 检测订正
     *
     * @param model  广告数据中的某条对象
     * @param title  当前广告标题
     * @param result 当前json
     * @return 根据规则，返回校验日志，或者null
     */
    public CRValidateLog checkValidate(CRModel model, String title, String result) {
        CRValidateLog crValidateLog = null;
        try {
            // The checks run in a fixed order and the first non-null log wins. The ignore lists
            // come first, then the source check, then the plain keyword and url lists. Keyword
            // lists are matched against the title and url lists against the json. Each later check
            // runs only while the result is still null, so an exception always leaves the result
            // null.
            CRRule rule = getCRRule();//未订正规则
            if (rule == null) return null;
            crValidateLog = CRRule.checkValidate(model, rule.keywords_ignore, title, true, false, result);
            if (crValidateLog == null)
                crValidateLog = CRRule.checkValidate(model, rule.urls_ignore, result, true, true, result);
            if (crValidateLog == null)
                crValidateLog = rule.checkSourceValidate(model, title, result);
            if (crValidateLog == null)
                crValidateLog = CRRule.checkValidate(model, rule.keywords, title, false, false, result);
            if (crValidateLog == null)
                crValidateLog = CRRule.checkValidate(model, rule.urls, result, false, true, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crValidateLog;
    }

    /**
     * 保存到待发送缓存
     *
     * @param model
     */
    public void addToWaitSendKucunCache(CRPositionModel model) {
        try {
            // A duplicate found by isEqual is dropped, so each distinct position is queued once.
            if (mWaitSendCache != null) {
                boolean isInCache = false;
                for (CRPositionModel temp : mWaitSendCache) {
                    if (temp.isEqual(model)) {
                        isInCache = true;
                    }
                }
                if (!isInCache) mWaitSendCache.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the head without removing it; removeFirstWaitSendKucunCache drops it once it has
     * been handled.
     */
    public CRPositionModel getFirstWaitSendKucunCache() {
        return mWaitSendCache != null && mWaitSendCache.size() > 0 ? mWaitSendCache.get(0) : null;
    }

    public void removeFirstWaitSendKucunCache() {
        if (mWaitSendCache != null && mWaitSendCache.size() > 0) mWaitSendCache.remove(0);
    }

    /**
     * 库存配置持久化
     *
     * @param listData 分版块配置，包含库存信息
     */
    public boolean saveADListForStatics(List<CRPositionModel> listData) {
        boolean success = false;
        try {
            // A null argument becomes an empty list, which clears the in-memory inventory.
            if (listData == null) listData = new ArrayList<>();
            mListKucunCache.clear();
            mListKucunCache.addAll(listData);
            // Persistence runs on a background thread and writes a copy of mListKucunCache taken
            // here. Later changes are not included in what is written.
            final ArrayList<CRPositionModel> snapshot = new ArrayList<>(mListKucunCache);
            ThreadUtil.addTaskMsg(mContext, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    return FastPersistenceDAO.save(mContext, (Serializable) snapshot, "ad_list_for_static_new");
                }

                @Override
                public void onFinish(Object result) {

                }
            });
            // Success means the background write was queued, not that it has finished.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 获取库存配置缓存
     */
    public List<CRPositionModel> getADListForStatics() {
        try {
            // An empty in-memory list counts as not loaded, so every call made while it is empty
            // reads persistence again.
            if (mListKucunCache == null || mListKucunCache.size() == 0) {
                mListKucunCache = FastPersistenceDAO.getList(mContext, "ad_list_for_static_new", CRPositionModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListKucunCache == null) mListKucunCache = new ArrayList<>();
        return mListKucunCache;
    }

    /**
     * 库存
     * 根据page_id ，pos_id，相同的key_kucun来源，记录曝光情况
     *
     * @param page_id
     * @param pos_id
     * @param key_kucun
     */
    public void markADPage(int page_id, int pos_id, int key_kucun) {
        try {
            // Earlier entries for this page and position are removed first, so marking again
            // replaces them instead of adding duplicates. With pos_id 0, the whole list for
            // key_kucun is dropped.
            removeMarkADPageIfExist(page_id, pos_id, key_kucun);
            List<CRPositionModel> listTemp = isInKucunCache(page_id, pos_id);
            List<CRPositionModel> list;
            // When no list exists yet, the new ArrayList from isInKucunCache is stored as is;
            // later addAll and iterator removal work on it.
            if ((list = mListKucunCurrentCache.get(key_kucun)) == null) {
                mListKucunCurrentCache.put(key_kucun, listTemp);
            } else {
                list.addAll(listTemp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param page_id 是否在库存缓存中
     * @return 对于长尾，将对应的page_id，pos_id长尾部分添加到结果
     */
    public List<CRPositionModel> isInKucunCache(int page_id, int pos_id) {
        // Returns new CRPositionModel objects filled by copy for every inventory entry on page_id.
        // A pos_id of 0 matches every position on the page.
        List<CRPositionModel> listResult = new ArrayList<>();
        try {
            for (CRPositionModel model : getADListForStatics()) {
                int targetPage = model.getPage_id();
                int targetPos = model.getPos_id();
                if (page_id == targetPage && (pos_id == 0 || pos_id == targetPos)) {
                    // Only these four positions can get long-tail ordinals, and only when
                    // getLongTailStartKucun finds a start above 0.
                    boolean isNeedCheckLongTail = targetPos == CR_ID.HOME.value()
                            || targetPos == CR_ID.HOME_P_NEWS_TAB.value() || targetPos == CR_ID.BLOCK_ITEM.value() || targetPos == CR_ID.TAB_VIDEO_ITEM.value();
                    int longTailStartKucun = getLongTailStartKucun(model);
                    if (isNeedCheckLongTail && longTailStartKucun > 0) {
                        CRPositionModel model1 = new CRPositionModel();
                        model1.copy(model);
                        // BLOCK_ITEM uses the topic interval; the other three positions use the
                        // general one.
                        int longTailIntervals = targetPos != CR_ID.BLOCK_ITEM.value() ? getADConfig().getLong_tail_intervals() : getADConfig().getTopic_long_tail_intervals();//长尾间隔
                        if (longTailIntervals > 0) {
                            List<String> listCache = model1.getOrdinalToList();
                            // Example: ordinals "3,8,20,25" on HOME give a start of 20. With an
                            // interval of 10, the values 30, 40 and so on up to 1000 are appended,
                            // which is 98 extra ordinals. An interval of 0 or less adds nothing.
                            int startCache = longTailStartKucun + longTailIntervals;
                            int endCache = 1000;
                            for (int kucun = startCache; kucun <= endCache; kucun += longTailIntervals) {
                                listCache.add(kucun + "");
                            }
                            model1.setListToOrdinal(listCache);
                        }
                        listResult.add(model1);
                    } else {
                        CRPositionModel model1 = new CRPositionModel();
                        model1.copy(model);
                        listResult.add(model1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listResult;
    }

    /**
     * 根据pos_id,获取最末尾非长尾库存
     *
     * @param model
     * @return
     */
    public int getLongTailStartKucun(CRPositionModel model) {
        // Returns the first ordinal, in list order, that is at or above a threshold: 20 for HOME,
        // HOME_P_NEWS_TAB and TAB_VIDEO_ITEM, 10 for BLOCK_ITEM, and 0 for any other position.
        // Example: "5,12,30" gives 12 for BLOCK_ITEM and 30 for HOME. Pieces that do not parse,
        // such as ones with spaces, are skipped. The result is 0 when nothing qualifies, and
        // callers read 0 as no long tail.
        int startLongTail = 0;
        if (model.getPos_id() == CR_ID.HOME.value() || model.getPos_id() == CR_ID.HOME_P_NEWS_TAB.value() || model.getPos_id() == CR_ID.TAB_VIDEO_ITEM.value()) {
            startLongTail = 20;//首页从20后面开始
        } else if (model.getPos_id() == CR_ID.BLOCK_ITEM.value()) {
            startLongTail = 10;//帖子内页从10后面开始
        }
        String currentKucun = model.getOrdinal();
        if (!StringUtil.isEmptyOrNull(currentKucun)) {
            String[] array = currentKucun.split(",");
            int ordinal;
            for (String temp : array) {
                try {
                    ordinal = Integer.parseInt(temp);
                    if (ordinal >= startLongTail) return ordinal;
                } catch (Exception e) {

                }
            }
        }
        return 0;
    }

    /**
     * @param model 对应页面广告是否已经曝光
     * @return
     */
    public boolean isExistInMarkCache(CRPositionModel model) {
        // localKey picks the source list. A query with an empty ordinal matches any entry for the
        // same page and position; otherwise the entry must also contain that ordinal.
        List<CRPositionModel> listTemp = mListKucunCurrentCache.get(model.localKey);
        if (listTemp != null) {
            for (CRPositionModel listPos : listTemp) {
                //分版查看ordinal，长尾则对比Ordinal
                if (listPos.getPage_id() == model.getPage_id() && listPos.getPos_id() == model.getPos_id()
                        && (TextUtils.isEmpty(model.getOrdinal()) || listPos.containsOrdinal(model.getOrdinal()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据page_id ，pos_id，相同的key_kucun来源,移除某页数据
     *
     * @param page_id
     * @param pos_id
     * @param key_kucun
     */
    public void removeMarkADPageIfExist(int page_id, int pos_id, int key_kucun) {
        if (mListKucunCurrentCache.get(key_kucun) != null) {
            // Only a non-zero pos_id removes single entries. A pos_id of 0 drops the whole list
            // for key_kucun, including entries that belong to other pages.
            if (pos_id != 0) {
                Iterator<CRPositionModel> iterator = mListKucunCurrentCache.get(key_kucun).iterator();
                while (iterator.hasNext()) {
                    CRPositionModel model = iterator.next();
                    if (page_id == model.getPage_id() && pos_id == model.getPos_id()) {
                        iterator.remove();
                    }
                }
            } else {
                mListKucunCurrentCache.remove(key_kucun);
            }
        }
    }

    /**
     * 某一条库存数据更新(对于长尾，删除更新后的库存，因为后面还有配置接口，所以不大要担心长尾库存丢失）
     * 根据key_kucun来源去对应的表中去清除对应的模块
     *
     * @param model
     */
    public void removeMarkADPage(CRPositionModel model) {
        try {
            List<CRPositionModel> listTemp = mListKucunCurrentCache.get(model.localKey);
            if (listTemp != null) {
                Iterator<CRPositionModel> iterator = listTemp.iterator();
                while (iterator.hasNext()) {
                    CRPositionModel listPos = iterator.next();
                    //分版查看ordinal，长尾则对比Ordinal
                    if (listPos.getPage_id() == model.getPage_id() && model.getPos_id() == listPos.getPos_id()) {
                        // An entry with ordinals loses only the queried ordinal and stays in the
                        // list even when no ordinals remain. Example: 20, 30 and 40 minus "30"
                        // leaves 20 and 40. An entry without ordinals is removed outright.
                        if (!TextUtils.isEmpty(listPos.getOrdinal())) {//长尾
                            listPos.setListToOrdinal(removeList(listPos.getOrdinalToList(), model.getOrdinal()));
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first string equal to the whole ordinals argument, so "30" does not match
     * "30,40". It edits and returns the same list it was given.
     */
    private List removeList(List<String> ordinalsList, String ordinals) {
        try {
            Iterator it = ordinalsList.iterator();
            while (it.hasNext()) {
                String next = (String) it.next();
                // StringUtils.isEqual compares the whole string of each ordinal with the argument.
                if (StringUtils.isEqual(next, ordinals)) {
                    it.remove();
                    break;
                }
            }
            return ordinalsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ordinalsList;
    }

    /**
     * The two insert flags default to false until a setter runs.
     */
    public boolean isCanShowCommunityInsertAD() {
        return mCanShowCommunityInsertAD;
    }

    public void setCanShowCommunityInsertAD(boolean mCanShowCommunityInsertAD) {
        this.mCanShowCommunityInsertAD = mCanShowCommunityInsertAD;
    }

    public boolean isCanShowHomeInsertAD() {
        return mCanShowHomeInsertAD;
    }

    public void setCanShowHomeInsertAD(boolean mCanShowHomeInsertAD) {
        this.mCanShowHomeInsertAD = mCanShowHomeInsertAD;
    }

    public void setIP(String mIP) {
        this.mIP = mIP;
    }

    public void setCityID(String cityID) {
        mCityID = cityID;
    }

    /**
     * A null or empty value is returned as "", so callers never receive null.
     */
    public String getIP() {
        return TextUtils.isEmpty(mIP) ? "" : mIP;
    }

    /**
     * Same rule as getIP: a missing city id comes back as "".
     */
    public String getCityID() {
        return TextUtils.isEmpty(mCityID) ? "" : mCityID;
    }

}
