/*
 * Supplies data for the today-sale screens. Each fetch method checks connectivity, calls
 * EcoHttpHelper, parses a successful non-empty response body into a JSONObject and builds a model
 * from it; it returns null when offline, when the request fails, when the body is empty or when
 * anything throws. Models are cached through FileUtil under a key made of a fixed base name,
 * sometimes the page number and size, and usually the current date from CalendarUtil, so a load
 * only finds data saved with the same parameters on the same formatted date. updateBanners
 * reorders a banner list in place, weighing a persisted per-banner show count against each
 * banner's play_times to choose which banner comes first.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;

import com.quavolix.eco.R;
import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.today_sale.model.BannerModel;
import com.quavolix.eco.today_sale.model.EcoCatelogItemDO;
import com.quavolix.eco.today_sale.model.TaeCategoryListModel;
import com.oblatia.ecomain.model.TaeHuodongModel;
import com.quavolix.eco.today_sale.model.TaeItemModel;
import com.quavolix.eco.today_sale.model.TaeTipsModel;
import com.quavolix.eco.today_sale.model.TodaySaleModel;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.FileUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TodaySaleController
{

    /**
     * Set by the first getInstance call; the public constructor still lets callers create separate
     * instances.
     */
    private static TodaySaleController instance = null;

    public TodaySaleController()
    {}

    /**
     * Creates the shared controller on the first call and returns that same object on every later
     * call.
     */
    public static TodaySaleController getInstance()
    {
        if (instance == null)
        {
            instance = new TodaySaleController();
        }
        return instance;
    }

    /**
     * Returns one page of items for the given filters, or null on any failure path. It does not
     * cache, so callers store the result with cacheTaeItems, using the same pageNo and pageSize,
     * for loadTaeItemsCache to find later.
     */
    public TaeItemModel fetchTaeItems(Context context, int pageNo, int pageSize, int type, int sort,
            String extraId, String storeId)
    {
        TaeItemModel taeItemModel = null;
        try
        {
            // When offline no toast is shown here; the method just returns null.
            if (NetWorkStatusUtil.isNetworkAvailable(context))
            {
                EcoHttpHelper helper = new EcoHttpHelper();
                HttpResult result = helper.listItems(context, pageNo, pageSize, type, sort, extraId,
                        storeId);
                if (result.isSuccess())
                {
                    String json = result.data;
                    // An empty body leaves the result null instead of reaching new JSONObject,
                    // which would throw on an empty string.
                    if (!StringUtil.isEmpty(json))
                    {
                        JSONObject jsonObject = new JSONObject(json);
                        taeItemModel = new TaeItemModel(jsonObject);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return taeItemModel;
    }

    /**
     * Fetches the tips and, on success, writes them to the tips cache before returning.
     * loadTaeTipsCache can then serve the last good copy when a later fetch returns null.
     */
    public TaeTipsModel fetchTaeTips(Context context)
    {
        TaeTipsModel taeTipsModel = null;
        try
        {
            if (NetWorkStatusUtil.isNetworkAvailable(context))
            {
                EcoHttpHelper helper = new EcoHttpHelper();
                HttpResult result = helper.listTips(context);
                if (result.isSuccess())
                {
                    String json = result.data;
                    if (!StringUtil.isEmpty(json))
                    {
                        JSONObject jsonObject = new JSONObject(json);
                        taeTipsModel = new TaeTipsModel(jsonObject);
                        cacheTaeTips(context, taeTipsModel);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return taeTipsModel;
    }

    /**
     * Overwrites a single cache file. The key has no date or page part, so saved tips stay
     * readable on later days until they are replaced. Null data is ignored and save errors are
     * only printed.
     */
    public void cacheTaeTips(Context context, TaeTipsModel data)
    {
        if (data != null)
        {
            try
            {
                FileUtil.saveObject(context, data, taeTipsCacheKey);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public TaeTipsModel loadTaeTipsCache(Context context)
    {
        TaeTipsModel taeTipsModel = null;
        try
        {
            // Any read error, or a stored object of another type, is caught and leaves the result
            // null.
            taeTipsModel = (TaeTipsModel) FileUtil.readObject(context, taeTipsCacheKey);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return taeTipsModel;

    }

    public void cacheTaeItems(Context context, TaeItemModel data, int pageNo, int pageSize)
    {
        if (data != null)
        {
            try
            {
                // Key example: pageNo 2 and pageSize 20 give tae_item_list_cache_file_2_20_
                // followed by today's formatted date. Each page size and each day therefore gets
                // its own file, and files from earlier dates are not read back.
                FileUtil.saveObject(context, data, taeItemCacheKey + "_" + pageNo + "_" + pageSize + "_"
                        + CalendarUtil.formatDate(Calendar.getInstance()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public TaeItemModel loadTaeItemsCache(Context context, int pageNo, int pageSize)
    {
        TaeItemModel taeItemModel = null;
        try
        {
            // The key is rebuilt from the current date, so it matches only a file that
            // cacheTaeItems wrote with the same pageNo and pageSize on the same formatted date.
            // Read or cast errors are caught and give null.
            taeItemModel = (TaeItemModel) FileUtil.readObject(context, taeItemCacheKey + "_" + pageNo + "_"
                    + pageSize + "_" + CalendarUtil.formatDate(Calendar.getInstance()));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return taeItemModel;

    }

    public void cacheCatelogItems(Context context, EcoCatelogItemDO data, int pageNo, int pageSize)
    {
        if (data != null)
        {
            try
            {
                // Uses the same key scheme as cacheTaeItems, with the catelog base name.
                FileUtil.saveObject(context, data, catelogItemCacheKey + "_" + pageNo + "_" + pageSize + "_"
                        + CalendarUtil.formatDate(Calendar.getInstance()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public EcoCatelogItemDO loadCatelogItemsCache(Context context, int pageNo, int pageSize)
    {
        EcoCatelogItemDO eco = null;
        try
        {
            // Matches only data that cacheCatelogItems saved with the same page values on the same
            // formatted date.
            eco = (EcoCatelogItemDO) FileUtil.readObject(context, catelogItemCacheKey + "_" + pageNo + "_"
                    + pageSize + "_" + CalendarUtil.formatDate(Calendar.getInstance()));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return eco;

    }

    /**
     * Fetches the brand list for topicId and caches it on success.
     */
    public TodaySaleModel fetchTodaySale(Context context, String topicId)
    {
        TodaySaleModel todaySaleModel = null;
        try
        {
            if (NetWorkStatusUtil.isNetworkAvailable(context))
            {
                EcoHttpHelper helper = new EcoHttpHelper();
                HttpResult result = helper.listBrands(context, topicId);
                if (result.isSuccess())
                {
                    String json = result.data;
                    if (!StringUtil.isEmpty(json))
                    {
                        JSONObject jsonObject = new JSONObject(json);
                        todaySaleModel = new TodaySaleModel(jsonObject);
                        cacheTodaySale(context, todaySaleModel);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return todaySaleModel;
    }

    public void cacheTodaySale(Context context, TodaySaleModel data)
    {
        if (data != null)
        {
            try
            {
                // The key carries only the date, not topicId, so results for different topics on
                // the same day overwrite one another. Example: today_sale_homepage_cache_file_52_
                // followed by today's formatted date.
                FileUtil.saveObject(context, data, todaySaleCacheKey + "_"
                        + CalendarUtil.formatDate(Calendar.getInstance()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public TodaySaleModel loadTodaySaleCache(Context context)
    {
        TodaySaleModel model = null;
        try
        {
            model = (TodaySaleModel) FileUtil.readObject(context, todaySaleCacheKey + "_"
                    + CalendarUtil.formatDate(Calendar.getInstance()));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return model;

    }

    /**
     * Returns one page of activities, or null on any failure path.
     */
    public TaeHuodongModel fetchHuodong(Context context, int pageNo, int pageSize, String order)
    {
        TaeHuodongModel huodongModel = null;
        try
        {
            if (NetWorkStatusUtil.isNetworkAvailable(context))
            {
                EcoHttpHelper helper = new EcoHttpHelper();
                HttpResult result = helper.listActivities(context, pageNo, pageSize, order);
                if (result.isSuccess())
                {
                    String json = result.data;
                    if (!StringUtil.isEmpty(json))
                    {
                        JSONObject jsonObject = new JSONObject(json);
                        huodongModel = new TaeHuodongModel(jsonObject);
                    }
                }
            }
            else
            {
                // Unlike fetchTaeItems and fetchTodaySale, this shows the network_broken string as
                // a toast when offline, then returns null.
                ToastUtils.show(context,
                        context.getResources().getString(R.string.network_broken));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return huodongModel;
    }

    public void cacheHuodong(Context context, TaeHuodongModel data, int pageNo)
    {
        if (data != null)
        {
            try
            {
                // The key uses the page number and the date but not the page size, so different
                // page sizes for the same page share one file.
                FileUtil.saveObject(context, data, huodongCacheKey + "_" + pageNo + "_"
                        + CalendarUtil.formatDate(Calendar.getInstance()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public TaeHuodongModel loadHuodongCache(Context context, int pageNo)
    {
        TaeHuodongModel model = null;
        try
        {
            Object object = FileUtil.readObject(context, huodongCacheKey + "_" + pageNo + "_"
                    + CalendarUtil.formatDate(Calendar.getInstance()));
            // The cast is applied only to a non-null result; a stored object of another type
            // throws inside the try and yields null.
            if (object != null)
            {
                model = (TaeHuodongModel) object;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Same flow as fetchHuodong, including the offline toast, but it calls listCategoryItems and
     * builds a TaeCategoryListModel.
     */
    public TaeCategoryListModel fetchCategoryList(Context context, int pageNo, int pageSize,
            String order)
    {
        TaeCategoryListModel categoryListModel = null;
        try
        {
            if (NetWorkStatusUtil.isNetworkAvailable(context))
            {
                EcoHttpHelper helper = new EcoHttpHelper();
                HttpResult result = helper.listCategoryItems(context, pageNo, pageSize, order);
                if (result.isSuccess())
                {
                    String json = result.data;
                    if (!StringUtil.isEmpty(json))
                    {
                        JSONObject jsonObject = new JSONObject(json);
                        categoryListModel = new TaeCategoryListModel(jsonObject);
                    }
                }
            }
            else
            {
                ToastUtils.show(context,
                        context.getResources().getString(R.string.network_broken));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return categoryListModel;
    }

    public void cacheCategoryList(Context context, TaeCategoryListModel data, int pageNo)
    {
        if (data != null)
        {
            try
            {
                // Keyed by page number and date only, like cacheHuodong.
                FileUtil.saveObject(context, data, categoryListCacheKey + "_" + pageNo + "_"
                        + CalendarUtil.formatDate(Calendar.getInstance()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public TaeCategoryListModel loadCategoryListCache(Context context, int pageNo)
    {
        TaeCategoryListModel model = null;
        try
        {
            // Matches only a file that cacheCategoryList wrote for the same pageNo on the same
            // formatted date.
            Object object = FileUtil.readObject(context, categoryListCacheKey + "_" + pageNo + "_"
                    + CalendarUtil.formatDate(Calendar.getInstance()));
            if (object != null)
            {
                model = (TaeCategoryListModel) object;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 根据当前轮播广告参数当前的广告列表
     */
    public void updateBanners(Context context, List<BannerModel> banners)
    {
        // The caller's list is changed in place, so it must support Iterator.remove, addAll and
        // clear. Null or empty input changes nothing and saves no history.
        if (banners != null && banners.size() != 0)
        {
            // History holds one entry per recorded banner with its accumulated show_count. It
            // persists under one fixed key across days.
            List<BannerModel> historyBanners = loadBannerHistory(context);
            if (historyBanners == null)
            {
                historyBanners = new ArrayList<>();
            }
            // set once a banner below its play limit (or without history) has been recorded as shown
            boolean shown = false;
            // Holds banners skipped because their count reached play_times. They are appended
            // again after the loop, so no banner drops out of the list.
            List<BannerModel> didNotUseModels = new ArrayList<>();
            Iterator<BannerModel> iterator = banners.iterator();
            while (iterator.hasNext())
            {
                BannerModel bannerModel = iterator.next();
                boolean found = false;
                // Matching here is by id, whereas recordBannerShow and retainBanners look entries
                // up with List.contains, which relies on BannerModel.equals.
                for (BannerModel historyModel : historyBanners)
                {
                    if (bannerModel.id == historyModel.id)
                    {
                        found = true;
                        // A banner whose stored count has reached play_times is moved aside, and
                        // the scan goes on to the next banner. Example: show_count 3 with
                        // play_times 3 is skipped; show_count 2 counts as a show and ends the
                        // scan.
                        if (historyModel.show_count >= bannerModel.play_times)
                        {
                            didNotUseModels.add(bannerModel);
                            iterator.remove();
                            LogUtils.log("cs","model id="+bannerModel.id+",超过阈值，阈值="+historyModel.show_count+",playtimes="+bannerModel.play_times);
                        }
                        else
                        {
                            recordBannerShow(historyBanners, bannerModel);
                            LogUtils.log("cs","model id="+bannerModel.id+",未超过阈值，阈值="+historyModel.show_count+",playtimes="+bannerModel.play_times);
                            shown = true;
                        }
                        break;
                    }
                }
                if (!found)
                {
                    recordBannerShow(historyBanners, bannerModel);
                    LogUtils.log("cs","没有model id ="+bannerModel.id+"的历史记录");
                    shown = true;
                }
                // The scan stops at the first banner that counts as shown, so at most one show is
                // recorded per call. Example: for [A,B,C], with A exhausted and B under its limit,
                // B is recorded and the list becomes [B,C,A].
                if (shown)
                {
                    break;
                }
            }
            banners.addAll(didNotUseModels);
            // Runs after the skipped banners are appended again, so their history entries are
            // kept. Only entries whose banner is no longer in the current list are dropped.
            retainBanners(banners, historyBanners);
            // Reached when every banner has hit its limit. The list is replaced by the history
            // order, and the history is rotated by one so the next fallback starts with a
            // different banner. Example: history [X,Y,Z] shows [X,Y,Z] now and saves [Y,Z,X].
            if (!shown)
            {
                banners.clear();
                banners.addAll(historyBanners);
                // get(0) requires the history to be non-empty at this point.
                BannerModel model = historyBanners.get(0);
                historyBanners.remove(0);
                historyBanners.add(model);
            }
            // Saved on every call with non-empty input, including the rotation case, so counts and
            // order carry over to the next call.
            saveBannerHistory(context, historyBanners);
        }
    }

    /**
     * 保存轮播广告历史记录
     */
    private void saveBannerHistory(Context context, List<BannerModel> banners)
    {
        // Stores the whole list under bannerHistoryKey. Null is ignored and save errors are only
        // printed.
        if (banners != null)
        {
            try
            {
                FileUtil.saveObject(context, banners, bannerHistoryKey);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 轮播广告历史记录
     */
    private List<BannerModel> loadBannerHistory(Context context)
    {
        List<BannerModel> historyBanners = null;
        try
        {
            // The cast is unchecked. Any read or cast error yields null, which updateBanners
            // replaces with an empty list.
            historyBanners = (List<BannerModel>) FileUtil.readObject(context, bannerHistoryKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return historyBanners;
    }

    /**
     * 记录当前model展示过了，若历史中没有，添加并给当前model赋值show_count为1.若历史中有，则历史的show_count+1.
     */
    private void recordBannerShow(List<BannerModel> historyBanners, BannerModel currentBanner)
    {
        // The lookup uses BannerModel.equals. When an entry is found, the stored entry is
        // incremented and currentBanner is left unchanged; otherwise currentBanner itself gets
        // show_count 1 and becomes the history entry.
        if (historyBanners.contains(currentBanner))
        {
            historyBanners.get(historyBanners.indexOf(currentBanner)).show_count++;
        }
        else
        {
            currentBanner.show_count = 1;
            historyBanners.add(currentBanner);
        }
    }

    /**
     * 清除历史中已经不存在的banner
     */
    private void retainBanners(List<BannerModel> currentBanners, List<BannerModel> historyBanners)
    {
        // Pruning is skipped when either list is null or empty, so an empty current list never
        // wipes the history.
        if (historyBanners != null && historyBanners.size() != 0 && currentBanners != null
                && currentBanners.size() != 0)
        {
            Iterator<BannerModel> iterator = historyBanners.iterator();
            while (iterator.hasNext())
            {
                BannerModel model = iterator.next();
                // contains relies on BannerModel.equals. Removal goes through the iterator so the
                // list can be changed while it is being walked.
                if (!currentBanners.contains(model))
                {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The only static key. It has no page or date part, so show counts accumulate across days
     * until a banner leaves the current list.
     */
    private static final String bannerHistoryKey = "today_sale_banner_history";
    private final String taeItemCacheKey = "tae_item_list_cache_file";
    private final String taeTipsCacheKey = "tae_tips_cache_file";
    private final String catelogItemCacheKey = "catelog_item_list_cache_file";
    private final String todaySaleCacheKey = "today_sale_homepage_cache_file_52";
    private final String huodongCacheKey = "today_huodong_cache_file";
    private final String categoryListCacheKey = "today_category_list_cache_file";
}
