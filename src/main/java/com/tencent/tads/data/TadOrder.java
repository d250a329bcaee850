/*
 * Serializable ad order whose public fields carry ids, URLs, cache keys, delivery and ranking
 * numbers, tracking URL lists and share info. TadCacheSplash reads focusKey, channelKey, playUrl
 * and deliveryType to decide whether an order is playable, and it writes state. Transient fields
 * (state, sourceUrl, playCount, skipped, cached, trackingOne, trackingTwo, extraTracking) are not
 * serialized. The no-arg constructor stamps the creation time. The copy constructor copies most
 * fields and gives the share info and tracking lists new containers.
 */
package com.tencent.tads.data;

import com.tencent.tads.manager.AdConfigManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告数据类
 */
public class TadOrder implements Serializable {

    private static final long serialVersionUID = -1178440929417172058L;

    /**
     * 订单ID
     */
    public String orderId;

    /**
     * 活动ID
     */
    public String campaignId;

    /**
     * 素材ID
     */
    public String creativeId;

    /**
     * 视频的vid
     */
    public String videoId;

    /**
     * 订单状态
     */
    public transient int state;

    public transient String sourceUrl;

    public String clickUrl;

    public String impressUrl;

    /**
     * 跳转落地页的URL
     */
    public String landingUrl;

    /**
     * 投放key
     */
    public String focusKey;

    /**
     * 频道的key
     */
    public String channelKey;

    /**
     * 素材的url
     */
    public String resourceUrl;

    /**
     * 视频地址
     */
    public String mediaUrl;

    /**
     * 图片地址
     */
    public String thumbUrl;

    public String reportUrl;

    public String extraUrl;


    /**
     * 下载地址
     */
    public String downloadUrl;

    public String playUrl;

    public String deepLink;

    /**
     * Icon 的 url
     */
    public String iconUrl;

    /**
     * 包名
     */
    public String packageName;

    /**
     * TadCacheSplash treats 1 as available when playUrl is in the play-URL cache and 2 when
     * channelKey is in the channel cache. Any other value counts as available only through a
     * cached focusKey resource.
     */
    public int deliveryType;

    /**
     * 优先级
     */
    public int priority;


    /**
     * 权重
     */
    public int weight;

    public int limit;

    public int quota;

    public int budget;

    /**
     * Starts at 1 for new objects. As a transient field it reads 0 after deserialization, because
     * a Serializable class's own field initializers are not run then.
     */
    public transient int playCount = 1;

    public int ttl;

    public int retryCount;

    public int displayType = 1;

    public int seq;

    public transient boolean skipped;

    public transient boolean cached;

    /**
     * sequenceNo and groupId both start at -1 and are copied as they are by the copy constructor.
     */
    public int sequenceNo = -1;

    public int groupId = -1;

    /**
     * 广告标签
     */
    public String adTypeLabel = "广告";

    public ArrayList trackUrlsA;

    public ArrayList trackUrlsB;

    public ArrayList trackUrlsC;

    public ArrayList trackUrlsD;

    /**
     * 分享信息
     */
    public AdShareInfo shareInfo = null;
    /** Title shown on the landing page. */
    public String title;

    public transient String trackingOne;

    public transient String trackingTwo;

    public transient String extraTracking;


    /**
     * Evaluated on every construction, copies included, by querying AdConfigManager; a copy then
     * overwrites it with src's value. A restored object keeps its stored value, since
     * deserialization does not rerun the initializer.
     */
    public int configValue = AdConfigManager.getInstance().getConfigValue();

    /**
     * 广告创建时间
     */
    public long createTime;

     public TadOrder() {
         // Milliseconds since the epoch at the moment of construction.
         this.createTime = System.currentTimeMillis();
     }

    /**
     * Fields not assigned here (title, playCount, skipped, cached, trackingOne, trackingTwo and
     * extraTracking) keep their initializer values in the copy. playCount is therefore 1 and title
     * is null.
     */
    public TadOrder(TadOrder src) {
        // With a null src nothing is copied. The object keeps its initializer defaults, and
        // createTime stays 0 because this constructor does not chain to the no-arg one.
        if (src != null) {
            orderId = src.orderId;
            campaignId = src.campaignId;
            creativeId = src.creativeId;
            videoId = src.videoId;
            // state is copied even though it is transient, so a copy carries the state a lookup
            // last set.
            state = src.state;
            sourceUrl = src.sourceUrl;
            clickUrl = src.clickUrl;
            impressUrl = src.impressUrl;
            landingUrl = src.landingUrl;
            focusKey = src.focusKey;
            channelKey = src.channelKey;
            resourceUrl = src.resourceUrl;
            mediaUrl = src.mediaUrl;
            thumbUrl = src.thumbUrl;
            reportUrl = src.reportUrl;
            extraUrl = src.extraUrl;
            adTypeLabel = src.adTypeLabel;
            downloadUrl = src.downloadUrl;
            playUrl = src.playUrl;
            deepLink = src.deepLink;
            iconUrl = src.iconUrl;
            packageName = src.packageName;
            deliveryType = src.deliveryType;
            priority = src.priority;
            weight = src.weight;
            limit = src.limit;
            quota = src.quota;
            budget = src.budget;
            displayType = src.displayType;
            ttl = src.ttl;
            retryCount = src.retryCount;
            seq = src.seq;
            sequenceNo = src.sequenceNo;
            groupId = src.groupId;
            configValue = src.configValue;
            createTime = src.createTime;
            {
                // Share info is rebuilt as a new AdShareInfo from its four getters, so the copy
                // holds its own share object. A null share info stays null.
                AdShareInfo shareInfo = src.shareInfo;
                if (shareInfo == null) {
                    this.shareInfo = null;
                } else {
                    this.shareInfo = new AdShareInfo(
                            shareInfo.getTitle(),
                            shareInfo.getSubtitle(),
                            shareInfo.getLogo(),
                            shareInfo.getUrl()
                    );
                }
            }
            {
                // Each tracking list is copied into a new ArrayList, so adding or removing URLs on
                // the copy leaves src's list as it was. The elements themselves are shared, and a
                // null list stays null.
                if (src.trackUrlsA == null) {
                    this.trackUrlsA = null;
                } else {
                    this.trackUrlsA = new ArrayList();
                    this.trackUrlsA.addAll(src.trackUrlsA);
                }
            }
            {
                if (src.trackUrlsB == null) {
                    this.trackUrlsB = null;
                } else {
                    this.trackUrlsB = new ArrayList();
                    this.trackUrlsB.addAll(src.trackUrlsB);
                }
            }
            {
                if (src.trackUrlsC == null) {
                    this.trackUrlsC = null;
                } else {
                    this.trackUrlsC = new ArrayList();
                    this.trackUrlsC.addAll(src.trackUrlsC);
                }
            }
            {
                if (src.trackUrlsD == null) {
                    this.trackUrlsD = null;
                } else {
                    this.trackUrlsD = new ArrayList();
                    this.trackUrlsD.addAll(src.trackUrlsD);
                }
            }
        }
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(orderId).append(",").append(campaignId).append(",").
                append(videoId).append(",")
                .append(sourceUrl);
        b.append(",").append(state).append(",").append(extraTracking).append(",");
        b.append(sequenceNo).append(",").append(groupId).append(",").append(displayType).append(",").append(playCount);
        // ttl, playUrl and seq are printed only when state is 0, which getCachedOrder sets on
        // every order it checks.
        if (state == 0) {
            b.append(",").append(ttl).append(",").append(playUrl).append(",").append(seq);
        }
        b.append(",").append(trackingOne).append(",").append(trackingTwo);
        return b.toString();
    }
}
