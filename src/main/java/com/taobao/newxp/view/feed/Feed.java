/*
 * Holds the ad data for one slot, which may come from cached FeedData, online FeedData, or both.
 * It commits to one of them on first access: every getter calls selectFeed, which prefers the
 * online data and keeps that choice until reflushData clears it. The chosen data backs a lazily
 * built ExchangeDataService used for impression and click reporting, and getting that service also
 * sends feed statistics when a report is due. isReady checks, without selecting, whether the
 * preferred data carries enough promoters for its style.
 */
package com.taobao.newxp.view.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.munion.base.Log;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.net.ErrorReportRequest;
import com.taobao.newxp.net.FeedReportRequest;

import java.util.HashSet;
import java.util.Set;

public class Feed {

    private FeedData cacheFeed;
    private FeedData onlineFeed;
    // 已确定的Feed
    private FeedData currentFeed;
    // 数据服务
    private ExchangeDataService dataService;

    public Feed(String slotId) {
        this.slotId = slotId;
        this.statistics.slotId = slotId;
        createTime = System.currentTimeMillis();
    }

    /**
     * Empties reportedFlags so the same flags can be recorded again.
     */
    public void cleanReportFlag() {
        reportedFlags.clear();
    }

    public Object obj;

    protected Set<Integer> reportedFlags = new HashSet<Integer>();


    protected FeedStatistics statistics = new FeedStatistics();

    /**
     * Like the other getters, this forces selection. With no data at all it returns null, and
     * getTemplate returns 0 in that case.
     */
    public STYLE getStyle() {
        selectFeed();
        return currentFeed == null ? null : currentFeed.style;
    }

    public int getTemplate() {
        selectFeed();
        return currentFeed == null ? 0 : currentFeed.template;
    }

    /**
     * Does its work only when nothing is chosen yet, that is after construction or after
     * reflushData. Online data wins over cache, and useCount counts each choice. If both are null,
     * currentFeed stays null and isConfirm stays false, so the next call repeats the choice and
     * counts again. firstUseTime is stamped once and never reset here.
     */
    private void selectFeed() {
        if (currentFeed == null) {
            if (onlineFeed != null) {
                currentFeed = onlineFeed;
                Log.i("正在使用Online Feed.");
            } else {
                currentFeed = cacheFeed;
                Log.i("正在使用Cache Feed.");
            }
            useCount++;
        }
        if (statistics.firstUseTime == 0L) {
            statistics.firstUseTime = System.currentTimeMillis();
        }
    }

    public boolean existOnlineFeed() {
        return onlineFeed != null;
    }

    public boolean existCacheFeed() {
        return cacheFeed != null;
    }

    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public java.util.List<Promoter> getPromoters() {
        selectFeed();
        return currentFeed == null ? null : currentFeed.promoters;
    }

    public java.util.List<Promoter> getExtraPromoters() {
        selectFeed();
        return currentFeed == null ? null : currentFeed.extraPromoters;
    }

    private boolean scrollAble = true;

    public boolean isScrollAble() {
        return scrollAble;
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    private String slotId;

    public String getSlotId() {
        return slotId;
    }

    protected void setCacheFeed(FeedData cacheFeed) {
        this.cacheFeed = cacheFeed;
    }

    protected void setOnlineFeed(FeedData onlineFeed) {
        this.onlineFeed = onlineFeed;
    }

    // 使用计数
    private int useCount = 0;

    private LazyDataCallback lazyDataCallback;

    public LazyDataCallback getLazyDataCallback() {
        return lazyDataCallback;
    }

    public void setLazyDataCallback(LazyDataCallback lazyDataCallback) {
        this.lazyDataCallback = lazyDataCallback;
    }


    /**
     * Succeeds only after a feed was confirmed, a lazy callback is set and online data exists. It
     * drops the confirmed feed and its service so the next getter re-selects, which picks the
     * online data, and it records refreshTime for the statistics.
     */
    public boolean reflushData() {
        if (isConfirm() && lazyDataCallback != null && onlineFeed != null) {
            currentFeed = null;
            dataService = null;
            statistics.refreshTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }

    }

    // 创建时间
    private long createTime = 0;

    /**
     * Expects a confirmed feed. The service is created once per selection, bound to the chosen
     * entity with its datatype and given createTime as request id; later calls only swap in the
     * new context. reportStatistics may then replace dataService with a fresh instance on the app
     * context, and that instance is what is returned.
     */
    public ExchangeDataService getDataService(Context mContext) {
        selectFeed();

        if (dataService == null) {
            dataService = new ExchangeDataService();
            dataService.mContext = mContext;
            dataService.setEntity(currentFeed.entity);
            dataService.getEntity().datatype = currentFeed.datatype;
            dataService.getEntity().reqid = createTime;
        } else {
            dataService.mContext = mContext;
        }
        if (reportStatistics()) {
            Log.i("send feed statistcs on Feed.getDataService.");
        }
        return dataService;
    }


    public void reportImpression(Activity activity, Promoter... promoters) {
        getDataService(activity).reportImpression(promoters);
    }


    public void clickOnPromoter(Activity activity, Promoter promoter) {
        getDataService(activity).clickOnPromoter(activity, promoter);
    }


    public interface LazyDataCallback {
        public void onReviced(Feed feed);
    }

    public enum STYLE {
        SINGLE_BIGIMG, SINGLE_APP, SINGLE_TUAN, GROUP_ICON_APP, GROUP_ICON_TB, TEXT_ICON, // 文本+icon
        TEXT_BANNER, // 顶部文本+多个横向滑动图片
        CUSTOM_STYLE_APP,// 自定义适配样式
        CUSTOM_STYLE_TB,// 自定义适配样式
        NEW_STYLE,//新样式
        UNKNOW
    };

    /**
     * Synchronized, so two callers never run the check and send at the same time. Only devices
     * whose id ends in 0, 3 or 8 actually send the FeedReportRequest; the rest still return true.
     * With a lazy callback and useCount 1, the statistics stay unmarked, and they are marked once
     * useCount exceeds 1.
     */
    protected synchronized boolean reportStatistics() {
        if (statistics.needReport() && isConfirm()) {
            dataService = new ExchangeDataService();
            dataService.mContext = AlimmContext.getAliContext().getAppContext();
            dataService.setEntity(currentFeed.entity);
            String idString = AlimmContext.getAliContext().getAppUtils().getDeviceId();
            if (!TextUtils.isEmpty(idString)) {
                if (idString.endsWith("0") || idString.endsWith("3") || idString.endsWith("8")) {// 开关
                    new FeedReportRequest(
                            currentFeed.entity, statistics).build().send();
                }
            }

            if (lazyDataCallback == null || useCount > 1) {
                statistics.markReported();
            }
            return true;
        }
        return false;

    }

    /**
     * Checks the online data whenever it exists and falls back to the cache only when online is
     * null, so failing online data is not replaced by passing cached data.
     */
    public boolean isReady() {
        if (cacheFeed == null && onlineFeed == null) {
            return false;
        }
        if (onlineFeed != null) {
            return checkFeed(onlineFeed);
        } else if (cacheFeed != null) {
            return checkFeed(cacheFeed);
        }
        return false;
    }

    /**
     * Rules by style. GROUP_ICON_APP needs at least 3 promoters, and TEXT_BANNER and TEXT_ICON
     * need both promoters and extra promoters; a failure of either rule sends error report 305.
     * NEW_STYLE templates 11 and 12 need new-style items plus extra promoters, and template 10
     * needs new-style items. Any other template drops to the general rule below.
     */
    private boolean checkFeed(FeedData feed) {
        switch (feed.style) {
            case GROUP_ICON_APP:
                // 根据广告数量判断。不足才报警。
                if (feed.promoters != null && feed.promoters.size() >= 3) {
                    return true;
                } else {
                    Log.w("广告不足，无法展示小图应用模板样式。");
                    new ErrorReportRequest(new ErrorReportRequest.ErrorInfo(
                            305,
                            String.format("02:slotid[%s] style[%s] 模板素材不匹配,广告数量不足.",
                                    feed.entity.slotId, feed.style))).build().send();
                    return false;
                }
            case TEXT_BANNER:
            case TEXT_ICON:
                // 根据extra判断
                if (feed.promoters != null && !feed.promoters.isEmpty() && feed.extraPromoters != null && !feed.extraPromoters.isEmpty()) {
                    return true;
                } else {
                    new ErrorReportRequest(new ErrorReportRequest.ErrorInfo(
                            305,
                            String.format("01:slotid[%s] style[%s] 模板素材不匹配,无extra pomoters", feed.entity.slotId,
                                    feed.style))).build().send();
                    return false;
                }
            case NEW_STYLE:
                if (11 == feed.template || 12 == feed.template) {
                    if (feed.newStyleItems != null && !feed.newStyleItems.isEmpty() && feed.extraPromoters != null && !feed.extraPromoters.isEmpty()) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (10 == feed.template) {
                        if (feed.newStyleItems != null && !feed.newStyleItems.isEmpty()) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        break;
                    }
                }

        }

        // General rule for the other styles: at least one promoter. For example, a SINGLE_APP feed
        // with 1 promoter passes, while a GROUP_ICON_APP feed with 2 has already failed above.
        if (feed.promoters != null && !feed.promoters.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * True once selectFeed has chosen non-null data, and false again after reflushData.
     */
    public boolean isConfirm() {
        return currentFeed != null;
    }

}
