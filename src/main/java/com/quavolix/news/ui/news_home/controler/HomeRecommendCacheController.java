/*
 * Caches home recommendation lists and news category lists on disk through FastPersistenceDAO,
 * tracks in memory which feed items were shown or tapped, prefetches web content for visible
 * items, and sends feed analytics events. Disk keys join a prefix with the show style from
 * NewsDataSaveHelper, a type or map id, and the current user id. Saving and loading must therefore
 * run under the same show style and user to reach the same entry. Clearing writes an empty list
 * under the key instead of removing it. The two background save methods hand the disk write to
 * submitLocalTask, while counters and the exposed and clicked maps live only in the instance.
 */
package com.quavolix.news.ui.news_home.controler;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.news.ui.news_home.constant.NewsDataSaveHelper;
import com.quavolix.news.ui.news_home.manager.NewsUriParseManager;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.NewsWebCacheHelper;
import com.quavolix.news.util.NewsWebCacheUtil;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class HomeRecommendCacheController extends VelmefenController {
    public static final String RECOMMEND_LIST_KEY = "home_recommend_list";
    public static final String YOUASK_LIST_KEY = "home_youask_list";
    private static HomeRecommendCacheController sInstance;
    private final String TAG = "HomeRecommendController";
    /**
     * The outer key is a position passed by the caller and the inner key an item index. An index
     * counts as marked once it is present; the Boolean value itself is never read.
     */
    private HashMap<Integer, HashMap<Integer, Boolean>> exposedItems = new HashMap<Integer, HashMap<Integer, Boolean>>();
    private HashMap<Integer, HashMap<Integer, Boolean>> clickedItems = new HashMap<Integer, HashMap<Integer, Boolean>>();

    /**
     * Grows through addRequestCount on each reportSysxEvent call with source 1 and is not reset in
     * this class.
     */
    private int requestCount;
    /**
     * Grows only in reportSyjzgdEvent when the source is 1.
     */
    private int exposureCount;

    // 总请求次数
    public int getRequestCount() {
        return requestCount;
    }

    public void addRequestCount(int value) {
        requestCount += value;
    }

    // 总刷新次数
    public int getExposureCount() {
        return exposureCount;
    }

    public void addExposureCount(int value) {
        exposureCount += value;
    }


    /**
     * Usable by an injector, while getInstance returns the single instance made by the holder
     * class. An injected object and the holder's instance therefore do not share counters or maps.
     */
    @Inject
    public HomeRecommendCacheController() {
    }

    private static class HomeRecommendCacheControllerHodler {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily under the JVM's class-initialization guarantees.
         */
        private static final HomeRecommendCacheController instance = new HomeRecommendCacheController();
    }

    public static HomeRecommendCacheController getInstance() {
        return HomeRecommendCacheControllerHodler.instance;
    }

    /**
     * 保存推荐数据，最多保存20条
     */
    public void saveRecommendList(Context context, List<TalkModel> recommend, int time, int type) {
        if (recommend != null && recommend.size() > 0) {
            for (int i = 0; i < recommend.size(); i++) {
                // Every item is stamped with time before truncation, so items past the twentieth
                // are changed in the caller's list even though they are not saved.
                recommend.get(i).time = time;
            }

            if (recommend.size() > 20) {
                // subList is a view of the caller's list; it is copied into a new ArrayList below,
                // and that copy is what gets serialized.
                recommend = recommend.subList(0, 20);
            }
            //ArrayList可以序列化存储,否则无法存储
            List<TalkModel> list = new ArrayList<TalkModel>();
            list.addAll(recommend);
            int showStyle = getShowStyle(context);
            // Key example: show style 3, type 1 and user 42 give "home_recommend_list3142". A null
            // or empty list saves nothing and leaves the previous entry in place.
            FastPersistenceDAO.save(context,
                    (Serializable) list, RECOMMEND_LIST_KEY + showStyle + type + getCurrentUserId(context));
        }
    }

    public int getShowStyle(Context context) {
        return NewsDataSaveHelper.getInstance(context).getShowStyle();
    }

    public int getCurrentUserId(Context context) {
        return BeanManager.getProvider().getUserId(context);
    }

    /**
     * 删除本地保存的缓存
     */
    public void clearRecommendList(Context context, int type) {
        List<TalkModel> list = new ArrayList<TalkModel>();
        int showStyle = getShowStyle(context);
        // Overwrites the entry with an empty list, so a later load returns an empty list rather
        // than the old data.
        FastPersistenceDAO.save(context,
                (Serializable) list, RECOMMEND_LIST_KEY + showStyle + type + getCurrentUserId(context));
    }

    /**
     * 从本地读取推荐数据
     */
    public List<TalkModel> loadRecommendList(Context context, int type) {
        List<TalkModel> recommendList;
        try {
            // Any exception while reading is printed and turned into an empty list, so callers get
            // a list to iterate instead of an exception.
            recommendList = FastPersistenceDAO.getList(context,
                    RECOMMEND_LIST_KEY + getShowStyle(context) + type + getCurrentUserId(context), TalkModel.class);
        } catch (Exception e) {
            recommendList = new ArrayList<TalkModel>();
            e.printStackTrace();
        }

        return recommendList;
    }


    public void saveTopicList(final Context context, final List<TalkModel> talkModels, final int time, final int type) {
        // The task name includes type, so saves for different types are submitted under distinct
        // names.
        submitLocalTask("saveTopicList" + type, new HttpRunnable() {
            @Override
            public void run() {
                saveRecommendList(context, talkModels, time, type);
            }
        });
    }

    public void saveHomeClassifyModelList(final Activity activity, final String tab_id, final List<? extends NewsHomeClassifyModel> parentCategories) {
        submitLocalTask("saveHomeClassifyModelList", new HttpRunnable() {
            @Override
            public void run() {
                saveCategoryList(activity, tab_id, parentCategories);
            }
        });
    }


    public static final String NEWS_CATEGORY_LIST_KEY = "home_news_category_list";

    /**
     * 保存新闻分类数据
     */
    public void saveCategoryList(Context context, String map_id, List<? extends NewsHomeClassifyModel> parentCategories) {
        // Key example: map id "NEWS_HOME_FEEDS_KEY_TAG" and user 42 give
        // "home_news_category_list_NEWS_HOME_FEEDS_KEY_TAG_42". The list is cast to Serializable,
        // so the caller must pass a serializable list implementation or the cast throws.
        FastPersistenceDAO.save(context,
                (Serializable) parentCategories, NEWS_CATEGORY_LIST_KEY + "_" + map_id + "_" + getCurrentUserId(context));
    }

    /**
     * 清理所有分类列表
     */
    public void clearAllCategoryLists() {
        String mapIds[] = new String[]{ "NEWS_HOME_FEEDS_KEY_TAG", "NEWS_HOME_VIDEO_FEEDS_KEY_TAG"};
        for (String map_id : mapIds) {
            // The parent list is loaded before it is cleared, because its entries supply the catid
            // of each child list to clear. Clearing the parent first would leave the child entries
            // unreachable from here.
            List<NewsHomeClassifyModel> childrenList = loadCategoryList(QuavolixFramework.getContext(), map_id);
            if (childrenList != null) {
                for (int j = 0, l = childrenList.size(); j < l; j++) {
                    NewsHomeClassifyModel model = childrenList.get(j);
                    clearCategoryList(QuavolixFramework.getContext(), model.catid);
                }
            }
            // Runs for each map id whether or not its list had entries, so the parent entry ends
            // up empty.
            clearCategoryList(QuavolixFramework.getContext(), map_id);
        }
    }

    public void clearCategoryList(Context context, String map_id) {
        FastPersistenceDAO.save(context,
                (Serializable) new ArrayList<NewsHomeClassifyModel>(), NEWS_CATEGORY_LIST_KEY + "_" + map_id + "_" + getCurrentUserId(context));
    }

    /**
     * 从本地读取新闻分类数据
     */
    public List<NewsHomeClassifyModel> loadCategoryList(Context context, String map_id) {
        List<NewsHomeClassifyModel> newscategoryList;
        try {
            newscategoryList = FastPersistenceDAO.getList(context,
                    NEWS_CATEGORY_LIST_KEY + "_" + map_id + "_" + getCurrentUserId(context), NewsHomeClassifyModel.class);
        } catch (Exception e) {
            newscategoryList = new ArrayList<NewsHomeClassifyModel>();
            e.printStackTrace();
        }

        return newscategoryList;
    }

    /**
     * recomms must not be null; an empty list gives false.
     */
    public boolean hasTypeOneRecommend(List<TalkModel> recomms) {
        for (TalkModel recomm : recomms) {
            if (recomm.recomm_type == 1) {
                return true;
            }
        }
        return false;
    }


    public CommunityBannerModel toCommunityBannerModel(TalkModel model) {
        CommunityBannerModel bannerModel = null;
        if (model != null) {
            // Returns null for a null model. Otherwise it copies the listed fields and sets
            // isHomeType to true.
            bannerModel = new CommunityBannerModel();
            bannerModel.type = model.type;
            bannerModel.forum_id = model.forum_id;
            bannerModel.topic_id = model.topic_id;
            bannerModel.url = model.url;
            bannerModel.attr_id = model.attr_id;
            bannerModel.attr_text = model.attr_text;
            bannerModel.skin_id = model.skin_id;
            bannerModel.user_id = model.user_id;
            bannerModel.keyword = model.keyword;
            bannerModel.isHomeType = true;
        }
        return bannerModel;
    }

    public void resetRequestTime(Context context, int status) {
        NewsDataSaveHelper.getInstance(context).setRecommendRequestTime(StringUtils.getDateString(0), status);
        NewsDataSaveHelper.getInstance(context).setRecommendNewsTopicRequestTime(StringUtils.getDateString(0), status);
    }

    /**
     * 缓存列表里可见的网页条目
     */
    public void cacheVisibleWebItems(ListView listView, boolean autoTuijian, List<TalkModel> visibleList, String from,
                                     BaseAdapter adapter, int dataSource) {
        // Any exception is printed and swallowed, so caching does not interrupt the caller.
        try {
            if (visibleList != null && visibleList.size() != 0 && listView != null && autoTuijian) {
                // Visible positions include header views, so subtracting the header count turns
                // them into data positions. With one header and rows 2 to 6 visible, positions 1
                // to 5 are examined.
                int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                int lastPosition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();

                if (dataSource == 1 && lastPosition < 0) {
                    // For data source 1, a negative last position, as happens before any row is
                    // laid out, is replaced by 3 so the first rows are still cached.
                    lastPosition = 3;
                }

                boolean isFeedsAdapter = (adapter != null && adapter instanceof FeedsAdapter);
                int count = visibleList.size();
                List<TalkModel> cacheModels = new ArrayList<TalkModel>();
                for (int i = firstPosition; i <= lastPosition; i++) {
                    // 将当前position转换为原始数据的位置
                    int truePosition = isFeedsAdapter ? ((FeedsAdapter) adapter).getOriginalDataPosition(i) : i;
                    // Past the end of the data the loop stops. A negative mapped position, from
                    // headers or from the FeedsAdapter mapping, is skipped below instead.
                    if (truePosition >= count) {
                        break;
                    }
                    if(truePosition >= 0) {
                        TalkModel model = visibleList.get(truePosition);
                        // Only items with recomm_type 6 and news_type 1, 2 or 5 are selected. The
                        // hand-off to NewsWebCacheUtil below runs even when the selection is
                        // empty.
                        if (model.recomm_type == 6 && (model.news_type == 1 || model.news_type == 2 || model.news_type == 5)) {
                            cacheModels.add(model);
                        }
                    }
                }
                NewsWebCacheUtil.getInstance().cacheItems(cacheModels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存页面与接口
     */
    public void cacheUriResources(String url, String commentUrl, String from, int cacheType) {
        try {
            if (!StringUtils.isNull(url)) {
                // The item URL's parameters are parsed into JSON. Its "url" value is cached as a
                // page and its "apiurl" value as an API response with cacheType, each only when
                // non-empty; failures are printed and swallowed.
                JSONObject object = NewsUriParseManager.parseParamsJson(url);
                if (object != null) {

                    String wapUrl = object.optString("url");
                    if (!StringUtil.isEmpty(wapUrl)) {
                        WebCacheHelper.getInstance().cacheUrl(wapUrl);
                    }

                    String apiUrl = object.optString("apiurl", "");
                    if (!StringUtil.isEmpty(apiUrl)) {
                        NewsWebCacheHelper.getInstance().cacheApi(apiUrl, cacheType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the URL's attr_type parameter is exactly "6".
     */
    private boolean isAttrTypeSix(String url) {
        boolean isAttrTypeSix = false;
        if (!StringUtils.isNull(url)) {
            String attrType = NewsUriParseManager.getParamFromUrl(url, "attr_type");
            if (!StringUtils.isNull(attrType) && attrType.equals("6")) {
                isAttrTypeSix = true;
            }
        }
        return isAttrTypeSix;
    }


    public void reportSysxEvent(int fromSource, String keyWordStr) {
        if (fromSource == 1) {
            addRequestCount(1);
            // The reported count is capped at 11, so the fourteenth call with source 1 sends 11.
            // Other sources send no count and leave requestCount unchanged.
            reportClickEvent(QuavolixFramework.getContext(), "sysx", keyWordStr, getRequestCount() > 11 ? 11 : getRequestCount(), true);
        } else {
            reportClickEvent(QuavolixFramework.getContext(), "sysx", keyWordStr, 0, false);
        }
    }

    public void reportClickEvent(Context context, String eventId, String type, int number, boolean isReportNumber) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("分类", type);
            if (isReportNumber) {
                map.put("次数", number + "");
            }
            // The context is reduced to its application context before the analytics call, and any
            // failure is swallowed silently.
            AnalysisClickAgent.onEvent(context.getApplicationContext(), eventId, (Map) map);
        } catch (Exception e) {
        }
    }

    public void reportSyjzgdEvent(int fromSource, String keyWordStr) {
        if (fromSource == 1) {
            addExposureCount(1);
            int count = getExposureCount();
            // Counts above 10 are sent as ">10": the tenth call with source 1 sends "10" and the
            // eleventh sends ">10".
            String value = count > 10? ">10" : count + "";
            Map<String, String> map = new HashMap<String, String>();
            map.put("次数", value);
            if(fromSource == 2){
                map.put("来源", "本地");
            }else {
                map.put("来源", keyWordStr);
            }
            AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "syjzgd", (Map) map);
        }
    }

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void clearClicked(int position) {
        // Drops every clicked index for this position at once.
        clickedItems.remove(position);
    }

    public void markClicked(int position, int itemIndex) {
        // A missing inner map is created on the first mark for a position, so marking needs no
        // prior setup call.
        HashMap<Integer, Boolean> clickedIndexs = clickedItems.get(position);
        if (clickedIndexs != null) {
            clickedIndexs.put(itemIndex, true);
        } else {
            clickedIndexs = new HashMap<Integer, Boolean>();
            clickedIndexs.put(itemIndex, true);
            clickedItems.put(position, clickedIndexs);
        }
    }

    public boolean isClicked(int position, int itemIndex) {
        HashMap<Integer, Boolean> clickedIndexs = clickedItems.get(position);
        // True only when the index was marked after the last clear for that position.
        return clickedIndexs != null && clickedIndexs.get(itemIndex) != null;
    }


    public void clearExposed(int position) {
        exposedItems.remove(position);
    }

    public void markExposed(int position, int itemIndex) {
        HashMap<Integer, Boolean> clickedIndexs = exposedItems.get(position);
        if (clickedIndexs != null) {
            clickedIndexs.put(itemIndex, true);
        } else {
            clickedIndexs = new HashMap<Integer, Boolean>();
            clickedIndexs.put(itemIndex, true);
            exposedItems.put(position, clickedIndexs);
        }
    }

    public boolean isExposed(int position, int itemIndex) {
        HashMap<Integer, Boolean> exposedIndexs = exposedItems.get(position);
        return exposedIndexs != null && exposedIndexs.get(itemIndex) != null;
    }

    /**
     * 记录曝光的item
     */
    public void markListExposed(int position, List<TalkModel> talkModels) {
        try {
            if (talkModels != null && talkModels.size() != 0) {
                for (int i = 0, l = talkModels.size(); i < l; i++) {
                    // Marks indexes 0 to size-1, so a list of three marks 0, 1 and 2 whatever was
                    // marked before for that position; the items themselves are not inspected.
                    markExposed(position, i);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
